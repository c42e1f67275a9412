/*
 * Builds a chart from a date and time and keeps every input and result in the singleton's mutable
 * fields. setDateTime clears the log, converts the date through LunarManager into stem-branch
 * strings and the surrounding solar terms, and resets the four JKJkeItem results. It then runs
 * findYueJiang, setupDiFen, setupJiangShenPan, setupShenPan and setupKes in that order, each
 * reading what the earlier steps wrote. Both 12-slot pans use the slots 1..12 of diFenPan as keys.
 * Every step appends explanation lines to help through log, and the getters and the two extension
 * functions read the tables for display.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.landalia.fengshuicompass.daliuren.MonthJiangItem
import com.landalia.fengshuicompass.models.LunarManager

import java.util.NoSuchElementException
import kotlin.math.abs

object JinKouJueManager {

    var day = 0
    var hour = 0
    var minute = 0
    var month = 0
    var year = 0
    var yearGZ = ""
    var monthGZ = ""
    var dayGZ = ""
    var hourGZ = ""
    var preQi = ""
    var nextQi = ""
    var prevQiInfo = ""
    var nextQiInfo = ""
    var xunKong = ""
    /**
     * Must be a key of diFenPan (1..12); setupDiFen and setupKes read it with !! and throw
     * otherwise.
     */
    var diFenInput = 1  // 地分,起于子
    var yueJiang = ""  // 月将

    val diFenPan = mapOf(
        1 to "子", 2 to "丑",
        3 to "寅", 4 to "卯",
        5 to "辰", 6 to "巳",
        7 to "午", 8 to "未",
        9 to "申", 10 to "酉",
        11 to "戌", 12 to "亥"
    )
    val jiangShenPan = mutableMapOf<Int, String>()
    var guiShenPan = mutableMapOf<Int, String>()
    var renYuan = JKJkeItem()
    var guiShen = JKJkeItem()
    var jiangShen = JKJkeItem()
    var diFen = JKJkeItem()
    /**
     * Compose state, so composables that read it through getZhiAndShen recompose when it changes.
     */
    var delta by mutableStateOf(1)

    fun setDateTime(
        _year: Int,
        _month: Int,
        _day: Int,
        _hour: Int,
        _min: Int
    ) {
        // Clearing first keeps the log limited to this run, since every later step appends to it.
        help.clear()
        year = _year
        month = _month
        day = _day
        hour = _hour
        minute = _min
        LunarManager.setSoloarDate(_year, _month, _day, _hour, _min, 0)
        val targetMonth = abs(LunarManager.month)
        yearGZ = LunarManager.yearInGanZhi
        monthGZ = LunarManager.monthInGanZhi
        dayGZ = LunarManager.dayInGanZhi
        hourGZ = LunarManager.timeInGanZhi
        xunKong = LunarManager.dayXunKong
        log("*将问测时间转换为 干支纪年")
        log("公历: $_year" + "年$month" + "月$day" + "日  $hour" + "时${minute}分\n干支历: $yearGZ  $monthGZ $dayGZ  $hourGZ")
        log("根据日干支，得到旬首，根据所在旬得到日旬空:$xunKong")

        preQi = LunarManager.preQi
        val preQiTime = LunarManager.preQiDateTime
        nextQi = LunarManager.nextQi
        val nextQiTime = LunarManager.nextQiDateTime
        prevQiInfo = "$preQi: $preQiTime"
        nextQiInfo = "$nextQi: $nextQiTime"

        // Fresh instances replace the items, so a 用 mark from an earlier run cannot carry over.
        jiangShenPan.clear()
        guiShenPan.clear()
        renYuan = JKJkeItem()
        guiShen = JKJkeItem()
        jiangShen = JKJkeItem()
        diFen = JKJkeItem()

        // The order matters: the general pan needs yueJiang, and setupKes reads diFen.zhi and both
        // pans at slot diFenInput.
        findYueJiang()
        setupDiFen()
        setupJiangShenPan()
        setupShenPan()
        setupKes()
    }

    fun getPanHeadInfo(): String {
        return """
公历: ${year}年${month}月${day}日  ${hour}时${minute}分
干支历: $yearGZ  $monthGZ $dayGZ  $hourGZ
$prevQiInfo
$nextQiInfo
月将:$yueJiang 日空:$xunKong
"""
    }

    fun getPaiPanInfo(): String {
        return """

${renYuan.getRenYuan()}
${guiShen.getGuiShen()}
${jiangShen.getJiangShen()}
${diFen.getDiFen()}

"""
    }

    /**
     * Picks the entry whose startQi and endQi equal preQi and nextQi; for example, 雨水 followed by
     * 春分 gives 亥. If no pair matches, yueJiang falls back to 子 with no log line.
     */
    private fun findYueJiang() {
        log("*找月将")
        log("根据问测日期时间,找到前后气,确定月将")
        log("公历: $year" + "年$month" + "月$day" + "日  $hour" + "时${minute}分")
        monthJiangs.forEach {
            val rangStart = it.startQi
            val rangEnd = it.endQi
            if (rangStart == preQi && rangEnd == nextQi) {
                yueJiang = it.zhi
                log("$prevQiInfo \n $nextQiInfo \n 月将为: $yueJiang ")
                return
            }
        }
        yueJiang = "子"
    }

    fun setupDiFen() {
        diFen.zhi = diFenPan[diFenInput]!!
        // Odd slots (子 at 1, 寅 at 3, ...) are yang.
        diFen.yingYang = if (diFenInput % 2 == 1) "阳" else "阴"
    }

    // 传入地盘地支，获取下标
    private fun getDiPan(zhi: String): Int {
        // Collects the slot whose value is zhi; 午 gives 7. For an unknown branch the map stays
        // empty and first() throws NoSuchElementException.
        val zhis = mutableMapOf<Int, String>()
        diFenPan.forEach {
            if (it.value == zhi)
                zhis[it.key] = it.value
        }
        return zhis.entries.first().key
    }


    // 传入地支，得到下一位
    private fun getDiZhiNext(_zhi: String): String {
        val i = zhi12.indexOf(_zhi)
        // Wraps 亥 around to 子; a string not in zhi12 gives index -1 and so also yields 子.
        return zhi12[(i + 1) % 12]
    }

    /**
     * Puts the month general on the slot of the hour's branch, then steps slot and branch forward
     * together twelve times, wrapping slot 13 to 1. With 亥 at hour 午 (slot 7), slot 7 gets 亥, slot
     * 8 gets 子, and slot 6 ends up with 戌.
     */
    private fun setupJiangShenPan() {
        log("*排将盘")
        log("月将加在占时上")
        val hourZhi = hourGZ.last().toString()
        var index2 = getDiPan(hourZhi)
        var dijiangzhi = yueJiang
        log("月将:$dijiangzhi 排在 时辰:$hourGZ 地支:${hourZhi} 上 ")
        log("按顺时针方向,排余下地支 和 相应神:")
        var sss = ""
        for (n in 1 until 13) {
            sss += " $dijiangzhi"
            jiangShenPan[index2] = dijiangzhi
            index2++
            if (index2 == 13) {
                index2 = 1
            }
            dijiangzhi = getDiZhiNext(dijiangzhi)
        }
        log(sss)
    }


    /**
     * Returns +1 or -1, the direction for stepping through shen12. Stems 甲戊庚乙己丙丁 give +1 by day
     * and -1 by night; any other stem gets the reverse.
     */
    fun getShenOrder(riGan: String, zhouYe: String): Int {
        log("日干:$riGan  $zhouYe")
        if (("甲戊庚" + "乙己" + "丙丁").contains(riGan)) {
            if (zhouYe == "昼") {
                log("甲、戊、庚、乙、已、丙、丁日，白天起课，都是顺时针旋转到地分上")
                return 1
            } else {
                log("甲、戊、庚、乙、已、丙、丁日，夜间都是逆时针旋转到地分上")
                return -1
            }
        } else {
            // 壬、癸、辛日
            if (zhouYe == "昼") {
                log("壬、癸、辛日，白天都是逆转到地分上，")
                return -1
            } else {
                log("壬、癸、辛日，夜间都是顺转到地分上")
                return 1
            }
        }
    }

    val zhi12 = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    val shen12 =
        listOf("贵人", "腾蛇", "朱雀", "六合", "勾陈", "青龙", "天空", "白虎", "太常", "玄武", "太阴", "天后")
    /**
     * Each spirit's own fixed branch, whatever slot it lands on; setupKes uses it as the 贵神 item's
     * branch.
     */
    val shen2zhiDict = mapOf(
        "天后" to "亥", "贵人" to "丑",
        "青龙" to "寅", "六合" to "卯",
        "勾陈" to "辰", "腾蛇" to "巳",
        "朱雀" to "午", "太常" to "未",
        "白虎" to "申", "太阴" to "酉",
        "天空" to "戌", "玄武" to "子"
    )

    val simpleShen12 = listOf("贵", "蛇", "雀", "合", "勾", "龙", "空", "虎", "常", "玄", "阴", "后")
    /**
     * Hours 卯 through 申 count as 昼; every other string, unknown ones included, counts as 夜.
     */
    private fun getDayNight(hourZhi: String): String {
        return if (dayDiZhis.contains(hourZhi)) "昼" else "夜"
    }

    val monthJiangs = listOf(
        MonthJiangItem("亥", "登明", "雨水", "春分"),
        MonthJiangItem("戌", "河魁", "春分", "谷雨"),
        MonthJiangItem("酉", "从魁", "谷雨", "小满"),
        MonthJiangItem("申", "传送", "小满", "夏至"),
        MonthJiangItem("未", "小吉", "夏至", "大暑"),
        MonthJiangItem("午", "胜光", "大暑", "处暑"),
        MonthJiangItem("巳", "太乙", "处暑", "秋分"),
        MonthJiangItem("辰", "天罡", "秋分", "霜降"),
        MonthJiangItem("卯", "太冲", "霜降", "小雪"),
        MonthJiangItem("寅", "功曹", "小雪", "冬至"),
        MonthJiangItem("丑", "大吉", "冬至", "大寒"),
        MonthJiangItem("子", "神后", "大寒", "雨水"),
    )

    /**
     * Covers all ten stems for both 昼 and 夜 (20 keys), so the !! lookup in setupShenPan fails only
     * for a day stem outside them.
     */
    val guiRen2zhiDict = mapOf(
        "甲昼" to "丑", "戊昼" to "丑",
        "庚昼" to "丑", "甲夜" to "未",
        "戊夜" to "未", "庚夜" to "未",

        "乙昼" to "子", "己昼" to "子",
        "乙夜" to "申", "己夜" to "申",

        "丙昼" to "亥", "丁昼" to "亥",
        "丙夜" to "酉", "丁夜" to "酉",

        "壬昼" to "巳", "癸昼" to "巳",
        "壬夜" to "卯", "癸夜" to "卯",

        "辛昼" to "午", "辛夜" to "寅"
    )

    // 昼、夜 对应的时辰地支
    val dayDiZhis = listOf("卯", "辰", "巳", "午", "未", "申")
    val nightDiZhis = listOf("子", "丑", "寅", "酉", "戌", "亥")

    /**
     * Puts 贵人 on the slot of the branch chosen by day stem and day/night, then fills the slots
     * forward while stepping through shen12 in the direction from getShenOrder. For 甲 by day the
     * start is 丑 (slot 2) and slot 3 gets 腾蛇. By night the start is 未 (slot 8) with order -1, so
     * slot 9 gets 天后 and slot 10 gets 太阴.
     */
    private fun setupShenPan() {
        log("*排贵神盘")
        log("确定 贵人 在地盘的宫位")
        // 根据时辰，确定昼夜
        val hourZhi = hourGZ.last().toString()
        val yingYang = getDayNight(hourZhi)
        log("$hourGZ 地支:$hourZhi 确定 昼夜")

        // 根据昼夜、日干
        val riGan = dayGZ.first().toString()
        val key = "$riGan$yingYang"
        val guiRenZhi = guiRen2zhiDict[key]!!
        log("根据口诀 日天干 + 昼夜 , 确定 ${key} 宫位${guiRenZhi} ")

        var index = getDiPan(guiRenZhi)
        val shenOrder = getShenOrder(riGan, yingYang)
        log(if (shenOrder == 1) "顺排" else "逆排")

        var start = 0
        for (n in 1 until 13) {
            guiShenPan[index] = shen12[start]
            index++
            if (index == 13) {
                index = 1
            }
            start += shenOrder
            // Wraps in both directions so the index stays within 0..11.
            if (start == -1) start = 11
            if (start == 12) start = 0
        }
        log("贵神地支对应表:")
        log("\n贵神（丑）、腾蛇（巳）、朱雀（午）、六合（卯）、勾陈（辰）、青龙（寅）、\n            天空（戌）、白虎（申）、太常（未）、玄武（子）、太阴（酉）、天后（亥)\n")
    }


    private fun getYingYangOfZhi(zhi: String): String {
        val index = zhi12.indexOf(zhi)
        // Even positions in zhi12 (子, 寅, 辰, ...) are yang.
        return if (index % 2 == 0) "阳" else "阴"
    }

    private fun getYingYangOfGan(gan: String): String {
        // indexOf returns the first match, so the repeated 甲 and 乙 at the end never change the
        // result: 甲 is 0, so 阳, and 乙 is 1, so 阴.
        val index = renYuanPan.indexOf(gan)
        return if (index % 2 == 0) "阳" else "阴"
    }


    // 排课
    private fun setupKes() {
        // Fills the four result items for slot diFenInput and marks one of them 用. The day stem
        // picks a wuZiDunYuanList row, which supplies the stems for the ground, general and spirit
        // branches. The function returns after the first matching row; if the stem matches no row,
        // the loops fall through to the final throw.
        log("*排人元 贵神 将神 地分 课")
        log("通过问测确定的 地分支，找到地分宫位 " + diFen.zhi)
        val jiangdi = jiangShenPan[diFenInput]!!  // 将神 地支
        monthJiangs.forEach {
            if (it.zhi == jiangdi) {
                //  将神 的 月将:  将神地支~月将
                val yueJiang = it.jiang
                jiangShen.zhi = jiangdi
                jiangShen.yueJiang = yueJiang
                jiangShen.yingYang = getYingYangOfZhi(jiangdi)
                log("找到地分宫位对应的 将神盘 地支和月将: $jiangdi  $yueJiang  ${jiangShen.yingYang}")

                // 地分宫位上的贵神，及其地支
                val guidi = guiShenPan[diFenInput]!!  // 贵神
                // This is the spirit's own branch, not the slot's: 贵人 on any slot gives 丑.
                val guiShenDiZhi = shen2zhiDict[guidi]

                guiShen.zhi = guiShenDiZhi!!
                guiShen.guiSheng = guidi
                guiShen.yingYang = getYingYangOfZhi(guiShenDiZhi)

                log("找到地分宫位对应的 贵神盘 地支和贵神: $guiShenDiZhi  $guidi ${guiShen.yingYang}")

                // 已知地支，找对应天干，已知日干，找五子遁元，即可找
                val riGan = dayGZ.first()   // 日干
                log("根据五子遁, 给 地分 支${diFen.zhi} 配 天干")
                log("根据日干支$dayGZ 的干 $riGan, 查到 12地支 对应 天干")
                for ((first, liuShun) in wuZiDunYuanList) {
                    if (first.contains(riGan)) {
                        log(liuShun.joinToString(" "))
                        // 地分支 配 天干，即为人元
                        val renYuanGanZhi = liuShun.first { ganZhi -> ganZhi.contains(diFen.zhi) }
                        renYuan.gan = renYuanGanZhi.first().toString()  // 天干
                        renYuan.yingYang = getYingYangOfGan(renYuan.gan)
                        log("地分:${diFen.zhi} 对应 天干:${renYuan.gan} 即为人元  ${renYuan.yingYang}")

                        // 将神地支 配 天干
                        val jiangShenGanZhi = liuShun.first { ganZhi -> ganZhi.contains(jiangShen.zhi) }
                        jiangShen.dunGan = jiangShenGanZhi.first().toString()
                        log("为将神地支:${jiangShen.zhi} 配 天干:${jiangShen.dunGan}")

                        // 贵神地支 配 天干
                        val guiShenGanZhi = liuShun.first { ganZhi -> ganZhi.contains(guiShen.zhi) }
                        guiShen.dunGan = guiShenGanZhi.first().toString()
                        log("为贵神地支:${guiShen.zhi} 配 天干:${guiShen.dunGan}")

                        log("*确定用爻")
                        log("${renYuan.gan} ${renYuan.yingYang} -- ${guiShen.zhi} ${guiShen.yingYang} --${jiangShen.zhi} ${jiangShen.yingYang} -- ${diFen.zhi} ${diFen.yingYang}")

                        // Each of the four items goes into exactly one list, so the sizes always
                        // sum to four and exactly one branch of the when below runs.
                        var yangArray = mutableListOf<JKJkeItem>()
                        var yinArray = mutableListOf<JKJkeItem>()

                        if (renYuan.yingYang == "阳") yangArray.add(renYuan)
                        else yinArray.add(renYuan)

                        if (guiShen.yingYang == "阳") yangArray.add(guiShen)
                        else yinArray.add(guiShen)

                        if (jiangShen.yingYang == "阳") yangArray.add(jiangShen)
                        else yinArray.add(jiangShen)

                        if (diFen.yingYang == "阳") yangArray.add(diFen)
                        else yinArray.add(diFen)

                        // Yang counts map as follows: 4 gives the spirit, 0 or 2 gives the
                        // general, 3 gives the lone yin item and 1 gives the lone yang item.
                        // first() takes the only element of that size-one list; for example, yang
                        // 人元, 贵神 and 地分 with yin 将神 gives three yang, so 将神 is marked.
                        when {
                            yangArray.size == 4 -> {
                                guiShen.yongYao = "用"
                                log("纯阳反阴，以神为用")
                            }

                            yinArray.size == 4 -> {
                                jiangShen.yongYao = "用"
                                log("纯阴反阳，以将为用")
                            }

                            yangArray.size == 2 -> {
                                jiangShen.yongYao = "用"
                                log(" 二阴二阳，以将为用")
                            }

                            yangArray.size == 3 -> {
                                yinArray.first().yongYao = "用"
                                log(" 三阳一阴，以阴为用，取事少阴，事在女子")
                            }

                            yinArray.size == 3 -> {
                                yangArray.first().yongYao = "用"
                                log("三阴一阳，以阳为用，取事少阳， 事在男子")
                            }
                        }
                        return
                    }
                }
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Public overload that takes a slot 1..12; !! throws outside that range.
     */
    fun getDiPan(index: Int): String {
        return diFenPan[index]!!
    }

    /**
     * Formats the general on the slot as branch plus name, for example 亥 登明.
     */
    fun getJiangPan(index: Int): String {
        val jiangZhi = jiangShenPan[index]!!
        monthJiangs.forEach {
            if (it.zhi == jiangZhi) {
                return "$jiangZhi ${it.jiang}"
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Puts the spirit's fixed branch first, for example 丑 贵人.
     */
    fun getShenPan(index: Int): String {
        val shen = guiShenPan[index]!!
        val shenzhi = shen2zhiDict[shen]!!
        return "$shenzhi $shen"
    }


    val renYuanPan = listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸", "甲", "乙")

    /**
     * Each row pairs two day stems with the twelve stem-branch pairs running from 子 to 亥; setupKes
     * uses the first row whose key contains the day stem.
     */
    val wuZiDunYuanList = listOf(
        Pair(
            "甲己", listOf(
                "甲子", "乙丑", "丙寅", "丁卯", "戊辰",
                "己巳", "庚午", "辛未", "壬申", "癸酉",
                "甲戌", "乙亥"
            )
        ),

        Pair(
            "乙庚", listOf(
                "丙子", "丁丑", "戊寅", "己卯", "庚辰",
                "辛巳", "壬午", "癸未", "甲申", "乙酉",
                "丙戌", "丁亥"
            )
        ),

        Pair(
            "丙辛", listOf(
                "戊子", "己丑", "庚寅", "辛卯", "壬辰",
                "癸巳", "甲午", "乙未", "丙申", "丁酉",
                "戊戌", "己亥"
            )
        ),

        Pair(
            "丁壬", listOf(
                "庚子", "辛丑", "壬寅", "癸卯", "甲辰",
                "乙巳", "丙午", "丁未", "戊申", "己酉",
                "庚戌", "辛亥"
            )
        ),

        Pair(
            "戊癸", listOf(
                "壬子", "癸丑", "甲寅", "乙卯", "丙辰",
                "丁巳", "戊午", "己未", "庚申", "辛酉",
                "壬戌", "癸亥"
            )
        )
    )

    var help = mutableListOf<String>()

    fun log(text: String) {
        help.add(text)
    }
}

fun JinKouJueManager.getZhiAndShen(index: Int): Pair<String, String> {
    // Adding 12 keeps the index non-negative when delta is -1 for indexes up to 12: index 3 gives
    // (−3 + 12) % 12 = 9, which is 太常, returned as 未 to 太常.
    val shenIndex = (index * delta + 12) % 12
    val shen = shen12[shenIndex]
    return shen2zhiDict[shen]!! to shen
}

fun JinKouJueManager.getZhiAndYueJiang(index: Int): Pair<String, String> {
    // index must be 0..11; the name comes from the monthJiangs entry with that branch, so 0 gives
    // 子 to 神后.
    val zhi = zhi12[index]
    return zhi to monthJiangs.first { it.zhi == zhi }.jiang
}
