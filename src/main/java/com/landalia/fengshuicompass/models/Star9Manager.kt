/*
 * Provides the lookup tables and arithmetic for a nine-star flying chart, and writes a
 * step-by-step text explanation of how one is laid out. getStarPosition spreads a center number
 * over eight palace names, stepping by one forward or backward with wrap-around. paiPanHelp calls
 * it for four charts in turn: the period chart, the current-year chart, and the mountain and
 * facing charts. The mountain and facing charts take their center numbers from the period chart's
 * result. The selected period is currentYunIndex, an index into yunList held as Compose state, and
 * explanation lines collect in the shared help list through log.
 */
package com.landalia.fengshuicompass.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import java.util.Calendar
import java.util.TimeZone

/**
 * As a Kotlin object this is a single instance, so currentYunIndex and help are shared by every
 * caller.
 */
object Star9Manager {
    /**
     * getJiXiong tests substring containment against this text, so any fragment of it, even a
     * single character of a listed star name, counts as 凶.
     */
    private const val xiong = "凶：禄存，文曲，廉贞，破军"
    /**
     * Keys 1 to 9 are the star numbers produced by getStarPosition; key 0 is also present, so
     * getStarName(0) does not throw.
     */
    val star9Dict = mapOf(
        1 to "贪狼",
        2 to "巨门",
        3 to "禄存",
        4 to "文曲",
        5 to "廉贞",
        6 to "武曲",
        7 to "破军",
        8 to "左辅",
        9 to "右弼",
        0 to ""
    )

    val star9AliasDict = mapOf(
        1 to "一白",
        2 to "二黑",
        3 to "三碧",
        4 to "四绿",
        5 to "五黄",
        6 to "六白",
        7 to "七赤",
        8 to "八白",
        9 to "九紫",
        0 to ""
    )

    /**
     * Read together with start9TextColorDict: star 2 draws white text on black, star 5 black text
     * on yellow, and 0 has a transparent background.
     */
    private val start9BackgroundColorDict = mapOf(
        1 to Color.White,
        2 to Color.Black,
        3 to Color(0xFF7FFFD4),
        4 to Color.Green,
        5 to Color.Yellow,
        6 to Color.White,
        7 to Color.Red,
        8 to Color.White,
        9 to Color(0xFF800080),
        0 to Color.Transparent
    )
    private val start9TextColorDict = mapOf(
        1 to Color.Black,
        2 to Color.White,
        3 to Color.White,
        4 to Color.Black,
        5 to Color.Black,
        6 to Color.Black,
        7 to Color.White,
        8 to Color.Black,
        9 to Color.White,
        0 to Color.Black
    )

    /**
     * 两层字典，第一层元运，第二层星的数字
     */
    val star9JiXiongDict = mapOf(
        "一运" to mapOf(
            1 to "旺 大吉",
            2 to "生 次吉",
            3 to "生 小吉",
            4 to "死 大凶",
            5 to "死 大凶",
            6 to "煞 凶",
            7 to "煞 凶",
            8 to "煞 小凶",
            9 to "退 平常",
        ),
        "二运" to mapOf(
            2 to "旺 大吉",
            3 to "生 次吉",
            4 to "小吉",
            5 to "死 大凶",
            6 to "死 大凶",
            7 to "煞 凶",
            8 to "煞 凶",
            9 to "煞 小凶",
            1 to "退 平常",
        ),
        "三运" to mapOf(
            3 to "旺 大吉",
            4 to "生 次吉",
            5 to "生 小吉",
            6 to "死 大凶",
            7 to "死 大凶",
            8 to "煞 凶",
            9 to "煞 凶",
            1 to "煞 小凶",
            2 to "退 平常",
        ),
        "四运" to mapOf(
            4 to "旺 大吉",
            5 to "生 次吉",
            6 to "生 小吉",
            7 to "死 大凶",
            8 to "死 大凶",
            9 to "煞 凶",
            1 to "煞 凶",
            2 to "煞 小凶",
            3 to "退 平常",
        ),
        "五运" to mapOf(
            5 to "旺 大吉",
            6 to "生 次吉",
            7 to "生 小吉",
            8 to "死 凶",
            9 to "死 凶",
            1 to "煞 凶",
            2 to "煞 凶",
            3 to "煞 小凶",
            4 to "退 平常",
        ),
        "六运" to mapOf(
            6 to "旺 大吉",
            7 to "生 次吉",
            8 to "生 小吉",
            9 to "死 大凶",
            1 to "死 大凶",
            2 to "死 凶",
            3 to "死 凶",
            4 to "煞 小凶",
            5 to "退 平常",
        ),
        "七运" to mapOf(
            7 to "旺 大吉",
            8 to "生 次吉",
            9 to "生 小吉",
            1 to "死 大凶",
            2 to "死 大凶",
            3 to "煞 凶",
            4 to "煞 凶",
            5 to "煞 小凶",
            6 to "退 平常",
        ),
        "八运" to mapOf(
            8 to "旺 大吉",
            9 to "生 次吉",
            1 to "生 小吉",
            2 to "死 大凶",
            3 to "死 大凶",
            4 to "煞 凶",
            5 to "煞 凶",
            6 to "煞 小凶",
            7 to "退 平常",
        ),
        "九运" to mapOf(
            9 to "旺 大吉",
            1 to "生 次吉",
            2 to "生 小吉",
            3 to "死 大凶",
            4 to "死 大凶",
            5 to "煞 凶",
            6 to "煞 凶",
            7 to "煞 小凶",
            8 to "退 平常",
        )
    )

    /**
     * Selects the inner table of star9JiXiongDict that getCurrentYunJiXiong reads; nothing in this
     * object assigns it, so that lookup follows this value and not currentYunIndex.
     */
    private var currentYun: String = "九运"

    // 存储的是序号，取值时换算为 1~9 的运数
    var currentYunNumber: Int = 0
        get() = currentYunIndex % 9 + 1

    fun getJiXiong(name : String) : String {
        return if (xiong.contains(name)) "凶" else "吉"
    }

    /**
     * Either !! throws if currentYun is not an outer key or starNum is outside 1..9; with 九运, star
     * 9 gives 旺 大吉 and star 5 gives 煞 凶.
     */
    fun getCurrentYunJiXiong(starNum: Int) : String {
        return star9JiXiongDict[currentYun]!![starNum]!!
    }

    /**
     * Fills the eight outer palaces in the fixed order 乾, 兑, 艮, 离, 坎, 坤, 震, 巽, each one step after
     * the previous; the center itself is not stored in the map. The initial 1s are overwritten in
     * both branches. Example: center 9 forward gives 乾 1, 兑 2, 艮 3, 离 4, 坎 5, 坤 6, 震 7, 巽 8;
     * center 9 backward gives 乾 8 down to 巽 1.
     */
    fun getStarPosition(center: Int, normalOrder: Boolean): MutableMap<String, Int> {
        val result = mutableMapOf(
            "坎" to 1, "艮" to 1, "震" to 1, "巽" to 1,
            "离" to 1, "坤" to 1, "兑" to 1, "乾" to 1,
        )
        // Each step feeds in the previous palace's normalized value, so getNormalizeNumber only
        // sees 0..10 as long as center is within 1..9.
        if (normalOrder) {
            result["乾"] = getNormalizeNumber(center + 1)
            result["兑"] = getNormalizeNumber(result["乾"]!! + 1)
            result["艮"] = getNormalizeNumber(result["兑"]!! + 1)
            result["离"] = getNormalizeNumber(result["艮"]!! + 1)
            result["坎"] = getNormalizeNumber(result["离"]!! + 1)
            result["坤"] = getNormalizeNumber(result["坎"]!! + 1)
            result["震"] = getNormalizeNumber(result["坤"]!! + 1)
            result["巽"] = getNormalizeNumber(result["震"]!! + 1)
        } else {
            result["乾"] = getNormalizeNumber(center - 1)
            result["兑"] = getNormalizeNumber(result["乾"]!! - 1)
            result["艮"] = getNormalizeNumber(result["兑"]!! - 1)
            result["离"] = getNormalizeNumber(result["艮"]!! - 1)
            result["坎"] = getNormalizeNumber(result["离"]!! - 1)
            result["坤"] = getNormalizeNumber(result["坎"]!! - 1)
            result["震"] = getNormalizeNumber(result["坤"]!! - 1)
            result["巽"] = getNormalizeNumber(result["震"]!! - 1)
        }
        return result
    }

    /**
     * Valid for 0..9; any other number throws on !!, as in getStarTextColor.
     */
    fun getStarBackgroundColor(num: Int): Color {
        return start9BackgroundColorDict[num]!!
    }

    fun getStarTextColor(num: Int): Color {
        return start9TextColorDict[num]!!
    }

    fun getStarName(num: Int): String {
        return star9Dict[num]!!
    }

    /**
     * Joins alias and name with a space, e.g. 9 gives 九紫 右弼.
     */
    fun getFullStarName(num: Int): String {
        return "${star9AliasDict[num]!!} ${star9Dict[num]!!}"
    }

    /**
     * Twenty-seven twenty-year periods in three cycles of nine, each cycle starting at 一运, so
     * index % 9 + 1 matches the period in the text, e.g. index 18 (1864~1883) gives 1. Each entry
     * splits on single spaces into three parts.
     */
    private var yunList = arrayOf(
        "上元 一运 1504~1523",
        "上元 二运 1524~1543",
        "上元 三运 1544~1563",
        "中元 四运 1564~1583",
        "中元 五运 1584~1603",
        "中元 六运 1604~1623",
        "下元 七运 1624~1643",
        "下元 八运 1644~1663",
        "下元 九运 1664~1683",
        "上元 一运 1684~1703",
        "上元 二运 1704~1723",
        "上元 三运 1724~1743",
        "中元 四运 1744~1763",
        "中元 五运 1764~1783",
        "中元 六运 1784~1803",
        "下元 七运 1804~1823",
        "下元 八运 1824~1843",
        "下元 九运 1844~1863",
        "上元 一运 1864~1883",
        "上元 二运 1884~1903",
        "上元 三运 1904~1923",
        "中元 四运 1924~1943",
        "中元 五运 1944~1963",
        "中元 六运 1964~1983",
        "下元 七运 1984~2003",
        "下元 八运 2004~2023",
        "下元 九运 2024~2043"
    )

    /**
     * Backed by Compose state, so composables reading it recompose when it changes; 26 selects 下元
     * 九运 2024~2043. It must stay within 0 until getYunsCount(), since getCurrentYunName and
     * getCurrentYunFullName index yunList directly.
     */
    var currentYunIndex by mutableStateOf(26)

    fun getYunsCount(): Int {
        return yunList.size
    }

    fun getYun(index: Int): String {
        return yunList[index]
    }

    /**
     * Keeps the second and third space-separated parts, e.g. index 26 gives 九运 2024~2043.
     */
    fun getCurrentYunName(): String {
        return yunList[currentYunIndex].split(" ")[1] + " " + yunList[currentYunIndex].split(" ")[2]
    }

    /**
     * Wraps by a single 9 in either direction, so only inputs from -8 to 18 land in 1..9;
     * getStarPosition passes only 0..10.
     */
    private fun getNormalizeNumber(num: Int): Int {
        return if (num > 9) {
            num - 9
        } else if (num < 1) {
            num + 9
        } else {
            num
        }
    }

    private fun getCurrentYunFullName(): String {
        return yunList[currentYunIndex]
    }

    /**
     * Adds the ones and tens digits, e.g. 2024 gives 4 + 2 = 6 and 1999 gives 9 + 9 = 18.
     */
    private fun getSumOfLastTwoDigits(num: Int): Int {
        return ((num % 10) + ((num / 10) % 10))
    }

    fun getCurrentNian(): String {
        return Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR).toString()
    }
    /**
     * Finds the star entering the center for the current year in the default time zone, by the
     * rules paiPanHelp logs. From 2000 on, the digit sum is subtracted from 9; before 2000 it is
     * subtracted from 10. A sum over that limit has its digits added once more, and a result of 0
     * is read as 9.
     */
    fun getCurrentNianYunNum(): Int {
        val year = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR)
        // 2024: 2+4 = 6, 9-6 = 3. 2019: 1+9 = 10 is over 9, 1+0 = 1, 9-1 = 8. 2009: 9 is not over
        // 9, 9-9 = 0, which becomes 9.
        return if (year >= 2000) {
            val t = getSumOfLastTwoDigits(year)
            val tt = 9 - if (t > 9) getSumOfLastTwoDigits(t) else t
            if (tt == 0) 9 else tt
        } else {
            val t = getSumOfLastTwoDigits(year)
            val tt = 10 - if (t > 10) getSumOfLastTwoDigits(t) else t
            if (tt == 0) 9 else tt
        }
    }

    /**
     * Collects every line written by log; this object only appends, so successive paiPanHelp or
     * logStar9 calls add after earlier output unless a caller clears the list.
     */
    var help = mutableListOf<String>()

    private fun log(text: String) {
        help.add(text)
    }

    /**
     * Names the values returned by Mount24Manager.getYuanLongOfMount24 in paiPanHelp; any other
     * value maps to an empty string.
     */
    private fun getYuanLongName(yuanLong: Int) : String {
        return when (yuanLong) {
            0 -> "地元龙"
            1 -> "天元龙"
            2 -> "人元龙"
            else -> ""
        }
    }

    /**
     * 九星飞星排盘
     */
    fun logStar9(centerNumber: Int, normalOrder: Boolean) {
        // Builds the layout again from the arguments, and does not log the center itself, so
        // callers log the center first.
        val starPosition = getStarPosition(centerNumber, normalOrder)
        // Each name in BaGuaManager.houTianBaGuaNames must be one of the eight palace keys or the
        // !! below throws; the log order follows that list, not the fill order.
        for (name in BaGuaManager.houTianBaGuaNames) {
            val starNumber = starPosition[name]!!
            log("$name : $starNumber : ${getFullStarName(starNumber)}")
        }
    }

    /**
     * 输出排盘过程说明：运星盘、流年星盘、山星盘、向星盘
     */
    fun paiPanHelp(degree : Float) {
        log("*排盘过程说明")
        log("*运星盘")
        log("起运星盘时，必须以建宅时所处的元运来起盘排星，而不是以相宅时所处的元运来起盘排星。")
        log(getCurrentYunFullName())
        // 运星盘
        val yun = currentYunNumber
        log("中宫 : $yun 顺飞")
        // currentYunNumber reads back as currentYunIndex % 9 + 1, so the default 26 gives 9.
        var centerNumber = yun
        var normalOrder = true
        // Kept so the mountain and facing charts below can read their center numbers from the
        // period chart; logStar9 on the next line derives the same layout again for output.
        val yunStarPosition = getStarPosition(centerNumber, normalOrder)
        logStar9(centerNumber, normalOrder)
        log("---------------------")
        log("*流年星盘")
        log("""        每年九宫飞星位置确定
        每年入中宫的飞星的数字，可以由公式求得：
        2000年之前适用的公式：
        10减年份后两位相加，所得之余数为九宫飞星入中宫之飞星的数字。
        如果年份后两位相加大于10，则将所得之和的个位十位再相加，让10去减，
所得之余数为九宫飞星入中宫之飞星的数字。
        如果余数为零，可视为九，都为九紫星入中宫。
        举例说明：
        1953年，10-（5+3）=2，也就是二黑星入中宫。
        1999年，9+9=18,18大于10，个位十位再相加，1+8=9,10-9=1，一白星入中宫。
        2000年之后适用的公式：
        9减年份后两位相加，所得之余数为九宫飞星入中宫之飞星的数字。
        如果年份后两位相加大于9，则将所得之和的个位十位再相加，让9去减，
所得之余数为九宫飞星入中宫之飞星的数字。
        如果余数为零，可视为九，都为九紫星入中宫。
按照九星顺飞九宫的方法，就能知道了其余四面八方的流年飞星是那个了""")
        // 流年星盘
        centerNumber = getCurrentNianYunNum()
        // The annual chart always flies forward, and its layout is only logged, never used by the
        // later charts.
        normalOrder = true
        log("当前年:${getCurrentNian()}, 中宫:$centerNumber  顺飞")
        logStar9(centerNumber, normalOrder)
        log("----------------")
        log(
"""
八卦 三元龙对应表：
坎卦：地元龙——壬山、天元龙——子山、人元龙——癸山；
艮卦；地元龙——丑山、天元龙——艮山、人元龙——寅山；
震卦：地元龙——甲山、天元龙——卯山、人元龙——乙山；
巽卦：地元龙——辰山、天元龙——巽山、人元龙——巳山；
离卦：地元龙——丙山、天元龙——午山、人元龙——丁山；
坤卦：地元龙——未山、天元龙——坤山、人元龙——申山；
兑卦：地元龙——庚山、天元龙——酉山、人元龙——辛山；
乾卦：地元龙——戌山、天元龙——乾山、人元龙——亥山。

24山阴阳:
乾、巽、艮、坤、寅、申、巳、亥、甲、庚、丙、壬为阳；
子，午、卯、酉、辰、戌、丑，未、乙、辛、丁、癸为阴。

后天八卦的量数
坎一、坤二、震三、巽四、五为中宫，乾六、兑七、艮八、离九。


兼卦与兼线必须用替卦，但元龙的阳阴不会改变。
挨星口决：
子癸甲申1入中起贪狼。
坤壬乙卯未2入中起巨门星。
戌乾亥辰巽巳6入中起武曲。
艮丙辛酉丑7入中起破军星。
寅午庚丁9入中起弼星。
"""
        )
        log("*山星盘")
        // toInt truncates toward zero, so 123.7 is shown as 123º, while the unrounded degree goes
        // to Mount24Manager.
        var degreeStr = "${degree.toInt()}" + "º"
        var degreeXiang = Mount24Manager.getMountain24ShanXiang(degree)
        log("$degreeStr $degreeXiang")
        val shanOfDegree = Mount24Manager.getShanOfMountain24(degreeXiang)  // 山
        val itsBaGuanShan = Mount24Manager.getBaGuanOfMountain24(shanOfDegree)  // 坐山所属八卦
        val shanYuanLong = Mount24Manager.getYuanLongOfMount24(shanOfDegree)  // 山所属元龙
        log("山:$shanOfDegree    八卦:$itsBaGuanShan   元龙:${getYuanLongName(shanYuanLong)}")
        // The sitting mountain's trigram is looked up in the period chart, e.g. with center 9
        // forward a 坎 mountain gets 5; the !! requires the trigram name to be one of the eight
        // palace keys.
        centerNumber = yunStarPosition[itsBaGuanShan]!! // 中宫数
        log("$itsBaGuanShan 在运盘中对应八卦数: $centerNumber")
        log("中宫数: $centerNumber")
        // A center of 5 takes its flying direction from the mountain's own yin-yang and skips
        // substitution. Any other center takes its direction from getNormalOrderOfCenterNumber
        // with the mountain's yuan long.
        if (centerNumber == 5) {
            log("中宫为 5，顺飞 逆飞 由 山 的阴阳决定")
            normalOrder = Mount24Manager.getYingYangOfMount24(shanOfDegree)
            log(Mount24Manager.getYingYangOfMount24Explain(shanOfDegree))
        } else {
            log("中宫不是 5，顺飞 逆飞 由 中宫数对应后天八卦对应的三山的元龙的阴阳决定")
            normalOrder = Mount24Manager.getNormalOrderOfCenterNumber(centerNumber, shanYuanLong)
            log(Mount24Manager.getNormalOrderOfCenterNumberExplain(centerNumber, shanYuanLong))
            // The presence of 兼 in the degree text triggers substitution, which replaces only the
            // center number; normalOrder keeps the value decided just above.
            if (degreeXiang.contains("兼")) {
                log("山含有兼向，中宫要使用替卦")
                val guaWithLines = Mount24Manager.getMountainOfCenterNumber(centerNumber, shanYuanLong)
                log(Mount24Manager.getMountainOfCenterNumberExplain(centerNumber, shanYuanLong))
                centerNumber = Mount24Manager.getSubstitudeNumber(guaWithLines)
                log(Mount24Manager.getSubstitudeNumberExplain(guaWithLines))
                log("替换后 中宫数: $centerNumber")
            }
        }
        log("中宫:$centerNumber  ${if (normalOrder) "顺飞" else "逆飞"}")
        logStar9(centerNumber, normalOrder)
        log("----------------")
        // 向星盘
        log("*向星盘")
        // The facing comes from the same degree text as the mountain, and then goes through the
        // same period-chart lookup and direction rules, using the facing's own trigram and yuan
        // long.
        var xiang = Mount24Manager.getXiangOfMountain24(degreeXiang)
        var xiangBaGua = Mount24Manager.getBaGuanOfMountain24(xiang)
        var xiangYuanLong = Mount24Manager.getYuanLongOfMount24(xiang)
        log("向:$xiang    八卦:$xiangBaGua   元龙:${getYuanLongName(shanYuanLong)}")
        centerNumber = yunStarPosition[xiangBaGua]!!
        // 中宫数
        log("$xiangBaGua 在运盘中对应八卦数: $centerNumber")
        log("中宫数: $centerNumber")
        if (centerNumber == 5) {
            normalOrder = Mount24Manager.getYingYangOfMount24(xiang)
            log("中宫为 5，顺飞 逆飞 由 向 的阴阳决定")
            log(Mount24Manager.getYingYangOfMount24Explain(xiang))
        } else {
            log("中宫不是 5，顺飞 逆飞 由 中宫数对应后天八卦对应的三山的元龙的阴阳决定")
            normalOrder = Mount24Manager.getNormalOrderOfCenterNumber(centerNumber, xiangYuanLong)
            log(Mount24Manager.getNormalOrderOfCenterNumberExplain(centerNumber, xiangYuanLong))
            // This tests the same degreeXiang as the mountain chart, so when the text contains 兼,
            // whichever of the two charts has a center other than 5 substitutes.
            if (degreeXiang.contains("兼")) {
                log("向含有兼向，中宫要使用替卦")
                val guaWithLines = Mount24Manager.getMountainOfCenterNumber(centerNumber, xiangYuanLong)
                log(Mount24Manager.getMountainOfCenterNumberExplain(centerNumber, xiangYuanLong))
                centerNumber = Mount24Manager.getSubstitudeNumber(guaWithLines)
                log(Mount24Manager.getSubstitudeNumberExplain(guaWithLines))
                log("替换后 中宫数: $centerNumber")
            }
        }
        log("中宫:$centerNumber  ${if (normalOrder) "顺飞" else "逆飞"}")
        logStar9(centerNumber, normalOrder)
    }
}
