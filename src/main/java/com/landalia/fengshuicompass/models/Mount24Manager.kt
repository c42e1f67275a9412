/*
 * Provides lookup tables and calculations for the twenty-four mountains of a compass. They turn a
 * bearing into a sitting/facing label and map mountains to trigrams, trigram numbers, yin/yang,
 * five-element groups and substitute stars. They also arrange the twelve life stages over the
 * twelve double mountains. Most functions are lookups over the maps declared at the top of the
 * singleton. The only shared mutable state is zhangShen12ToMountain12, which
 * updateZhangShen12ToMountain12 and getZhangShen12ToMountain12Log both overwrite in full, so
 * whichever ran last decides its contents.
 */
package com.landalia.fengshuicompass.models

import androidx.compose.ui.graphics.Color

object Mount24Manager {

     /**
      * Order matters: index i covers the bearing i*15 degrees ±7.5, starting with 子 at 0, and
      * getMountain24ShanXiang indexes into it directly.
      */
     val moutain24: ArrayList<String> = arrayListOf(
        "子", "癸", "丑", "艮", "寅", "甲",
        "卯", "乙", "辰", "巽", "巳", "丙",
        "午", "丁", "未", "坤", "申", "庚",
        "酉", "辛", "戌", "乾", "亥", "壬"
    )

    /**
     * Every value ends in a numeral found in numberDict, which getSubstitudeNumber relies on when
     * it forces that lookup.
     */
    val moutain24Substitude: Map<String, String> = mapOf(
    "子" to "贪狼一",
    "癸" to "贪狼一",
    "丑" to "破军七",
    "艮" to "破军七",
    "寅" to "右弼九",
    "甲" to "贪狼一",
    "卯" to "巨门二",
    "乙" to "巨门二",
    "辰" to "武曲六",
    "巽" to "武曲六",
    "巳" to "武曲六",
    "丙" to "破军七",
    "午" to "右弼九",
    "丁" to "右弼九",
    "未" to "巨门二",
    "坤" to "巨门二",
    "申" to "贪狼一",
    "庚" to "右弼九",
    "酉" to "破军七",
    "辛" to "破军七",
    "戌" to "武曲六",
    "乾" to "武曲六",
    "亥" to "武曲六",
    "壬" to "巨门二"
    )

    val numberDict: Map<String, Int> = mapOf(
        "一" to 1, "二" to 2, "三" to 3,
        "四" to 4, "五" to 5, "六" to 6,
        "七" to 7, "八" to 8, "九" to 9
    )

     /**
      * Each triple's index is the yuanLong position used by the center-number functions, labelled
      * 0-地, 1-天, 2-人 in their explain strings.
      */
     val houTianBaGua24MountainDict: Map<String, Array<String>> =
        mapOf(
            "坎" to arrayOf("壬","子", "癸"),
            "艮" to arrayOf("丑", "艮", "寅"),
            "震" to arrayOf("甲", "卯", "乙"),
            "巽" to arrayOf("辰", "巽", "巳"),
            "离" to arrayOf("丙", "午", "丁"),
            "坤" to arrayOf("未", "坤", "申"),
            "兑" to arrayOf("庚", "酉", "辛"),
            "乾" to arrayOf("戌", "乾", "亥")
        )

    /**
     * San yuan yin/yang used by getYingYangOfMount24; it can disagree with mountain24YinYangSanHe,
     * e.g. 子 is 阴 here but sits in the 阳 group there.
     */
    val moutain24yinyangSanYuanDict: Map<String, String> = mapOf(
    "子" to "阴",
    "癸" to "阴",
    "丑" to "阴",
    "艮" to "阳",
    "寅" to "阳",
    "甲" to "阳",
    "卯" to "阴",
    "乙" to "阴",
    "辰" to "阴",
    "巽" to "阳",
    "巳" to "阳",
    "丙" to "阳",
    "午" to "阴",
    "丁" to "阴",
    "未" to "阴",
    "坤" to "阳",
    "申" to "阳",
    "庚" to "阳",
    "酉" to "阴",
    "辛" to "阴",
    "戌" to "阴",
    "乾" to "阳",
    "亥" to "阳",
    "壬" to "阳"
    )

    /**
     * There is no entry for 5, so center number 5 finds no trigram and falls through to each
     * function's default.
     */
    val houTianBaGuaNumberDict: Map<String, Int> = mapOf(
            "坎" to 1, "坤" to 2, "震" to 3, "巽" to 4, "乾" to 6, "兑" to 7, "艮" to 8, "离" to 9
    )

    val zhangShen12: List<String> = listOf("长生", "沐浴", "冠带", "临官", "帝旺",  "衰","病", "死", "墓", "绝", "胎", "养")

    /**
     * Position i holds the stage placed on mountain2X12[i]; it keeps plain stage order until an
     * arrangement overwrites it.
     */
    var zhangShen12ToMountain12: MutableList<String> =
        mutableListOf("长生", "沐浴", "冠带", "临官", "帝旺", "衰","病", "死", "墓", "绝", "胎", "养")



    /**
     * Index-aligned with zhangShen12ToMountain12 and searched by substring for the life-stage
     * start branch.
     */
    val mountain2X12: List<String> = listOf(
        "壬子", "癸丑", "艮寅", "甲卯",
        "乙辰", "巽巳", "丙午", "丁未",
        "坤申", "庚酉", "辛戌", "乾亥")

    /**
     * Matched by substring, so a single mountain character finds the group of its double mountain.
     */
    private val tianPanWuXings: List<Pair<String, String>> = listOf(
        "辛戌乾亥壬子" to "水",
        "乙辰巽巳丙午" to "火",
        "丁未坤申庚酉" to "金",
        "癸丑艮寅甲卯" to "木"
    )

    private val zhengWuXings: List<Pair<String, String>> = listOf(
        "亥壬子癸" to "水",
        "寅甲卯乙巽" to "木",
        "巳丙午丁" to "火",
        "申庚辛酉乾" to "金",
        "辰戌丑未坤艮" to "土"
    )

    /**
     * Only the first, yang string is consulted; any facing not found in it is treated as yin.
     */
    private val mountain24YinYangSanHe: List<Pair<String, String>> = listOf(
        "甲丙戊庚壬 子寅辰午申戌 乾 艮" to "阳",
        "乙辛己丁癸 丑卯巳未酉亥 坤 巽" to "阴"
    )

    /**
     * All ten yin/yang and element combinations are present, so a lookup fails only when the
     * element part is empty.
     */
    val zhanShenStartDict: Map<String, String> = mapOf(
        "阳木" to "亥",
        "阴木" to "午",
        "阳火" to "寅",
        "阴火" to "酉",
        "阳土" to "寅",
        "阴土" to "酉",
        "阳金" to "巳",
        "阴金" to "子",
        "阳水" to "申",
        "阴水" to "卯"
    )

    /**
     * Space-separated lists matched by substring in the two color functions.
     */
    val reds = "长生 冠带 临官 帝旺"
    val yellows = "沐浴 养"
    val greens = "衰 病 死 墓 绝 胎"

    fun getWuXingOfDiPan(name: String): String {
        // Returns "" when the name is in no group.
        return zhengWuXings.firstOrNull { it.first.contains(name) }?.second ?: ""
    }

    fun getWuXingOfTianPan(name: String): String {
        return tianPanWuXings.firstOrNull { it.first.contains(name) }?.second ?: ""
    }

    fun getStarSubstitude(name:String): String {
        // Throws for a name that is not a key of the map.
        return moutain24Substitude[name]!!
    }

    private fun normalizeDirection(dir: Int): Int {
        // Wraps an index stepped one past either end back into 0..23, e.g. -1 to 23 and 24 to 0.
        return (dir + 24) % 24
    }

    fun getMountain24ShanXiang(degree: Float): String {

        val angle = 15.0
        val half = angle / 2 // 7.5

        // Adding 7.5 centers each 15-degree sector on its mountain; the extra 180 gives the
        // opposite mountain as the sitting. Example: 10 degrees gives xiang 17.5/15 → 1 (癸) and
        // shan 197.5/15 → 13 (丁).
        var shan = ((degree + half + 180) / angle).toInt() % 24
        var shan3 = moutain24[shan]
        var xiang = ((degree + half) / angle).toInt() % 24
        var xiang3 = moutain24[xiang]
        var result = "${shan3}山${xiang3}向"


        val tolerance = 4.5
        // xiang is already reduced mod 24, so near 360 the offset comes out close to 360; the
        // branch below turns it into a signed offset, e.g. 355 becomes -5.
        var diff = degree - xiang * 15f

        var diffDouble = diff.toDouble()
        if (diff > 180) {
            diffDouble = (diff - 360).toDouble()
        }

        // More than 4.5 degrees from the sector center, a 兼 suffix names the neighbouring sitting
        // and facing on that side. Continuing at 10 degrees, diff is -5, so the result is
        // "丁山癸向兼午子".
        if (diffDouble > tolerance) {
            xiang += 1
            xiang3 = moutain24[normalizeDirection(xiang)]
            shan += 1
            shan3 = moutain24[normalizeDirection(shan)]
            result +=  "兼${shan3}${xiang3}"
        } else if (diffDouble < -tolerance) {
            xiang -= 1
            xiang3 = moutain24[normalizeDirection(xiang)]
            shan -= 1
            shan3 = moutain24[normalizeDirection(shan)]
            result += "兼${shan3}${xiang3}"
        }

        return result
    }

    fun getShanOfMountain24(direction: String): String {
        return direction.firstOrNull()?.toString() ?: ""
    }

    fun getXiangOfMountain24(direction: String): String {
        // Takes the third character, the facing in an "X山Y向" label; throws if the string has fewer
        // than three characters.
        return direction.substring(2, 3).toString()
    }

    fun getBaGuanOfMountain24(mountain: String): String {
        // Returns "" when no trigram holds the mountain.
        return houTianBaGua24MountainDict
            .filter { it.value.contains(mountain) }
            .keys.firstOrNull() ?: ""
    }

    fun getNormalOrderOfCenterNumber(centerNumber: Int, yuanLong: Int): Boolean {
        // Reverse lookup from Later Heaven number to trigram.
        val bg = houTianBaGuaNumberDict.filter { it.value == centerNumber }.keys.firstOrNull()
        if (bg != null) {
            val mountains = houTianBaGua24MountainDict[bg]!!
            // yuanLong must be 0..2 or the array index throws. Example: center 1 → 坎, yuanLong 1 →
            // 子 → 阴 → false.
            return Mount24Manager.getYingYangOfMount24(mountains[yuanLong])
        }
        return true
    }

    fun getNormalOrderOfCenterNumberExplain(centerNumber: Int, yuanLong: Int): String {
        val bg = houTianBaGuaNumberDict.filter { it.value == centerNumber }.keys.firstOrNull()
        if (bg != null) {
            val mountains = houTianBaGua24MountainDict[bg]!!
            val mountain = mountains[yuanLong]
            val yingyang = Mount24Manager.getYingYangOfMount24(mountain)
            // Same derivation as getNormalOrderOfCenterNumber, written out step by step as text.
            return """
                  $centerNumber -> $bg $yuanLong (0-地，1-天，2-人) -> $mountain
                  -> ${if(yingyang) "阳" else "阴"}
                """.trimIndent()
        }
        return ""
    }

    fun getMountainOfCenterNumber(centerNumber: Int, yuanLong: Int): String {
        val bg = houTianBaGuaNumberDict.filter { it.value == centerNumber }.keys.firstOrNull()
        if (bg != null) {
            // Example: center 9 → 离, yuanLong 2 → 丁.
            val mountains = houTianBaGua24MountainDict[bg]!!
            return mountains[yuanLong]
        }
        return ""
    }

    fun getMountainOfCenterNumberExplain(centerNumber: Int, yuanLong: Int): String {
        val bg = houTianBaGuaNumberDict.filter { it.value == centerNumber }.keys.firstOrNull()
        if (bg != null) {
            val mountains = houTianBaGua24MountainDict[bg]!!
            return "$centerNumber -> $bg $yuanLong (0-地，1-天，2-人) -> ${mountains[yuanLong]}"
        }
        return ""
    }


    fun getSubstitudeNumber(mountain:String): Int {
        val substitude = moutain24Substitude[mountain]
        if (substitude != null) {
            // The star's last character is its number, e.g. 贪狼一 → 1; mountains without a star
            // yield 0.
            val lastChar = substitude.lastOrNull()
            if (lastChar != null) {
                val number = numberDict[lastChar.toString()]
                return number!!
            }
        }
        return 0
    }

    fun getSubstitudeNumberExplain(mountain: String): String {
        val substitude = moutain24Substitude[mountain]
        if (substitude != null) {
            val lastChar = substitude.lastOrNull()
            if (lastChar != null) {
                val number = numberDict[lastChar.toString()]
                if (number != null) {
                    return "${mountain}--> $substitude --> $number"
                }
            }
        }
        return ""

    }

    fun getYuanLongOfMount24(mountain: String): Int {
       // Position within its trigram's triple, e.g. 子 → 1 in 坎; unknown mountains also yield 0,
       // the same as the first position.
       return houTianBaGua24MountainDict.filter { it.value.contains(mountain) } .keys.firstOrNull()
            ?.let { houTianBaGua24MountainDict[it]?.indexOf(mountain) } ?:0
    }

    fun getYingYangOfMount24(mountain: String): Boolean {
        // Unknown mountains yield false.
        return Mount24Manager.moutain24yinyangSanYuanDict[mountain] == "阳"
    }

    fun getYingYangOfMount24Explain(m:String):String{
        // Throws for a mountain that is not a key of the map.
        val s = Mount24Manager.moutain24yinyangSanYuanDict[m]!!
        return "$m -> $s"
    }

    /**
     * Arranges the twelve life stages over the twelve double mountains for the given facing
     * and returns a step-by-step log of the arrangement.
     */
    fun getZhangShen12ToMountain12Log(xiang:String):List<String>{
        val result = mutableListOf<String>()


        result.add("*向上十二长生水法")
        result.add("*第一步: 地盘向 -> 阴阳 五行")

        result.add(
            """
 二十山 阴阳:
  天干：甲 丙 戊 庚 壬 -- 阳，
  乙 辛 己 丁 癸 -- 阴
  地支：子 寅 辰 午 申 戌 -- 阳，
  丑 卯 巳 未 酉 亥 -- 阴
  乾 - 阳金 , 坤 - 阴土, 离-阴火,坎-阳水, 震-阳木,巽-阴木,艮-阳土, 兑-阴金。
           """
        )

        result.add(
            """
 二十山 正五行:
   亥 壬 子 癸 - 水，
   寅 甲 卯 乙 巽 - 木，
   已 丙 午 丁 离 - 火，
   申 庚 辛 酉 乾 - 金，
   辰 戌 丑 未 坤 - 土。
           """
        )

        // Yang facings count forward through mountain2X12, yin ones backward.
        var shunShi = 1
        var shun = "顺"
        var yingyang = "阳"
        if (!mountain24YinYangSanHe[0].first.contains(xiang)) {
            shunShi = -1
            shun = "逆"
            yingyang = "阴"
        }

        // Empty when the facing is in no group; the key then lacks an element and the lookup below
        // throws.
        var zhengWu: String? = zhengWuXings.firstOrNull { (key, _) -> key.contains(xiang) }?.second ?: ""
        result.add("* ${xiang} - $yingyang $zhengWu  $shun")

        result.add("*第二步: 长生对应 二十四山的位置")
        result.add("""
 阳木 长生 在亥，
 阴木 长生 在午,
 阳火阳土 长生 在寅
 阴火阴土 长生 在酉
 阳金 长生 在巳
 阴金 长生 在子
 阳水 长生 在申
 阴水 长生 在卯
           """
        )

        val zhanShenKey = "$yingyang$zhengWu"
        val zhanShenStart = zhanShenStartDict[zhanShenKey]!!
        result.add("* ${xiang} - $yingyang$zhengWu 长生  在 $zhanShenStart  $shun 排")

        result.add("*第三步: 排十二长生 对应 二十四山 按阳顺阴逆")
        result.add("""
二十四山按双山五行即:
壬子,癸丑,艮寅,甲卯,乙辰,巽巳,
丙午,丁未,坤申,庚酉,辛戌,乾亥
           
十二长生者：
长生、沐浴、冠带、临官、帝旺、衰、病、死、墓、绝、胎、养。
           """
        )

        // Finds the double mountain containing the start branch, e.g. 申 → index 8 (坤申).
        var startIndex = -1
        var i = 0
        for (md in mountain2X12) {
            if (md.contains(zhanShenStart)) {
                startIndex = i
                break
            }
            i += 1
        }

        // Writes each stage and steps by shunShi, wrapping before the write because the index only
        // ever steps one past an end. Twelve consecutive steps visit every slot once, so the whole
        // shared list is replaced. Example: facing 子 is yang water, so 长生 starts at 坤申, 沐浴 follows
        // at 庚酉, and 帝旺 lands on 壬子 after 12 wraps to 0.
        for (zz in zhangShen12.indices) {
            if (startIndex < 0) {
                startIndex = 12 - 1
            } else if (startIndex > 12 - 1) {
                startIndex = 0
            }
            zhangShen12ToMountain12[startIndex] = zhangShen12[zz]
            startIndex += shunShi
        }

        val mountainResultStr = mountain2X12.joinToString(",")
        val zhangShenResultStr = zhangShen12ToMountain12.joinToString(",")
        result.add("排盘结果 : 长生  在 ${zhanShenStart}  $shun 排")
        result.add(mountainResultStr)
        result.add(zhangShenResultStr)
        return result

    }



    /**
     * Performs the same arrangement as getZhangShen12ToMountain12Log but writes no log. Yin
     * example: facing 癸 is yin water, so it starts at 卯 (index 3) and steps back, putting 临官 on 壬子
     * and wrapping 帝旺 to 乾亥.
     */
    fun updateZhangShen12ToMountain12(xiang:String){

        var shunShi = 1
        var yingyang = "阳"
        if (!mountain24YinYangSanHe[0].first.contains(xiang)) {
            shunShi = -1
            yingyang = "阴"
        }

        var zhengWu: String? = zhengWuXings.firstOrNull { (key, _) -> key.contains(xiang) }?.second ?: ""
        zhengWu = "$yingyang$zhengWu"
        val zhanShenStart = zhanShenStartDict.getOrDefault(zhengWu, "")

        var startIndex = -1
        var i = 0
        for (md in mountain2X12) {
            if (md.contains(zhanShenStart)) {
                startIndex = i
                break
            }
            i += 1
        }

        for (zz in zhangShen12.indices) {
            if (startIndex < 0) {
                startIndex = 12 - 1
            } else if (startIndex > 12 - 1) {
                startIndex = 0
            }
            zhangShen12ToMountain12[startIndex] = zhangShen12[zz]
            startIndex += shunShi
        }

    }

    /**
     * Gives a red, yellow or green background by stage group; text outside all three groups also
     * gets red.
     */
    fun getZhangShen12BgColor(text: String): Color {
        var color = Color.Red
        if (reds.contains(text)) {
            color = Color.Red
        } else if (yellows.contains(text)) {
            color = Color.Yellow
        } else if (greens.contains(text)) {
            color = Color.Green
        }
        return color
    }

    /**
     * Gives white text for the red group and black for the yellow and green groups, matching
     * getZhangShen12BgColor.
     */
    fun getZhangShen12TextColor(text: String): Color {
        var color = Color.White
        if (reds.contains(text)) {
            color = Color.White
        } else if (yellows.contains(text)) {
            color = Color.Black
        } else if (greens.contains(text)) {
            color = Color.Black
        }
        return color
    }

}
