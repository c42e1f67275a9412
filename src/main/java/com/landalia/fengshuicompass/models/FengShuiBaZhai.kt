/*
 * Holds the eight-trigram lookup tables and one house index shared by all callers. setBaZhaiByReal
 * or setBaZhaiByCompass sets the index from a degree, and the current* properties read the tables
 * at that index. They need the index in 0..7, and resetBaZhai puts it back to -1. getZuoBaGua maps
 * a degree to a trigram without the 180° shift. getMingGua turns a birth year into a number from 1
 * to 9 and looks it up in the male or female table.
 */
package com.landalia.fengshuicompass.models

object FengShuiBaZhai {
    /**
     * -1 means no house is set.
     */
    var baZhaiIndex = -1
    // 四个东四宅
    var dongSiZhais = arrayOf("震", "巽", "坎", "离")
    // 四个凶位
    var xiongs = arrayOf("五鬼", "绝命", "祸害", "六煞")
    /**
     * Each row follows the order of houTianBaGuaNames, and the row's own trigram holds 伏位: 坎 is at
     * position 0 and 离 at position 4.
     */
    var jiXiongDict = mapOf(
        "坎" to arrayOf("伏位", "五鬼", "天医", "生气", "延年", "绝命", "祸害", "六煞"),
        "离" to arrayOf("延年", "祸害", "生气", "天医", "伏位", "六煞", "五鬼", "绝命"),
        "震" to arrayOf("天医", "六煞", "伏位", "延年", "生气", "祸害", "绝命", "五鬼"),
        "巽" to arrayOf("生气", "绝命", "延年", "伏位", "天医", "五鬼", "六煞", "祸害"),
        "乾" to arrayOf("六煞", "天医", "五鬼", "祸害", "绝命", "延年", "生气", "伏位"),
        "兑" to arrayOf("祸害", "延年", "绝命", "六煞", "五鬼", "天医", "伏位", "生气"),
        "坤" to arrayOf("绝命", "生气", "祸害", "五鬼", "六煞", "伏位", "天医", "延年"),
        "艮" to arrayOf("五鬼", "伏位", "六煞", "绝命", "祸害", "生气", "延年", "天医")
    )
    // 后天八卦
    val houTianBaGuaNames = arrayOf("坎", "艮", "震", "巽", "离", "坤", "兑", "乾")
    // 后天八卦, 五行
    val houTianWuXingDict = mapOf(
        "乾" to "金",
        "兑" to "金",
        "坤" to "土",
        "艮" to "土",
        "震" to "木",
        "巽" to "木",
        "坎" to "水",
        "离" to "火"
    )

    // 男性命卦
    val maleMingGua = mapOf(
        1 to "坎",
        3 to "震",
        4 to "巽",
        9 to "离",
        2 to "坤",
        6 to "乾",
        7 to "兑",
        8 to "艮",
        5 to "坤"
    )
    // 女性命卦
    val femaleMingGua = mapOf(
        1 to "坎",
        3 to "震",
        4 to "巽",
        9 to "离",
        2 to "坤",
        6 to "乾",
        7 to "兑",
        8 to "艮",
        5 to "艮"
    )
    /**
     * Only the numbers 1, 3, 4 and 9 count as the east group; any other number, 5 included, gives
     * the west label.
     */
    val eastMings = arrayOf(1,3,4,9)

    var baZhaiJiXiongDegree = 0.0
    var height = 40f


    fun setBaZhaiByReal(degree: Double) {
        // Adding 180 takes the opposite direction, and 22.5 centres the 45° sectors. 0 becomes
        // 202.5/45 = 4, which is 离. A degree below -202.5 gives a negative index.
        baZhaiIndex = (((degree+22.5+180)/45).toInt())%8
    }

    fun setBaZhaiByCompass(degree: Float) {
        // The heading is the facing (out of the door); the house is named by its sitting, so 180
        // is added as in setBaZhaiByReal. 350 becomes 552.5/45 = 12, and 12 % 8 = 4, which is 离.
        baZhaiIndex = (((degree+22.5f+180)/45).toInt())%8
    }

    fun resetBaZhai() {
        baZhaiIndex = -1
    }

    val currentBaZhai: String get() {
        return getHouTianBaGua(baZhaiIndex)
    }

    val currentBaZhaiTitle: String get() {
        val bazhai = houTianBaGuaNames[baZhaiIndex]
        // The !! never fails for these eight names, because each one has an entry in
        // houTianWuXingDict.
        val wuxing = houTianWuXingDict[bazhai]!!
        return if (dongSiZhais.contains(bazhai)) {
            "东四宅:$bazhai$wuxing"
        } else {
            "西四宅:$bazhai$wuxing"
        }
    }

    /**
     * baZhaiIndex picks the row, and index picks a position in that row, in houTianBaGuaNames
     * order.
     */
    private fun getCurrentBaZhaiJiXong(index: Int): String {
        val bazhai = houTianBaGuaNames[baZhaiIndex]
        return jiXiongDict[bazhai]!![index]
    }

    val currentBaZhaiJiXiongs: Array<String> get() {
        val bazhai = houTianBaGuaNames[baZhaiIndex]
        return jiXiongDict[bazhai]!!
    }

    fun isXiong(name: String): Boolean {
        return xiongs.contains(name)
    }

    private fun getHouTianBaGua(index: Int): String {
        val bazhai = houTianBaGuaNames[index]
        val wuxing = houTianWuXingDict[bazhai]!!
        return "$bazhai$wuxing"
    }

    fun getZuoBaGua(degree: Double) : String {
        // There is no 180 shift here: 100 becomes 122.5/45 = 2, which is 震, and 350 becomes
        // 372.5/45 = 8, and 8 % 8 = 0, which is 坎.
        var index = (((degree+22.5)/45).toInt())%8
        return getHouTianBaGua(index)
    }

    private fun getMaleMingGua(year: Int): String {
        // Only the last two digits are used, so 1885 and 1985 give the same result. For 1985,
        // (100-85)%9 = 6, which is 乾, west. For 2001, (99-1)%9 = 8, which is 艮.
        var y = year%100
        var r: Int
        if (year < 2000) {
            r = (100-y)%9
        } else {
            r = (99-y)%9
        }
        // A remainder of 0 becomes 9, so r always lies in 1..9 and the table lookup finds a key.
        if (r == 0) {
            r = 9
        }
        val mingua = maleMingGua[r]
        return "命卦: ${if (eastMings.contains(r)) "东四命" else "西四命"} ${mingua}卦"
    }

    private fun getFemaleMingGua(year: Int): String {

        var y = year%100
        var r: Int
        if (year < 2000) {
            // For 1985, (85+5)%9 = 0, which becomes 9, 离, east. For 2001, (1+6)%9 = 7, which is 兑.
            r = (y+5)%9
        } else {
            r = (y+6)%9
        }
        if (r == 0) {
            r = 9
        }
        // The female table maps 5 to 艮, while the male table maps it to 坤.
        val mingua = femaleMingGua[r]
        return "命卦: ${if (eastMings.contains(r)) "东四命" else "西四命"} ${mingua}卦"
    }

    fun getMingGua(isMale: Boolean, year: Int): String {
        if (isMale) {
            return getMaleMingGua(year)
        } else {
            return getFemaleMingGua(year)
        }
    }


}
