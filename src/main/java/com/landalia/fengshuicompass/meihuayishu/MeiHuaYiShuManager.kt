/*
 * Casts one reading as shared state in a singleton. One setQiGua overload clears the help log and
 * fixes upGua, downGua, changeYao and selectInfo from given trigrams, numbers, or the time and
 * date. setup() then turns those numbers into benGua, and derives bianGua and huGua from it.
 * calculate(topic) reads those three figures and fills the result texts. The calls must come in
 * that order, and since every field is shared, each call replaces the previous reading.
 */
package com.landalia.fengshuicompass.meihuayishu

import com.landalia.fengshuicompass.liuyaoyiche.getBaGuaWuXing
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.GanZhiCalendar
import com.landalia.fengshuicompass.models.LunarManager

object MeiHuaYiShuManager {



    /**
     * upGua and downGua are trigram numbers 1..8 that key guaDict and num2guaDict. changeYao is
     * the line number 1..6.
     */
    private var upGua = 1
    private var downGua = 1
    var changeYao = 1
    var selectInfo = ""

    var benGua = MeiHuaYiShuItem()
    var bianGua = MeiHuaYiShuItem()
    var huGua = MeiHuaYiShuItem()

    /**
     * Each list is ordered top line first: setup() puts index 0 into yao6 or yao3.
     */
    private val guaDict = mapOf<Int, List<Int>>(
        1 to listOf(1,1,1), 2 to listOf(0,1,1), 3 to listOf(1,0,1), 4 to listOf(0,0,1),
        5 to listOf(1,1,0), 6 to listOf(0,1,0), 7 to listOf(1,0,0), 8 to listOf(0,0,0)
    )

    /**
     * These are the same line patterns as guaDict, written as strings, mapped back to trigram
     * numbers.
     */
    private val id2guaDict = mapOf(
        "111" to 1, "011" to 2, "101" to 3, "001" to 4,
        "110" to 5, "010" to 6, "100" to 7, "000" to 8
    )

    private val num2guaDict = mapOf(
        1 to "乾", 2 to "兑", 3 to "离", 4 to "震", 5 to "巽", 6 to "坎", 7 to "艮", 8 to "坤"
    )

    private val num2yaoDict = mapOf(
        1 to "初爻", 2 to "二爻", 3 to "三爻", 4 to "四爻", 5 to "五爻", 6 to "六爻"
    )

    /**
     * Each setQiGua overload clears this list before writing, and setup() appends to it, so it
     * explains only the latest reading.
     */
    var help = mutableListOf<String>()

    fun log(text: String) {
        help.add(text)
    }

    fun clear() {
        help.clear()
    }

    /**
     * 指定上下卦
     */
    fun setQiGua(
        upID: String,
        downID: String,
        changeIndex: Int
    ) {
        help.clear()
        log("按指定卦 起卦")
        // Each !! lookup throws when the key is absent, for example upID "112" or changeIndex 7.
        upGua = id2guaDict[upID]!!
        downGua = id2guaDict[downID]!!
        changeYao = changeIndex
        val upName = num2guaDict[upGua]!!
        val downName = num2guaDict[downGua]!!
        val changeName = num2yaoDict[changeIndex]!!

        log("上卦数:$upGua 上卦:$upName")
        log("下卦数:$downGua 下卦:$downName")
        log("变爻数:$changeYao 变爻:$changeName")
        selectInfo = "上卦:${upName}     下卦:${downName}     变爻:${changeName}"
    }

    /**
     * 两个数起卦
     */
    fun setQiGua(num1: Int, num2: Int) {
        help.clear()
        log("两个数起卦")
        // A remainder of 0 becomes 8, so 16 gives 8 and 11 gives 3. A negative num1 gives a
        // negative remainder, which guaDict has no key for, so setup() would then throw.
        upGua = if(num1 % 8 != 0) num1 % 8 else 8
        downGua = if(num2 % 8 != 0) num2 % 8 else 8
        // For example, 5 + 7 = 12 and 12 % 6 = 0, so the changing line becomes 6.
        changeYao = if((num1 + num2) % 6 != 0) (num1 + num2) % 6 else 6

        log("上卦数:$upGua, $num1 % 8 , 0-->8 ")
        log("下卦数:$downGua, $num2 % 8 , 0-->8")
        log("变爻数:$changeYao,  ( $num1 + $num2 ) % 6 , 0-->6 ")
        selectInfo = "数1: $num1        数2:  $num2"
    }

    /**
     * 时间 + 数 起卦
     */
    fun setQiGua(num: Int, hour: Int, minute: Int) {
        help.clear()
        log("时间 加 数 起卦")
        val timeZhi = LunarManager.getTimeZhi(hour, minute)
        // This is a 1-based position in diZhis. A time branch missing from the list gives 0, which
        // then counts as 8 for the lower trigram.
        val timeZhiIndex = GanZhiCalendar.diZhis.indexOf(timeZhi) + 1

        upGua =  if(num % 8 != 0) num % 8 else 8
        log("上卦数:$upGua, $num % 8 , 0 --> 8  ")

        downGua = if(timeZhiIndex % 8 != 0) timeZhiIndex % 8 else 8
        // For example, num 10 with timeZhiIndex 3 gives upGua 2, downGua 3, and changeYao 13 % 6 =
        // 1.
        changeYao = if((num + timeZhiIndex) % 6 != 0) (num + timeZhiIndex) % 6 else 6

        log("时间:$hour $minute 时辰:$timeZhi -> $timeZhiIndex")
        log("下卦数:$downGua, $timeZhiIndex % 8, 0-->8")
        log("变爻数:$changeYao,  ($num + ($timeZhiIndex) % 6 , 0-->6")
        selectInfo = "数: $num        时辰:$timeZhi"
    }

    /**
     * 公历年月日时 起卦
     */
    fun setQiGua(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        help.clear()
        log("年月日时起卦")
        // The LunarManager properties read below are taken after this call has set the date.
        LunarManager.setSoloarDate(year, month, day, hour, minute, second)
        // A negative month value counts by its size.
        val monthValue = Math.abs(LunarManager.month)
        val monthName = LunarManager.monthInChinese
        val lunarDay = LunarManager.day
        val dayName = LunarManager.dayInChinese
        val yearDiZhi = LunarManager.yearInGanZhi
        // Only the last character of the year's stem-branch name is used, turned into its 1-based
        // position in diZhis.
        val yearDiZhiChar = yearDiZhi.last().toString()
        val yearDiZhiIndex = GanZhiCalendar.diZhis.indexOf(yearDiZhiChar) + 1
        val timeZhi = LunarManager.getTimeZhi(hour, minute)
        val timeZhiIndex = GanZhiCalendar.diZhis.indexOf(timeZhi) + 1

        // For example, year index 5, month 3 and day 10 give 18 % 8 = 2. Adding hour index 4 gives
        // 22, so the lower trigram is 22 % 8 = 6 and the changing line is 22 % 6 = 4.
        upGua = (yearDiZhiIndex + monthValue + lunarDay) % 8
        upGua = if(upGua == 0) 8 else upGua

        downGua = (yearDiZhiIndex + monthValue + lunarDay + timeZhiIndex) % 8
        downGua = if(downGua == 0) 8 else downGua

        changeYao = (yearDiZhiIndex + monthValue + lunarDay + timeZhiIndex) % 6
        changeYao = if(changeYao == 0) 6 else changeYao

        selectInfo = "\n公历: $year" + "年" + "$month" + "月" +"$day" +"日" + "  $hour" + "时" + "$minute" + "分\n" +
                "农历: $yearDiZhi" + "年" + "$monthName" + "月"+ "$dayName" + "日" + "   $timeZhi" + "时\n"

        log(selectInfo)
        log("年 $yearDiZhi ->$yearDiZhiChar ->$yearDiZhiIndex ")
        log("月 $monthName ->$monthValue ")
        log("日 $dayName ->$lunarDay ")
        log("时 $timeZhi ->$timeZhiIndex ")

        log("上卦数:$upGua , ($yearDiZhiIndex  + $monthValue  + $lunarDay  )% 8 , 0-->8  ")
        log("下卦数:$downGua , ($yearDiZhiIndex  + $monthValue  + $lunarDay  + $timeZhiIndex  )% 8 , 0-->8 ")
        log("变爻数:$changeYao ,  ($yearDiZhiIndex  + $monthValue  + $lunarDay  + $timeZhiIndex  )% 6 ,0-->6")
    }

    /**
     * 设置卦象
     */
    fun setup() {
        // Reads whatever the latest setQiGua left. If none has run, upGua and downGua start at 1.
        val topList = guaDict[upGua]!!
        benGua.yao6 = topList[0]
        benGua.yao5 = topList[1]
        benGua.yao4 = topList[2]
        val bottomList = guaDict[downGua]!!
        benGua.yao3 = bottomList[0]
        benGua.yao2 = bottomList[1]
        benGua.yao1 = bottomList[2]
        // benGua is refilled in place, while bianGua and huGua are replaced by new items below.
        // Each one needs setup() before its names can be logged.
        benGua.setup()

        log("本卦: ${benGua.nickName} 上卦:${benGua.topGua}" +
                "  下卦:${benGua.bottomGua}")

        // Flips only the line numbered changeYao. generateBianGua copies line values, so it does
        // not depend on benGua's names.
        bianGua = benGua.generateBianGua(changeYao)
        bianGua.setup()

        log("变卦: ${bianGua.nickName} 上卦:${bianGua.topGua}" +
                "  下卦:${bianGua.bottomGua}")

        huGua = benGua.generateHuGua()
        huGua.setup()

        log("互卦: ${huGua.nickName} 上卦:${huGua.topGua}" +
                "  下卦:${huGua.bottomGua}")
    }

    // Filled by calculate from the three figures setup() built.
    var sixBwesGroupText = ""
    var shenTiYongYaoIndexText = ""
    var guaWeiYaoRelationText = ""
    var resultText02N1Object: Pair<String, String>? = null
    var shenTiYongRelationText = ""
    var benGuaWuXingRelationText = ""
    var huGuaWuXingRelationText = ""
    var bianGuaWuXingRelationText = ""

    /**
     * Each element produces the next one in this list, wrapping round. relationToTi depends on
     * that order.
     */
    private val wuXingOrder = listOf("木", "火", "土", "金", "水")

    /**
     * Topic numbers count from 1 in this order, so topic 1 is 天时 and topic 18 is 坟墓.
     */
    private val eighteenTopics = listOf(
        "天时", "人事", "家宅", "屋舍", "婚姻", "生产", "饮食", "求谋", "求名",
        "求财", "交易", "出行", "行人", "谒见", "失物", "疾病", "官讼", "坟墓"
    )

    /**
     * Only the first character of a trigram name is looked up.
     */
    private fun wuXing(gua: String) = BaGuaManager.getBaGuaWuXing(gua.first().toString())

    private fun guaWithWuXing(gua: String) = "${gua.first()}(${wuXing(gua)})"

    /**
     * How the element of other stands to the element of ti: 比和, 生体, 克体, 体生 or 体克.
     */
    private fun relationToTi(ti: String, other: String): String {
        val t = wuXingOrder.indexOf(ti)
        val o = wuXingOrder.indexOf(other)
        // For example, with ti 木 at index 0: 水 (index 4) gives 生体, 金 (3) gives 克体, 火 (1) gives 体生,
        // and 土 (2) gives 体克.
        return when ((o - t + 5) % 5) {
            0 -> "比和"
            4 -> "生体"
            3 -> "克体"
            1 -> "体生"
            else -> "体克"
        }
    }

    /**
     * Keyed by the five strings relationToTi can return.
     */
    private val judgements = mapOf(
        "比和" to "吉，百事顺遂",
        "生体" to "吉，有进益之喜",
        "体克" to "吉，但须费力方成",
        "体生" to "不利，有耗失之患",
        "克体" to "凶，诸事多阻"
    )

    /**
     * 体用 from the changing line: a change in lines 1-3 makes the lower trigram 用 and the upper
     * 体, a change in lines 4-6 the other way round. topic (1-18) picks one of the 十八占 for
     * resultText02N1Object; any other number leaves it null.
     */
    fun calculate(topic: Int) {
        // For example, changeYao 2 makes the upper trigram 体. changeYao 5 makes the lower trigram
        // 体.
        val changeInLower = changeYao <= 3
        val ti = if (changeInLower) benGua.topGua else benGua.bottomGua
        val yong = if (changeInLower) benGua.bottomGua else benGua.topGua
        val tiWX = wuXing(ti)
        // This is the trigram of bianGua on the 用 side, the one holding the flipped line.
        val changed = if (changeInLower) bianGua.bottomGua else bianGua.topGua
        val tiYong = relationToTi(tiWX, wuXing(yong))

        // The figures are listed as start, middle and end of the matter: 本, 互, 变.
        sixBwesGroupText = listOf("本卦" to benGua, "互卦" to huGua, "变卦" to bianGua).joinToString("\n") {
            "${it.first} ${it.second.nickName}: 上卦 ${guaWithWuXing(it.second.topGua)}  下卦 ${guaWithWuXing(it.second.bottomGua)}"
        }
        shenTiYongYaoIndexText = "动爻: ${num2yaoDict[changeYao]}  体卦 ${ti.first()}  用卦 ${yong.first()}"
        guaWeiYaoRelationText = "卦位: 体在${if (changeInLower) "上" else "下"} ${ti.first()} ${guaDirection(ti)}，" +
                "用在${if (changeInLower) "下" else "上"} ${yong.first()} ${guaDirection(yong)}"
        // getOrNull gives null for topic 0 or 19, so no topic text is set. Topic 3 gives 家宅.
        resultText02N1Object = eighteenTopics.getOrNull(topic - 1)?.let {
            Pair(it, "$topic. 占$it: 体用 $tiYong，${judgements[tiYong]}")
        }
        shenTiYongRelationText = "体 ${guaWithWuXing(ti)} 用 ${guaWithWuXing(yong)}: $tiYong"
        benGuaWuXingRelationText = "本卦(事之始): 用 ${guaWithWuXing(yong)} $tiYong"
        // Both trigrams of huGua are weighed against the element of 体, not against 用.
        huGuaWuXingRelationText = "互卦(事之中): 上 ${guaWithWuXing(huGua.topGua)} ${relationToTi(tiWX, wuXing(huGua.topGua))}" +
                "  下 ${guaWithWuXing(huGua.bottomGua)} ${relationToTi(tiWX, wuXing(huGua.bottomGua))}"
        // Only the changed trigram of bianGua is weighed. Its unchanged trigram is the same as 体.
        bianGuaWuXingRelationText = "变卦(事之终): ${guaWithWuXing(changed)} ${relationToTi(tiWX, wuXing(changed))}"
    }

    // 后天八卦方位: houTianBaGuaNames and directions share their order.
    private fun guaDirection(gua: String) =
        BaGuaManager.directions[BaGuaManager.houTianBaGuaNames.indexOf(gua.first().toString())]

}
