/*
 * Holds lookup tables for the 24 mountains and labels each mountain's neighbour with a colour.
 * get72Hou finds the neighbour in mount24 with wraparound and passes the joined pair of names to
 * getColor. getColor checks green before black and falls back to red. test72Hou prints the results
 * for offsets 0, -1 and 1 on every mountain.
 */
package com.landalia.fengshuicompass.models

object LiQiLuoPanManager {


    /**
     * Maps each of the 24 mountain names to a family-member label, read by getRenLunBie.
     */
    val renLunBie24ShanDict = mapOf(

            "子" to "中男",
            "癸" to "中男",
            "丑" to "少女",
            "艮" to "少男",
            "寅" to "中女",
            "甲" to "老父",
            "卯" to "长男",
            "乙" to "老母",
            "辰" to "中男",
            "巽" to "长女",
            "巳" to "少女",
            "丙" to "少男",
            "午" to "中女",
            "丁" to "少女",
            "未" to "长男",
            "坤" to "老母",
            "申" to "中男",
            "庚" to "长男",
            "酉" to "少女",
            "辛" to "长女",
            "戌" to "中女",
            "乾" to "老父",
            "亥" to "长男",
            "壬" to "中女")
    /**
     * Treated as circular by get72Hou, so the entry after 壬 at index 23 is 子 at index 0.
     */
    val mount24 = listOf("子", "癸", "丑", "艮", "寅", "甲",
            "卯", "乙", "辰", "巽", "巳", "丙",
            "午", "丁", "未", "坤", "申", "庚",
            "酉", "辛", "戌", "乾", "亥", "壬")

    /**
     * Each pair appears in both orders because getColor matches the mountain name followed by its
     * neighbour exactly.
     */
    val green =
            listOf("艮寅", "寅艮", "寅甲", "甲寅", "卯乙",
                    "乙卯", "巽巳", "巳巽", "丙午", "午丙",
                    "未坤", "坤未", "申庚", "庚申", "酉辛",
                    "辛酉", "戌乾", "乾戌", "亥壬", "壬亥")
    val black =
            listOf("癸丑", "丑癸", "甲卯", "卯甲", "辰巽",
                    "巽辰", "午丁", "丁午", "辛戌", "戌辛",
                    "乾亥", "亥乾")



    /**
     * Throws a NullPointerException for any name that is not one of the 24 keys.
     */
    fun getRenLunBie(shan: String): String {

        val result = renLunBie24ShanDict[shan]!!

        return result
    }

    //       72  地支 加减
    fun get72Hou(shanIndex: Int, index: Int): Pair<String, String> {
        // Offset zero refers to the mountain itself, so no neighbour or colour lookup is done.
        if(index == 0) return Pair("正", "red")
        val shan = mount24[shanIndex]
        var index_filiter = shanIndex + index
        // A negative sum gets 24 added once, and other sums are taken modulo 24. For example,
        // shanIndex 0 with index -1 gives 23, so 子 is paired with 壬. The key 子壬 is in neither
        // list, and the result is (兼壬, red).
        index_filiter = if (index_filiter < 0)  index_filiter + 24 else index_filiter % 24
        val otherShan = mount24[index_filiter]
        val color = getColor(shan+otherShan)
        return Pair("兼$otherShan", color)
    }


    private fun getColor(key: String): String {

        return if(green.contains(key)) "green" else
                    if(black.contains(key)) "black" else "red"
    }


    /**
     * print adds no line breaks, so all 72 results run together on one line.
     */
    fun test72Hou(){

        for(i in 0 until 24){
            val one= get72Hou(i, 0)
            print("---${one.first}  ${one.second}")

            val two= get72Hou(i, -1)
            print("---${two.first})  ${two.second}")

            val three= get72Hou(i, 1)
            print("-- ${three.first}  ${three.second}")
        }
    }
}
