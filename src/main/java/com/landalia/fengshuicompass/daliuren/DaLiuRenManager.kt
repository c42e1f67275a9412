/*
 * A singleton that turns a Gregorian date and time into a chart held in its own mutable fields.
 * setDateTime gets the four pillars and the surrounding qi from LunarManager. It then runs
 * findYueJiang, makeTianPan, makeShenPan, make4Ke and make3Chuan in that order; each step reads
 * what the one before stored (yueJiang, tianPan, shenPan, ke1..ke4). make3Chuan tries a fixed
 * chain of rule methods, and the first that returns true fills chuan1..chuan3 and jiuZongMen.
 * Every step appends explanatory text to help, and the board getters and trailing extension
 * functions only work once setDateTime has run.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.ui.graphics.Color
import com.landalia.fengshuicompass.models.LunarManager
import kotlin.math.abs

/**
 * All state is shared in this one object, so a second setDateTime call replaces every board and
 * result of the first.
 */
object DaLiuRenManager {
    // 日期信息
    var year = 0
    /**
     * Raw date parts kept only for the log and getPanHeadInfo; the calculation itself works from
     * the ganzhi strings.
     */
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0

    /**
     * Two-character ganzhi strings from LunarManager. The code reads the first character as gan
     * and the last as zhi, so dayGZ "甲子" gives gan 甲 and zhi 子.
     */
    var yearGZ = ""
    var monthGZ = ""
    var dayGZ = ""
    var hourGZ = ""

    /**
     * findYueJiang matches preQi and nextQi against the startQi and endQi of monthJiangs rows; the
     * Info strings only add the qi date for display.
     */
    var preQi = ""
    var nextQi = ""
    var prevQiInfo = ""
    var nextQiInfo = ""

    /**
     * Set by findXunShou from dayGZ. setDateTime later uses it as a key into xunDunDict with !!,
     * which throws if findXunShou returned an empty string.
     */
    var xunShou = ""
    var xunKong = ""

    /**
     * Log lines of the latest calculation, in the order they were produced; setDateTime clears it
     * first, so it only ever describes one chart.
     */
    val help = mutableListOf<String>()
    /**
     * Name of the rule that produced the three chuan. make3Chuan resets it to empty, and whichever
     * rule method succeeds writes it.
     */
    var jiuZongMen = ""

    /**
     * Every explanatory step of the calculation goes through here into help.
     */
    fun log(text: String){
        help.add(text)
    }

    // 天干合化表
    val tianGanHeDict = mapOf(
        "甲" to "己",
        "己" to "甲",
        "乙" to "庚",
        "庚" to "乙",
        "丙" to "辛",
        "辛" to "丙",
        "丁" to "壬",
        "壬" to "丁",
        "戊" to "癸",
        "癸" to "戊"
    )

    // 地支相刑表
    val diZhiXiangXingDict = mapOf(
        "子" to "卯",
        "卯" to "子",
        "寅" to "巳",
        "巳" to "申",
        "申" to "寅",
        "丑" to "戌",
        "未" to "丑",
        "戌" to "未",
        "辰" to "辰",
        "午" to "午",
        "酉" to "酉",
        "亥" to "亥"
    )

    // 地支六冲表
    val diZhiLiuChongDict = mapOf(
        "子" to "午",
        "午" to "子",
        "丑" to "未",
        "未" to "丑",
        "寅" to "申",
        "申" to "寅",
        "卯" to "酉",
        "酉" to "卯",
        "辰" to "戌",
        "戌" to "辰",
        "巳" to "亥",
        "亥" to "巳"
    )

    // 六亲表，表说明：
    // "金水" 代表 金 生 水
    // "金金" 代表 同五行，返回 "兄弟"
    // "金木" 代表 金克木
    // "金火" 代表 金 被 火克
    // "金土" 代表 金 被 土生
    // 以此类推
    val liuQinDict = mapOf(
        "金水" to "子孙",
        "金土" to "父母",
        "金金" to "兄弟",
        "金木" to "妻财",
        "金火" to "官鬼",
        "木火" to "子孙",
        "木水" to "父母",
        "木木" to "兄弟",
        "木土" to "妻财",
        "木金" to "官鬼",
        "水木" to "子孙",
        "水金" to "父母",
        "水水" to "兄弟",
        "水火" to "妻财",
        "水土" to "官鬼",
        "火土" to "子孙",
        "火木" to "父母",
        "火火" to "兄弟",
        "火金" to "妻财",
        "火水" to "官鬼",
        "土金" to "子孙",
        "土火" to "父母",
        "土土" to "兄弟",
        "土水" to "妻财",
        "土木" to "官鬼"
    )

    // 五子遁元：日干对应的十二时辰干支
    val wuZiDunYuanList = listOf(
        Pair(
            "甲己",
            listOf(
                "甲子",//-子
                "乙丑",//-丑
                "丙寅",//-寅
                "丁卯",//-卯
                "戊辰",//-辰
                "己巳",//-巳
                "庚午",//-午
                "辛未",//-未
                "壬申",//-申
                "癸酉",//-酉
                "甲戌",//-戌
                "乙亥" //-亥
            )
        ),
        Pair(
            "乙庚",
            listOf(
                "丙子",
                "丁丑",
                "戊寅",
                "己卯",
                "庚辰",
                "辛巳",
                "壬午",
                "癸未",
                "甲申",
                "乙酉",
                "丙戌",
                "丁亥"
            )
        ),
        Pair(
            "丙辛",
            listOf(
                "戊子",
                "己丑",
                "庚寅",
                "辛卯",
                "壬辰",
                "癸巳",
                "甲午",
                "乙未",
                "丙申",
                "丁酉",
                "戊戌",
                "己亥"
            )
        ),
        Pair(
            "丁壬",
            listOf(
                "庚子",
                "辛丑",
                "壬寅",
                "癸卯",
                "甲辰",
                "乙巳",
                "丙午",
                "丁未",
                "戊申",
                "己酉",
                "庚戌",
                "辛亥"
            )
        ),
        Pair(
            "戊癸",
            listOf(
                "壬子",
                "癸丑",
                "甲寅",
                "乙卯",
                "丙辰",
                "丁巳",
                "戊午",
                "己未",
                "庚申",
                "辛酉",
                "壬戌",
                "癸亥"
            )
        )
    )

    // 六甲旬首及其所含的十个干支
    val xunDunDict = mapOf(
        "甲子" to listOf("甲子", "乙丑", "丙寅", "丁卯", "戊辰", "己巳", "庚午", "辛未", "壬申", "癸酉"),
        "甲戌" to listOf("甲戌", "乙亥", "丙子", "丁丑", "戊寅", "己卯", "庚辰", "辛巳", "壬午", "癸未"),
        "甲申" to listOf("甲申", "乙酉", "丙戌", "丁亥", "戊子", "己丑", "庚寅", "辛卯", "壬辰", "癸巳"),
        "甲午" to listOf("甲午", "乙未", "丙申", "丁酉", "戊戌", "己亥", "庚子", "辛丑", "壬寅", "癸卯"),
        "甲辰" to listOf("甲辰", "乙巳", "丙午", "丁未", "戊申", "己酉", "庚戌", "辛亥", "壬子", "癸丑"),
        "甲寅" to listOf("甲寅", "乙卯", "丙辰", "丁巳", "戊午", "己未", "庚申", "辛酉", "壬戌", "癸亥")
    )

    // 地支驿马表
    val zhi2YiHorseDict = mapOf(
        "子" to "寅",
        "丑" to "亥",
        "寅" to "申",
        "卯" to "巳",
        "辰" to "寅",
        "巳" to "亥",
        "午" to "申",
        "未" to "巳",
        "申" to "寅",
        "酉" to "亥",
        "戌" to "申",
        "亥" to "巳"
    )

    // 地支天马表
    val zhi2TianHourseDict = mapOf(
        "寅" to "午",
        "申" to "午",
        "卯" to "申",
        "酉" to "申",
        "辰" to "戌",
        "戌" to "戌",
        "巳" to "子",
        "亥" to "子",
        "午" to "寅",
        "子" to "寅",
        "未" to "辰",
        "丑" to "辰"
    )

    // 旬首对应的丁马
    val xunShou2DingHorseDict = mapOf(
        "甲子" to "卯",
        "甲戌" to "丑",
        "甲申" to "亥",
        "甲午" to "酉",
        "甲辰" to "未",
        "甲寅" to "巳"
    )

    // 孟、仲、季地支
    val menZhongJi = listOf(
        Pair("仲", "子午酉卯"),
        Pair("孟", "申寅亥巳"),
        Pair("季", "辰戌丑未"),
    )

    // 中气数据，用来算月将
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
        MonthJiangItem("子", "神后", "大寒", "雨水")
    )

    // 月将
    var yueJiang = ""

    /**
     * Returns every gan that jiGongGan2zhiDict lodges on the ground zhi of this palace, joined in
     * map order. Palace 6 (巳) gives "丙戊", and palace 1 (子) gives "" because no gan lodges there.
     * diPan!! throws for a palace outside 1..12.
     */
    fun getDiPanGan(index: Int) : String {
        val zhi = diPan[index]!!
        val jiGongDict = jiGongGan2zhiDict.filter { it.value == zhi }
        return jiGongDict.keys.joinToString(separator = "")
    }

    /**
     * Entry point for a new chart; every board and result field below is rebuilt from these five
     * values.
     */
    fun setDateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        help.clear()
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute

        // Must run before the LunarManager properties are read, since all pillars and qi below
        // come from this call.
        LunarManager.setSoloarDate(year, month, day, hour, minute, 0)
        var m =  abs(LunarManager.month)
        this.yearGZ = LunarManager.yearInGanZhi
        this.monthGZ = LunarManager.monthInGanZhi
        this.dayGZ = LunarManager.dayInGanZhi
        this.hourGZ = LunarManager.timeInGanZhi
        this.preQi = LunarManager.preQi
        val preQiDateTime = LunarManager.preQiDateTime
        this.nextQi = LunarManager.nextQi
        val nextQiDateTime = LunarManager.nextQiDateTime
        this.prevQiInfo = "$preQi: $preQiDateTime"
        this.nextQiInfo = "$nextQi: $nextQiDateTime"


        log("*根据起盘时间排出四柱 干支纪年")
        log(
            "公历: $year 年 $month 月 $day 日  $hour 时$minute 分\n" +
                    "干支历: $yearGZ  $monthGZ " +
                    "$dayGZ  $hourGZ"
        )

        // xunKong is copied as LunarManager reports it, while xunShou is derived locally from the
        // day pillar.
        this.xunKong = LunarManager.dayXunKong  // 日空
        this.xunShou = findXunShou(dayGZ)    // 旬首

        // The order is required: makeTianPan needs yueJiang, makeShenPan needs tianPan, make4Ke
        // reads both boards, and make3Chuan reads the four ke.
        findYueJiang()  // 找月将
        makeTianPan()   // 立天地盘
        makeShenPan()   // 布贵人
        make4Ke()       // 排四课
        make3Chuan()    // 发三传

        // An empty zhi means no rule in make3Chuan applied, so the gan, element and liuQin steps
        // are skipped and chuan1..3 stay blank.
        if (chuan1.zhi.isEmpty()) return

        log("*给三传支 配天干")
        // 日干
        var riGan = dayGZ.first().toString()
        log("六壬所用三传之干是从日干支六旬上遁干而来的")
        log("根据日干支$dayGZ 的干 ${riGan}, 查到 12地支 对应 天干")
        // Each xun list holds only ten ganzhi, so two of the twelve zhi never appear in it.
        val xunDun = xunDunDict[xunShou]!!
        log(xunDun.joinToString(" "))
        // 初传对应天干
        chuan1.dunGan = xunDun.firstOrNull { it.contains(chuan1.zhi) }?.firstOrNull()?.toString()?:" "
        log("初传:${chuan1.zhi} 对应 天干:${chuan1.dunGan}")
        // 中传对应天干
        chuan2.dunGan = xunDun.firstOrNull { it.contains(chuan2.zhi) }?.firstOrNull()?.toString()?:" "
        log("中传:${chuan2.zhi} 对应 天干:${chuan2.dunGan}")
        // 末传对应天干
        chuan3.dunGan = xunDun.firstOrNull { it.contains(chuan3.zhi) }?.firstOrNull()?.toString()?:" "
        log("末传:${chuan3.zhi} 对应 天干:${chuan3.dunGan}")

        log("*给三传配五行")
        // 为三传配五行
        chuan1.setupWuXing()
        log("初传:${chuan1.zhi} 对应 五行:${chuan1.wuXing}")
        chuan2.setupWuXing()
        log("中传:${chuan2.zhi} 对应 五行:${chuan2.wuXing}")
        chuan3.setupWuXing()
        log("末传:${chuan3.zhi} 对应 五行:${chuan3.wuXing}")

        log("*我日天干，与三传五行配六亲")
        // 为每个传查算六亲
        riGan = tianGanWuXingDict[riGan]!!
        // Key is the day element followed by the chuan element: day gan 甲 gives 木, and a chuan of
        // 土 gives "木土", which maps to 妻财. liuQinDict covers all 25 pairs, so the !! fails only
        // when a wuXing lies outside the five elements.
        var wx = riGan + chuan1.wuXing
        chuan1.liuQin = liuQinDict[wx]!!
        log("日天干五行:$riGan  初传五行:${chuan1.wuXing}  -> ${chuan1.liuQin}")

        wx = riGan + chuan2.wuXing
        chuan2.liuQin = liuQinDict[wx]!!
        log("日天干五行:$riGan  中传五行:${chuan2.wuXing}  -> ${chuan2.liuQin}")

        wx = riGan + chuan3.wuXing
        chuan3.liuQin = liuQinDict[wx]!!
        log("日天干五行:$riGan  末传五行:${chuan3.wuXing}  -> ${chuan3.liuQin}")

        chuan1.setupShen()
        chuan2.setupShen()
        chuan3.setupShen()

    }

    /**
     * Built purely from stored fields; before any setDateTime call it shows zeros and empty
     * strings.
     */
    fun getPanHeadInfo() : String {
        var pan = "\n公历: $year" + "年$month" + "月$day" + "日  $hour" + "时$minute" + "分\n" +
                "干支历: $yearGZ  $monthGZ $dayGZ  $hourGZ\n" +
                "$prevQiInfo\n" +
                "$nextQiInfo\n" +
                "月将:$yueJiang 日空:$xunKong\n"

        return pan
    }


    // 根据前后两个中气找月将，找不到时取子
    private fun findYueJiang() {
        // Rows chain end to start (each endQi is the next row's startQi), so any consecutive pair
        // of these twelve qi identifies one row.
        log("*找月将")
        log("""
        月将即太阳，每月中气后值事。何谓中气，如正月立春为节，雨水为气。
        故逢雨水为太阳之过宫。由当月中气后，至下月中气前值满。
         正月太阳在亥，雨水后，春分前。
         二月太阳在戌，春分后，谷雨前。
         三月太阳在酉，谷雨后，小满前。
         四月太阳在申，小满后，夏至前。
         五月太阳在未，夏至后，大暑前。
         六月太阳在午，大暑后，处暑前。
         七月太阳在巳，处暑后，秋分前。
         八月太阳在辰，秋分后，霜降前。
         九月太阳在卯，霜降后，小雪前。
         十月太阳在寅，小雪后，冬至前。
         子月太阳在丑，冬至后，大寒前。
          丑月太阳在子，大寒后，雨水前。
        """)
        // Example: preQi 雨水 with nextQi 春分 matches only the 亥 row. A pair matching no row falls to
        // the else branch and yields 子 without logging a match.
        var ql = monthJiangs.filter{ it.startQi == preQi && it.endQi == nextQi}
        yueJiang = if (ql.size == 1) {
            log("$prevQiInfo -- $nextQiInfo")
            log("月将: ${ql[0].zhi}")
            ql[0].zhi
        } else {
            "子"
        }
    }

    /**
     * Wraps around the twelve zhi, so 亥 is followed by 子.
     */
    private fun getDiZhiNext(s: String) : String{
        val index = zhi12.indexOf(s)
        val n = (index + 1) % 12
        return zhi12[n]
    }

    // 根据地盘宫位号返回地盘地支
    fun getDiPan(index: Int) : String {
        // Palaces are numbered 1..12 starting at 子; the !! throws for any other number.
        return diPan[index]!!
    }

    // 返回地支在地盘上的宫位号
    private fun getDiPan(zhi: String) : Int {
        // Reverse lookup on the fixed ground board; first() throws NoSuchElementException if zhi
        // is not one of the twelve zhi.
        return diPan.filter{it.value == zhi}.keys.first()
    }


    // 月将加时，排天盘
    private fun makeTianPan() {
        // Writes all twelve palaces on every call, so the previous chart's tianPan is fully
        // replaced without clearing the map.
        log("*立天地盘")
        log("""
            地盘就是十二地支的固定方位，始终是不变的。排六壬课的时候，不写出地盘，只写出天盘。
            天盘是变化的，天盘也写十二个地支，这十二个地支也是顺时针排列的，由于地盘没有写出，天盘下面其实隐藏着一个地盘。“月将加时为天盘”，将月将放在时支上，然后顺时针写完其余十一个地支。
            """)

        // 时辰地支
        val shiDiZhi = hourGZ.last().toString()
        // 时辰地支在哪个地盘
        var diPanNum = getDiPan(shiDiZhi)
        // 从月将开始，逐个添加到天盘
        var ydz = yueJiang
        log("月将:$ydz 加到占时:$hourGZ 的支上: $shiDiZhi")
        // Example: yueJiang 亥 on hour zhi 寅 (palace 3) puts 亥 on palace 3, 子 on 4 and so on up to
        // 申 on 12, then wraps to 酉 on palace 1 and 戌 on 2. tianPan is thus a rotation of diPan,
        // holding each zhi once, which the zhi-to-palace lookups rely on.
        for (i in 1..12) {
            tianPan[diPanNum] = ydz
            diPanNum += 1
            if (diPanNum == 13) diPanNum = 1
            ydz = getDiZhiNext(ydz)
        }
    }
    // 根据地盘宫位号返回天盘地支
    fun getTianPan(index: Int) : String {
        // Throws until makeTianPan has filled the map.
        return tianPan[index]!!
    }

    // 根据天盘地支，返回其所在的宫位号
    fun getTianPanGongNum(zhi: String) : Int {
        // Same search as the private getTianPan(zhi); first() throws if zhi is not on the board.
        return tianPan.filter{it.value == zhi}.keys.first()
    }


    // 天盘：宫位号 -> 地支
    val tianPan = mutableMapOf<Int, String>()

    // 固定在地盘上的十二地支
    val zhi12 = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    // 地盘：宫位号 -> 地支
    var diPan = mapOf(
        1 to "子", 2 to "丑", 3 to "寅", 4 to "卯", 5 to "辰", 6 to "巳",
        7 to "午", 8 to "未", 9 to "申", 10 to "酉", 11 to "戌",12 to "亥"
    )


    // 贵人所在地盘地支决定天将顺排还是逆排
    fun getShenOrder(diPanZhi: String) : Int{
        // The returned +1 or -1 is the step makeShenPan adds to its index into the twelve shen.
        if ("亥子丑寅卯辰".contains(diPanZhi)) {
            // 贵人在 亥子丑寅卯辰，顺排
            return 1
        }
        // 贵人在 巳午未申酉戌，逆排
        return -1
    }


    // 神盘：天盘宫位号 -> 天将简称
    val shenPan = mutableMapOf<Int, String>()
    // 十二天将
    val shen12 = listOf("贵人","腾蛇","朱雀", "六合", "勾陈", "青龙", "天空", "白虎", "太常", "玄武", "太阴", "天后")

    // 十二天将的阴阳五行
    val shen2wxDict = mapOf(
        "贵人" to "阴土",
        "腾蛇" to "阴火",
        "朱雀" to "阳火",
        "六合" to "阴木",
        "勾陈" to "阳土",
        "青龙" to "阳木",
        "天空" to "阳土",
        "白虎" to "阳金",
        "太常" to "阴土",
        "玄武" to "阳水",
        "太阴" to "阴金",
        "天后" to "阴水"
    )

    // 十二天将的本家干支
    val shen2placeDict = mapOf(
        "贵人" to "己丑",
        "腾蛇" to "丁巳",
        "朱雀" to "丙午",
        "六合" to "乙卯",
        "勾陈" to "戊辰",
        "青龙" to "甲寅",
        "天空" to "戊戌",
        "白虎" to "庚申",
        "太常" to "己未",
        "玄武" to "癸亥",
        "太阴" to "辛酉",
        "天后" to "壬子"
    )

    // 十天干寄宫
    val jiGongGan2zhiDict = mapOf(
        "甲" to "寅",
        "乙" to "辰",
        "丙" to "巳",
        "戊" to "巳",
        "丁" to "未",
        "己" to "未",
        "庚" to "申",
        "辛" to "戌",
        "壬" to "亥",
        "癸" to "丑"
    )

    // 十二天将简称
    val simpleShen12 = listOf("贵", "蛇", "雀", "合", "勾", "龙", "空", "虎", "常", "玄", "阴", "后")

    // 地盘地支上的天盘地支
    private fun getTianPanByDiPan(zhi: String) : String{
        // Returns the tian zhi standing over the given ground zhi; every chuan after the first is
        // derived by chaining this call.
        var n = getDiPan(zhi)
        return tianPan[n]!!
    }

    /**
     * Looks up the shen on the palace where this tian zhi sits.
     */
    private fun getShenPanByTianPan(zhi: String) : String{
        var n = getTianPan(zhi)
        return shenPan[n]!!
    }

    /**
     * Palace number of a tian zhi; first() throws if tianPan has not been built.
     */
    private fun getTianPan(zhi: String) : Int{
        var n = tianPan.filter{it.value == zhi}.keys.first()
        return n
    }

    /**
     * Keys are the day gan followed by 昼 or 夜, e.g. "乙夜" gives 申. All ten gans appear with both
     * suffixes, giving 20 keys.
     */
    val guiRen2zhiDict = mapOf(
        "甲昼" to "丑",
        "戊昼" to "丑",
        "庚昼" to "丑",
        "甲夜" to "未",
        "戊夜" to "未",
        "庚夜" to "未",
        "乙昼" to "子",
        "己昼" to "子",
        "乙夜" to "申",
        "己夜" to "申",
        "丙昼" to "亥",
        "丁昼" to "亥",
        "丙夜" to "酉",
        "丁夜" to "酉",
        "壬昼" to "巳",
        "癸昼" to "巳",
        "壬夜" to "卯",
        "癸夜" to "卯",
        "辛昼" to "午",
        "辛夜" to "寅"
    )

    /**
     * getDayNight checks only this list, so any other zhi, including every entry of nightDiZhis,
     * counts as 夜.
     */
    val dayDiZhis = listOf("卯", "辰", "巳", "午", "未", "申")
    val nightDiZhis = listOf("子", "丑", "寅", "酉", "戌", "亥")

    val xingShu28Name = listOf(
        "斗", "牛", "女", "虚", "危", "室", "壁", "角", "亢", "底", "房", "心", "尾", "箕",
        "井", "鬼", "柳", "星", "张", "翌", "轸", "奎", "娄", "\u5191", "昂", "毕", "觜", "参"
    )

    val tianGan12s = listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸", "空", "亡")

    val jieQi24 = listOf(
        "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
        "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "春分", "清明", "谷雨", "立夏", "小满", "芒种"
    )

    val ganZhi20 = listOf(
        "丑", "癸", "子", "壬", "亥", "辰", "乙", "卯", "甲", "寅",
        "巳", "丙", "午", "丁", "未", "申", "庚", "酉", "辛", "戌"
    )

    val di2YueJiang = listOf("戌", "亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉")

    /**
     * Read by getYueJiangColorBy, whose !! throws for a zhi not listed here.
     */
    val di2Color: Map<String, Color> = mapOf(
        "戌" to Color.Green,
        "亥" to Color.Black,
        "子" to Color.Black,
        "丑" to Color.Black,
        "寅" to Color.Green,
        "卯" to Color.Green,
        "辰" to Color.Green,
        "巳" to Color.Red,
        "午" to Color.Red,
        "未" to Color.Red,
        "申" to Color.Green,
        "酉" to Color.Green
    )

    /**
     * Returns 昼 only for the six zhi in dayDiZhis and 夜 otherwise.
     */
    private fun getDayNight(diZhi: String) : String{
        if (dayDiZhis.contains(diZhi)) return "昼"
        else return "夜"
    }

    // 布贵人：由日干与昼夜找贵人所在天盘地支，
    // 再按贵人所临地盘地支决定顺排或逆排十二天将
    private fun makeShenPan() {
        // Rewrites all twelve palaces of shenPan, so nothing from a previous chart survives.
        log("*布贵人(即天将盘)")
        log("""
            起贵人歌诀如下：
            甲戊庚牛羊(甲戊庚日昼贵用丑，夜贵用未)，
            乙己鼠猴乡(乙己日昼贵子， 夜贵申)，
            丙丁猪鸡位(丙丁日昼贵亥， 夜贵酉)，
            壬癸蛇兔藏(壬癸日昼贵巳， 夜贵卯)，
            六辛逢马虎(辛日昼贵用午， 夜贵用寅)，
            此是贵人方。
            """)

        // 时辰地支
        val shiDiZhi = hourGZ.last().toString()

        // 根据时辰地支确定昼夜
        var dayNight = getDayNight(shiDiZhi)

        // 日干 + 昼夜，比如： 甲昼、甲夜
        val shiZhi_guiRen = dayGZ.first().toString() + dayNight

        // Example: a 甲 day at hour 午 is 昼, so the key "甲昼" gives 丑. The !! only fails if the day
        // gan is not one of the ten gans.
        var guiRenDiZhi = guiRen2zhiDict[shiZhi_guiRen]!!

        log("时辰支:$shiDiZhi 确定: $dayNight  日贵人还是夜贵人")

        log("凡贵人在地盘亥子丑寅卯辰位的顺行， " +
                "在地盘巳午未申酉戌位则逆布。")

        // 天盘上贵人地支的宫位号
        var tianpanNum = getTianPan(guiRenDiZhi)
        // 贵人在地盘所在的地支
        var diPanDiZhi = diPan[tianpanNum]!!
        // The direction depends on the ground zhi under the palace where the tian zhi found above
        // sits, not on that zhi itself.
        val order = getShenOrder(diPanDiZhi)
        log("贵人在地盘:$diPanDiZhi , ${if (order == 1) "顺排" else "逆排"}")

        var shenIndex = 0

        // The palace number always moves forward and wraps 12 to 1, while shenIndex moves by order
        // and wraps at both ends. With order -1 and 贵 on palace 7, palace 8 gets 后 (index 11),
        // palace 9 gets 阴, and so on.
        for (i in 1..12) {
            shenPan[tianpanNum] = simpleShen12[shenIndex]
            // This getTianPan takes an Int, so the log shows the tian zhi on the current palace.
            log("天盘:${getTianPan(tianpanNum)} -> ${shen12[shenIndex]}")
            tianpanNum++
            if (tianpanNum == 13) tianpanNum = 1
            // 顺排或逆排取下一个天将
            shenIndex += order
            if (shenIndex == -1) shenIndex = 11
            if (shenIndex == 12) shenIndex = 0
        }
    }

    fun getShenPan(index: Int) : String {
        return shenPan[index]!!
    }

    /**
     * Goes from zhi to palace to abbreviation to full name; this works because shen12 and
     * simpleShen12 list the same twelve shen at the same indexes.
     */
    fun getShenPan(zhi: String) : String {
        if (zhi.isEmpty()) return ""
        val index = getTianPanGongNum(zhi)
        val shenPanShen = shenPan[index]!!
        val index2 = simpleShen12.indexOf(shenPanShen)
        return shen12[index2]
    }


    val tianGans = listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")

    // 六十甲子按地支位置归集的天干
    val lay4 = mutableListOf<String>()
    /**
     * Distributes the sixty gan-zhi pairs by zhi. Slot 0 collects j = 0, 12, 24, 36, 48, whose
     * gans are 甲丙戊庚壬, so each of the twelve slots ends up with five gans.
     */
    init {
        for (i in 0 until 12) lay4.add("")
        for (j in 0 until 60) {
            val zh = tianGans[j % 10]
            val zhi = j % 12
            lay4[zhi] += "$zh"
        }
    }


    // 排四课：一、二课由日干寄宫起，三、四课由日支起
    private fun make4Ke(){
        // Needs tianPan and shenPan already built; each ke is a ground zhi with the tian zhi over
        // it and that tian zhi's shen.
        log("*排四课")

        log("""
            先看日干寄宫在何宫，以该地支天地两盘支起一、二课；再看日支，也以其宫天地两盘起三、四课。
            """.trimIndent()
        )

        log("""
           十个天干寄在地支的宫位，原则是：“阳干寄禄，阴干寄冠带”。
           列表如下：
           甲 乙 丙 丁 戊 己 庚 辛 壬 癸
           寅 辰 巳 未 巳 未 申 戌 亥 丑
""")

        // 日干
        val riGan = dayGZ.first().toString()
        // 日支
        val riZhi = dayGZ.last().toString()

        // 一课：日干寄宫
        val diZhi1 = jiGongGan2zhiDict[riGan]!!

        // 寄宫上的天盘地支
        val tianPanZhi = getTianPanByDiPan(diZhi1)

        // 天盘地支上的天将
        val shenPanShen = getShenPanByTianPan(tianPanZhi)

        // 第一课
        ke1.gan = riGan
        // Only ke1 gets a gan; ke2..ke4 keep whatever gan their SiKe already holds. Example with
        // the 亥-on-寅 board and day 甲子: 甲 lodges at 寅 (palace 3), so ke1 is 亥 over 寅.
        ke1.diZhi = diZhi1
        ke1.tianZhi = tianPanZhi
        ke1.shen = shenPanShen
        log("一课: 日干:${ke1.gan} 寄宫:${ke1.diZhi} " +
                "对应天盘:${ke1.tianZhi} 神:${ke1.shen}")

        // 以一课上神为下，取其上的天盘地支
        val tianPanZhi2 = getTianPanByDiPan(tianPanZhi)
        // ke2 stands on ke1's tian zhi; in the example, ground 亥 (palace 12) carries 申, so ke2 is
        // 申 over 亥.
        val shenPanShen2 = getShenPanByTianPan(tianPanZhi2)

        // 第二课
        ke2.diZhi = tianPanZhi
        ke2.tianZhi = tianPanZhi2
        ke2.shen = shenPanShen2
        log("二课: 干阳:${ke2.diZhi}  " +
                    "对应天盘:${ke2.tianZhi} 神:${ke2.shen}")


        // 三课：日支
        val diZhi3 = riZhi
         // Continuing the example, day zhi 子 (palace 1) carries 酉, so ke3 is 酉 over 子.
         val tianPanZhi3 = getTianPanByDiPan(diZhi3)

         val shenPanShen3 = getShenPanByTianPan(tianPanZhi3)

        // 第三课
        ke3.diZhi = diZhi3
        ke3.tianZhi = tianPanZhi3
        ke3.shen = shenPanShen3
        log("三课: 日支:${ke3.diZhi}  " +
                    "对应天盘:${ke3.tianZhi} 神:${ke3.shen}")


        // 以三课上神为下，取其上的天盘地支
         val tianPanZhi4 = getTianPanByDiPan(tianPanZhi3)

         // ke4 stands on ke3's tian zhi; ground 酉 (palace 10) carries 午, so ke4 is 午 over 酉.
         val shenPanShen4 = getShenPanByTianPan(tianPanZhi4)

        // 第四课
        ke4.diZhi = tianPanZhi3
        ke4.tianZhi = tianPanZhi4
        ke4.shen = shenPanShen4
        log("四课: 支阳:${ke4.diZhi}  " +
                "对应天盘:${ke4.tianZhi} 神:${ke4.shen}")
    }

    /**
     * These four objects are reused across charts, and make4Ke overwrites their zhi and shen
     * fields each time.
     */
    var ke1 = SiKe()
    var ke2 = SiKe()
    var ke3 = SiKe()
    var ke4 = SiKe()

    /**
     * make3Chuan replaces these with fresh instances, so a chart where no rule applies leaves them
     * blank rather than holding old values.
     */
    var chuan1 = SanChuan()
    var chuan2 = SanChuan()
    var chuan3 = SanChuan()



    // 五行相克表
    val wxXiangke = listOf("金木", "木土", "土水", "水火", "火金")

    // 天干阴阳表
    val tianGanYingYangDict = mapOf(
        "甲" to "阳",
        "乙" to "阴",
        "丙" to "阳",
        "丁" to "阴",
        "戊" to "阳",
        "己" to "阴",
        "庚" to "阳",
        "辛" to "阴",
        "壬" to "阳",
        "癸" to "阴"
    )

    /**
     * Alternates from 子 as 阳, which matches getDiZhiYingYangWX's rule that odd palaces are 阳.
     */
    val diZhiYingYangDict = mapOf(
        "子" to "阳",
        "丑" to "阴",
        "寅" to "阳",
        "卯" to "阴",
        "辰" to "阳",
        "巳" to "阴",
        "午" to "阳",
        "未" to "阴",
        "申" to "阳",
        "酉" to "阴",
        "戌" to "阳",
        "亥" to "阴",
    )

    val diZhiWuXingDict = mapOf(
        "寅" to "木",
        "卯" to "木",
        "巳" to "火",
        "午" to "火",
        "申" to "金",
        "酉" to "金",
        "亥" to "水",
        "子" to "水",
        "辰" to "土",
        "戌" to "土",
        "丑" to "土",
        "未" to "土"
    )

    val tianGanWuXingDict = mapOf(
        "甲" to "木",
        "乙" to "木",
        "丙" to "火",
        "丁" to "火",
        "戊" to "土",
        "己" to "土",
        "庚" to "金",
        "辛" to "金",
        "壬" to "水",
        "癸" to "水"
    )

    /**
     * Inverse of jiGongGan2zhiDict; zhi with no lodged gan are absent, which is why the count
     * functions read it with ?: emptyList().
     */
    val jiGongZhi2gansDict = mapOf(
        "寅" to listOf("甲"),
        "辰" to listOf("乙"),
        "巳" to listOf("丙", "戊"),
        "未" to listOf("丁", "己"),
        "申" to listOf("庚"),
        "戌" to listOf("辛"),
        "亥" to listOf("壬"),
        "丑" to listOf("癸")
    )


    fun zhenKeLog(){
        log("""
        贼克课有三种情况：始入、重审、元首。
        始入：四课中有下神贼上神（下克上为贼）。则以此上神为初传，中传是初传地支在地盘本位对应的天盘地支。同理，末传是中传地支在地盘本位对应的天盘地支。
        重审：四课中有上神克下神，也有下神贼上神。则取下神贼上神的“上神”为初传。中传和末传找法与上同。
        元首：四课中没有下神贼上神，只有上神克下神。则取上神克下神的上神为初传。中传和末传取法同上。
""")
    }

    fun zhenKeResultLog() {
        log(jiuZongMen)
        log("初:${chuan1.zhi} 中:${chuan2.zhi} 末:${chuan3.zhi}")
    }

    /**
     * Both lists are cleared at the start of make3Chuan; each ke lands in at most one of them
     * because 下克上 is tested first.
     */
    var topKeBottoms = mutableListOf<SiKe>()    // 上神克下神的课
    val bottomKeTops = mutableListOf<SiKe>()    // 下神贼上神的课

    /**
     * Resets results and lists, classifies ke1..ke4 by which side overcomes the other, then tries
     * 伏呤, 返呤 and the rule chain in a fixed order.
     */
    private fun make3Chuan() {
        log("*发三传")
        topKeBottoms.clear()
        bottomKeTops.clear()
        chuan1 = SanChuan()
        chuan2 = SanChuan()
        chuan3 = SanChuan()
        jiuZongMen = ""
        ke1.setupWX()
        log("""
一课:  ${ke1.tianZhi} --- ${ke1.gan} ${ke1.diZhi}
        上 :${ke1.tianWx} ${ke1.tianYingYang}
        下 :${ke1.diWx} ${ke1.diYingYang}
""")
        if (ke1.isBottomKeTop()) {
            // 下克上为贼
            log("下克上")
            bottomKeTops.add(ke1)
        } else if (ke1.isTopKeBottom()) {
            log("上克下")
            topKeBottoms.add(ke1)
        } else log("无克")

        ke2.setupWX()
        log("""
二课:  ${ke2.tianZhi} --- ${ke2.gan} ${ke2.diZhi}
        上 :${ke2.tianWx} ${ke2.tianYingYang}
        下 :${ke2.diWx} ${ke2.diYingYang}
""")
        if (ke2.isBottomKeTop()) {
            // 下克上为贼
            log("下克上")
            bottomKeTops.add(ke2)
        } else if (ke2.isTopKeBottom()) {
            log("上克下")
            topKeBottoms.add(ke2)
        } else log("无克")

        ke3.setupWX()
        log("""
三课:  ${ke3.tianZhi} --- ${ke3.gan} ${ke3.diZhi}
        上 :${ke3.tianWx} ${ke3.tianYingYang}
        下 :${ke3.diWx} ${ke3.diYingYang}
""")
        if (ke3.isBottomKeTop()) {
            // 下克上为贼
            bottomKeTops.add(ke3)
            log("下克上")
        } else if (ke3.isTopKeBottom()) {
            topKeBottoms.add(ke3)
            log("上克下")
        } else log("无克")

        ke4.setupWX()
        log("""
四课:  ${ke4.tianZhi} --- ${ke4.gan} ${ke4.diZhi}
        上 :${ke4.tianWx} ${ke4.tianYingYang}
        下 :${ke4.diWx} ${ke4.diYingYang}
""")
        if (ke4.isBottomKeTop()) {
            // 下克上为贼
            bottomKeTops.add(ke4)
            log("下克上")
        } else if (ke4.isTopKeBottom()) {
            topKeBottoms.add(ke4)
            log("上克下")
        } else log("无克")

        log("上克下: ${topKeBottoms.size} 下克上:${bottomKeTops.size}")

        // 伏呤：三课天盘与地盘相同
        log("检查是伏呤盘吗? 天盘 地盘 一样 静止")
        // Because tianPan is a rotation, ke3 matching its own ground zhi means every palace
        // carries its own zhi.
        if (ke3.diZhi == ke3.tianZhi ) {
            fuLing()
            return
        }
        log("不是伏呤盘")
        // 返呤：三课天盘与地盘相冲
        log("检查是返呤盘吗? 天盘 地盘 相冲")
        // Example: ke3 over 子 with tian 午 counts as 返呤, since 子 maps to 午 here; that means the
        // whole board is turned by six palaces.
        val krSanKeChong = diZhiLiuChongDict[ke3.diZhi]!!
        log("与三课地支:${ke3.diZhi} 相冲地支:$krSanKeChong")
        if (ke3.tianZhi == krSanKeChong) {
            fanLing()
            return
        }
        log("不是返呤盘")


        // 检查一下贼克盘
        if (zhenKe())   return
        // 检查一下遥克盘
        if (yaoKe())    return
        // 检查一下昴星盘
        if (maoXing())  return
        // 检查一下别责盘
        if (bianZhe())  return
        // 检查一下八专盘
        if (baZhuang())  return

    }

    private fun fuLing() {
        log("伏呤")
        log("""
            一、有克，
            只有六乙和六癸日，因为乙寄辰宫，木克土，癸寄丑宫，土克水，直接取克神发用。
            六乙日，初传辰发用为自刑，中传取日支，末取中刑，如中传又为自刑，末传取中传之六冲支。
            六癸日，初传丑发用，中取初刑，末取中刑，（只有丑戌未）；
            二、无克，
            其余八个天干无克，
            阳日取干上神发用，中末取刑，如初传为自刑，中传取日支，末取中刑。
            阴日取支上神发用，中末取刑，如初传为自刑，中传取干上神，末取中刑。
            三刑，寅刑巳、巳刑申、申刑寅；丑刑戌、戌刑未、未刑丑；子刑卯、卯刑子；辰午酉亥自刑。
            """)

        // Rule for chu: on 乙 or 癸 days, or when ke1.diYingYang is 阳, chu is ke1's tian zhi;
        // otherwise it is ke3's.
        jiuZongMen = "伏呤"

        // 六乙、六癸日或阳日取干上神，其余阴日取支上神
        val chuDiZhi = if (listOf("乙", "癸").contains(ke1.gan) || ke1.diYingYang == "阳") {
            log("初传:${ke1.tianZhi}), 有克 或 无克阳日，取干上神发用")
            ke1.tianZhi
        } else {
            log("初传:${ke3.tianZhi}, 无克  阴日，取支上神发用")
            ke3.tianZhi
        }

        // 中传，刑初传
        val zhongDiZhi1 = diZhiXiangXingDict[chuDiZhi]!!
        log("中传 , 初传相刑 : $zhongDiZhi1")
        // 初传自刑时另取中传
        var zhongDiZhi = zhongDiZhi1
        // Self-punishing zhi such as 辰 map to themselves in diZhiXiangXingDict, so chu 辰 would
        // repeat as zhong; zhong is taken from the other ke instead.
        if (chuDiZhi == zhongDiZhi1) {
            log("初为自刑")
            zhongDiZhi = if (listOf("乙", "癸").contains(ke1.gan) || ke1.diYingYang == "阳") {
                log("中传:${ke3.tianZhi}, 阳日、六乙日、六癸日取支上神为中传")
                ke3.tianZhi
            } else {
                log("中传:${ke1.tianZhi},阴日，非六乙日、六癸,中传取干上神")
                ke1.tianZhi
            }
        }

        // 末传，刑中传
        var moDiZhi1 = diZhiXiangXingDict[zhongDiZhi]!!
        log("末传,中传相刑 : $moDiZhi1")
        // 中传自刑，取中传六冲地支
        if (zhongDiZhi == moDiZhi1) {
            // A self-punishing zhong is replaced by its opposite from diZhiLiuChongDict, e.g. 午
            // becomes 子.
            moDiZhi1 = diZhiLiuChongDict[zhongDiZhi]!!
            log("末传:$moDiZhi1, 中传自刑，取中所冲之神")
        }
        // Example: chu 子 gives zhong 卯, whose punishment is 子 again, so mo becomes the opposite of
        // 卯, namely 酉.
        if (diZhiXiangXingDict[zhongDiZhi]!! == chuDiZhi) {
            moDiZhi1 = diZhiLiuChongDict[zhongDiZhi]!!
            log("初、中互刑，如：子、卯，末取中所冲之神, " +
                    "末传:$moDiZhi1")
        }
        // The name depends first on chu being self-punishing, then on ke1.diYingYang.
        if (diZhiXiangXingDict[chuDiZhi]!! == chuDiZhi) {
            jiuZongMen = "伏呤 杜传卦"
        } else if (ke1.diYingYang == "阳") {
            jiuZongMen = "伏呤 自任卦"
        } else {
            jiuZongMen = "伏呤 自信卦"
        }
        log(jiuZongMen)

        // 构造结果
        chuan1.zhi = chuDiZhi
        chuan2.zhi = zhongDiZhi
        chuan3.zhi = moDiZhi1

        log("初:$chuDiZhi 中:$zhongDiZhi 末:$moDiZhi1")
    }


    private fun fanLing() {
        log("返呤")
        // If zhenKe succeeds below, it overwrites this name with its own.
        jiuZongMen = "返呤"
        // 有贼克时按贼克法发用

        if (zhenKe()) {
            return
        }

        // Reached only when zhenKe found neither list usable.
        log("无克")

        // 无克：初传取日支驿马，中传取支上神，末传取干上神
        log("返吟无克取支之驿马为用，中用支上神，末用干上神")
        log("申子辰马在寅，寅午戌马在申，巳酉丑马在亥，亥卯未马在巳")
        val dayZhi = ke3.diZhi      // 日支
        // 日支的驿马
        val firstZhi = zhi2YiHorseDict[dayZhi]!!
        // Example: day zhi 子 gives first chuan 寅 from zhi2YiHorseDict; the middle and last are the
        // tian zhi over the day zhi and over the gan's lodging place.
        val middleZhi = ke3.tianZhi  // 日支上神
        val moZhi = ke1.tianZhi     // 日干上神

        log("日支:$dayZhi 驿马:$firstZhi")
        log("初:$firstZhi 中:$middleZhi 末:$moZhi")
        jiuZongMen = "返呤 无依卦"
        log(jiuZongMen)

        chuan1.zhi = firstZhi
        chuan2.zhi = middleZhi
        chuan3.zhi = moZhi
    }

    /**
     * Returns false only when both ke lists are empty; with several entries in one list the result
     * is whatever biYong returns.
     */
    private fun zhenKe(): Boolean {
        // 下贼上优先，其次上克下；多课相克时转比用

        if (bottomKeTops.size == 1) {
            zhenKeLog()
            if (topKeBottoms.size > 0) {
                jiuZongMen = "贼克 重审卦"
            } else {
                jiuZongMen = "贼克 始入"
            }
            val ch1 = bottomKeTops.first()
            chuan1.zhi = ch1.tianZhi
            // Each later chuan is the tian zhi over the ground palace of the previous one. On the
            // 亥-on-寅 board, chu 亥 gives 申 and 申 gives 巳.
            chuan2.zhi = getTianPanByDiPan(chuan1.zhi)
            chuan3.zhi = getTianPanByDiPan(chuan2.zhi)
            zhenKeResultLog()
            return true
        }
        if (bottomKeTops.size > 1) {
            return biYong(bottomKeTops)
        }
        if (topKeBottoms.size == 1) {
            zhenKeLog()
            jiuZongMen = "贼克 元首卦"
            val ch1 = topKeBottoms.first()
            chuan1.zhi = ch1.tianZhi
            chuan2.zhi = getTianPanByDiPan(chuan1.zhi)
            chuan3.zhi = getTianPanByDiPan(chuan2.zhi)
            zhenKeResultLog()
            return true
        }
        if (topKeBottoms.size > 1) {
            return biYong(topKeBottoms)
        }

        return false
    }

    private fun yaoKe() : Boolean{
        // isBaZhuan logs its day list on every call, so this log text appears even on charts that
        // are not 八专.
        if (isBaZhuan()) return false

        // 二三四课上神克日干的课
        val krSanChuan = mutableListOf<SiKe>()
        // ke1.diWx serves as the element tested against the tian zhi of ke2..ke4; the second group
        // is checked only when no tian zhi overcomes it.
        if (ke2.isTopKeWx(ke1.diWx)) {
            krSanChuan.add(ke2)
        }
        if (ke3.isTopKeWx(ke1.diWx)) {
            krSanChuan.add(ke3)
        }
        if (ke4.isTopKeWx(ke1.diWx)) {
            krSanChuan.add(ke4)
        }
        if (krSanChuan.isEmpty()) {
            // 日干克二三四课上神的课
            if (ke2.isWxKeTop(ke1.diWx)) {
                krSanChuan.add(ke2)
            }
            if (ke3.isWxKeTop(ke1.diWx)) {
                krSanChuan.add(ke3)
            }
            if (ke4.isWxKeTop(ke1.diWx)) {
                krSanChuan.add(ke4)
            }
            if (krSanChuan.isEmpty()) return false
            log("有日干遥克二三四课上神")
        } else {
            log("有二三四课上神克日干者")
        }

        log("""
        遥克
        若四课中，上下全不相贼克，则试以遥克取之。即以日干为主，与二三四课上之支神相对较之；
若有一上神克日干者，取为初传，谓之神遥克日，名‘蒿矢课’。
若二三四课上神不克日干，则视日干遥克二三四课上神否？若有一上神被日干克者，取以为用，谓之日遥克神，名‘弹射课’。
若有两神克日干、或日干克两神，亦须选择神与日干阴阳相比者为初传
""")

        val tianZhis = krSanChuan.map { it.tianZhi }
        // If every matching ke carries the same tian zhi, that zhi is used directly; otherwise
        // biYong chooses, and jiuZongMen may then be replaced by biYong or shehai.
        if (tianZhis.toSet().size  == 1) {
            val ydz1 = krSanChuan.first().tianZhi
            val zhongDiZhi = getTianPanByDiPan(ydz1)
            val moDiZhi = getTianPanByDiPan(zhongDiZhi)

            jiuZongMen = "遥克卦"
            log(jiuZongMen)
            chuan1.zhi = ydz1
            chuan2.zhi = zhongDiZhi
            chuan3.zhi = moDiZhi
            log("初:$ydz1 中:$zhongDiZhi 末:$moDiZhi")
            return true
        }
        jiuZongMen = "遥克卦"
        return biYong(krSanChuan)
    }

    // 昴星盘
    private fun maoXing(): Boolean {
        val keSet = setOf(ke1.tianZhi, ke2.tianZhi, ke3.tianZhi, ke4.tianZhi)
        // Runs only when all four tian zhi differ, which also keeps it from ever overlapping
        // bianZhe.
        if (keSet.size != 4) return false

        log("""
昴星
四课俱备，既无上下贼克、又无遥克，则为昴星课。阳日取地盘酉宫上神为初传，支上之神为中传，干上之神为末传。是名虎视转蓬。
阴日则取天盘酉下之神为初传，干上之神为中传，支上之神为末传。是名冬蛇掩目。
""")

        var chu: String
        var zhong: String
        var mo: String

        if (ke1.diYingYang == "阳") {
            val you1 = "酉"
            // On the 亥-on-寅 board, ground 酉 (palace 10) carries 午, so a 阳 day starts with 午.
            chu = getTianPanByDiPan(you1)
            zhong = ke3.tianZhi     // 日支上神
            mo = ke1.tianZhi        // 日干上神
            jiuZongMen = "昂星 虎视卦"
            log("阳日取地盘酉宫上神为初传:$chu，支上之神为中传:$zhong，干上之神为末传:$mo")
        } else {
            // 天盘酉下之神
            chu = getDiPan(getTianPan("酉")).toString()
            zhong = ke1.tianZhi     // 日干上神
            mo = ke3.tianZhi        // 日支上神
            jiuZongMen = "昂星 冬蛇掩目"
            log("阴日则取天盘酉下之神为初传:$chu，干上之神为中传:$zhong，支上之神为末传:$mo")
        }

        log(jiuZongMen)
        chuan1.zhi = chu
        chuan2.zhi = zhong
        chuan3.zhi = mo
        log("初:$chu 中:$zhong 末:$mo")
        return true
    }

    // 别责法
    private fun bianZhe(): Boolean {
        val keSet = setOf(ke1.tianZhi, ke2.tianZhi, ke3.tianZhi, ke4.tianZhi)
        if (keSet.size == 4) return false
        // Proceeds only when exactly three distinct tian zhi remain among the four ke.
        if (keSet.size != 3) return false

        log("""
别责法
若四课不全，有2课相同，实际只有3课，用别责法。
阳日取日干五合的天干寄宫上神为发用初传，中传与末传都为日干上神；
阴日取日支三合后一位发用（即日支三合局后面那个地支，如寅日，寅午戌三合，寅后面是午，即午发用，午日用戌，戌日用寅，其余同理，）中传与末传也都是日干上神。
""")

        val ydz1 : String
        if (ke1.diYingYang == "阳") {
            // Example: gan 甲 pairs with 己, which lodges at 未, and chu becomes the tian zhi over 未.
            val heGan = tianGanHeDict[ke1.gan]!!
            val heGanJiDi = jiGongGan2zhiDict[heGan]!!
            ydz1 = getTianPanByDiPan(heGanJiDi)
            log("阳日, 日干:${ke1.gan} 五合 $heGan 的天干寄宫 $heGanJiDi 上神 $ydz1 ")
        } else {
            // Steps four places along zhi12: 寅 (2) gives 午 (6), 午 gives 戌 (10), and 戌 wraps to 寅
            // via (10 + 4) % 12 = 2.
            val i = (zhi12.indexOf(ke3.diZhi) + 4) % 12
            ydz1 = zhi12[i]
            log("阴日取日支三合后一位发用, $ydz1")
        }

        val zhong1 = ke1.tianZhi
        val mo1 = ke1.tianZhi
        chuan1.zhi = ydz1
        chuan2.zhi = zhong1
        chuan3.zhi = mo1
        log("初:$ydz1 中:$zhong1 末:$mo1")
        jiuZongMen = "别责卦"
        return true
    }

    // 八专法
    private fun isBaZhuan() : Boolean {
        // Decides by exact dayGZ match against these five pairs; it logs its explanation on every
        // call, including when the result is false.
        val baZhuanDays = listOf("甲寅", "庚申", "丁未", "己未", "癸丑")
        val daysText = baZhuanDays.joinToString(" ")
        log("四课 变两课 ， 干寄宫 与支相同")
        log("日干支是: $daysText")
        return baZhuanDays.contains(dayGZ)
    }
    /**
     * Runs last in the chain, so it only acts when every earlier rule returned false.
     */
    private fun baZhuang(): Boolean {
        if (!isBaZhuan()) return false


        log("""
        八专
 若干支同处一位，则四课只得两课矣。如甲寅日、庚申日、癸丑日、丁未己未日等。若二课有上克下克，仍以贼克、比用、涉害三法取之。若无上下克，不复取遥克；盖遥者远也，干支同位，不能谓之远也。此以八专之法用之。阳日则从干之阳神（即第一课上神）在天盘顺数三神为用；阴日则从支之阴神（即第四课上神）在天盘逆数三神为用；若顺数、逆数俱同干上之神，则三传归一，是名独足，凡占不利。
""")
        var chu: String
        val zhong: String
        val mo: String
        if (ke1.diYingYang == "阳") {
            val ke1ShangShen = getTianPan(ke1.tianZhi)
            // Counts three palaces forward including the start, wrapping past 12: ke1's tian zhi
            // on palace 11 gives 13, so the palace becomes 11 - 10 = 1.
            val chuNum = ke1ShangShen + 2
            chu = getTianPan(if (chuNum > 12) ke1ShangShen - 10 else chuNum)
            zhong = ke1.tianZhi
            mo = ke1.tianZhi
            log("阳日则从干之阳神（即第一课上神）在天盘顺数三神为用")
        } else {
            val ke4ShangShen = getTianPan(ke4.tianZhi)
            val chuNum = ke4ShangShen - 2
            // Counts three palaces backward, wrapping below 1: ke4's tian zhi on palace 2 gives 0,
            // so the palace becomes 2 + 10 = 12.
            chu = getTianPan(if (chuNum < 1) ke4ShangShen + 10 else chuNum)
            zhong = ke1.tianZhi
            mo = ke1.tianZhi
            log("阴日则从支之阴神（即第四课上神）在天盘逆数三神为用")
        }

        log("中传、末传取日干上神。")
        jiuZongMen = "八专卦"
        chuan1.zhi = chu
        chuan2.zhi = zhong
        chuan3.zhi = mo
        log("初:$chu 中:$zhong 末:$mo")
        return true
    }

    /**
     * Keeps the ke whose tian zhi has the same yin-yang as ke1.diYingYang. Exactly one decides at
     * once; otherwise shehai receives either all matching ke or, if none match, the whole list.
     */
    private fun biYong(keList: List<SiKe>): Boolean {
        // 取与日干阴阳相同的上神
        val ke1s = mutableListOf<SiKe>()
        for (ke in keList) {
            log("课上神:${ke.tianZhi} ${ke.tianYingYang}  " +
                    "日干:${ke1.gan} ${ke1.diYingYang}")
            if (ke.tianYingYang == ke1.diYingYang) {
                ke1s.add(ke)
            }
        }

        // 只有一个时直接发用
        if (ke1s.size == 1) {
            log("""
            比用课
            在四课中，有两课或三课下贼上，或有两课或三课上克下的情况。
            这种情况发传方法是：初传，以日天干为准，如果日天干为阳，则初传在所有下贼上（或上克下）中选取阳上神。
            如果日干为阴，则初传在所有下贼上（或上克下）中选取阴上神。
            如果在所有下贼上（或上克下）中存在多个阴或阳上神，用涉害课发传。
            有了初传，中传和末传取用方法与贼克课相同。
            """)
            jiuZongMen = "比用 知一卦"
            val chu = ke1s.first()
            chuan1.zhi = chu.tianZhi
            chuan2.zhi = getTianPanByDiPan(chuan1.zhi)
            chuan3.zhi = getTianPanByDiPan(chuan2.zhi)
            log(jiuZongMen)
            log("初:${chuan1.zhi} 中:${chuan2.zhi} 末:${chuan3.zhi}")
            return true
        }

        // 没有与日干阴阳相同的上神时，全部课参与涉害
        if (ke1s.isEmpty()) {
            return shehai(keList)
        }

        return shehai(ke1s)
    }


    /**
     * Judges the whole list by its first entry, which decides which count function shehai uses for
     * every entry; keList[0] throws on an empty list.
     */
    private fun isTopKeBottom(keList: List<SiKe>) : Boolean {
        return keList[0]?.let {
            val tianDecBot = it.tianWx + it.diWx
            wxXiangke.contains(tianDecBot)
        }?: false
    }

    /**
     * A pair counts as overcoming only if the concatenated elements appear in wxXiangke; same
     * elements such as "金金" never do.
     */
    private fun isLeftKeRight(leftWx: String, rightWx: String) : Boolean{
        val key = leftWx + rightWx
        return wxXiangke.contains(key)
    }


    /**
     * Counts how often the tian zhi's element overcomes the ground zhi and the lodged gans it
     * passes on its way home.
     */
    private fun getTopKeBottomCount(ke: SiKe) : Int{
        var cnt = 0

        val startZhi = ke.tianZhi
        log("$startZhi 被克次数")
        var upZhiNum = getTianPan(startZhi)
        // The walk starts at the palace after the one the tian zhi sits on and stops on reaching
        // the ground palace of that same zhi, so at most twelve palaces are visited.
        for (j in 0 until 12) {
            upZhiNum += 1
            if (upZhiNum > 12) upZhiNum -= 12
            val diZhi = getDiPan(upZhiNum)
            if (diZhi == startZhi) break
            // 比较所经地支及其寄宫天干的五行

            // 地支所带的天干
            val gans = jiGongZhi2gansDict[diZhi]?: emptyList()
            // 地支五行
            val zhiWX = diZhiWuXingDict[diZhi]!!
            log("$startZhi ${ke.tianWx} 克？$diZhi $zhiWX   ")
            if (isLeftKeRight(ke.tianWx, zhiWX)) {
                cnt++
                log("克, $cnt)")
            } else log("无克")

            // 寄宫天干的五行
            for (gan in gans) {
                val ganuWX = tianGanWuXingDict[gan]!!
                log("$startZhi ${ke.tianWx} 克？ 寄宫干 $gan $ganuWX ")
                if (isLeftKeRight(ke.tianWx, ganuWX)) {
                    cnt++
                    log("克, $cnt)")
                } else log("无克")
            }
        }

        return cnt
    }

    /**
     * Example: tian 子 (水) on palace 10 passes 戌 (土, gan 辛) and 亥 (水, gan 壬) before reaching 子.
     * Only 戌 overcomes 水, so the count is 1.
     */
    private fun getBottomKeTopCount(ke: SiKe) : Int{
        var cnt = 0

        val startZhi = ke.tianZhi
        log("$startZhi) 被克次数")
        var upZhiNum = getTianPan(startZhi)
        for (j in 0 until 12) {
            upZhiNum += 1
            if (upZhiNum > 12) upZhiNum -= 12
            val diZhi = getDiPan(upZhiNum)
            if (diZhi == startZhi) break
            // 比较所经地支及其寄宫天干的五行

            // 地支所带的天干
            val gans = jiGongZhi2gansDict[diZhi]?: emptyList()
            // 地支五行
            val zhiWX = diZhiWuXingDict[diZhi]!!
            log("$diZhi $zhiWX 克？  $startZhi ${ke.tianWx}")
            if (isLeftKeRight(zhiWX, ke.tianWx)) {
                cnt++
                log("克, $cnt")
            } else log("无克")

            // 寄宫天干的五行
            for (gan in gans) {
                val ganuWX = tianGanWuXingDict[gan]!!
                log("寄宫干 $gan $ganuWX 克？  $startZhi ${ke.tianWx}")
                if (isLeftKeRight(ganuWX, ke.tianWx)) {
                    cnt++
                    log("克, $cnt")
                } else log("无克")
            }
        }

        return cnt
    }

    /**
     * Ties are settled in stages: highest count, then a ground zhi in 寅巳申亥, then in 子午卯酉, then the
     * day's yin-yang.
     */
    private fun shehai(keList: List<SiKe>): Boolean {
        // 涉害课
        val msg = """
涉害课
是在比用课解决不了的情形，用涉害来解决。
在四课中，有两课下贼上，或有两课上克下的情况。上神都是阳或都是阴，无法通过比用规则找出初传。
出现了这种情况。按如下方法找发用就是涉害课：
1、比较两个相比（指阴阳属性相同的上神）的上神，到天地盘中比较谁的被克或被贼的次数多。比较的具体方法，是从天盘上神地支位置开始，运动到上神地支在地盘本位所经历的被克或被贼次数。以次数多者的上神发用，作为初传。（计算被克或被贼次数时，要考虑干支寄宮。）
2、如果比较两个上神的被克或被贼次数一样，就按两者在天地盘中天盘的位置确定发传。四孟位优先发传，如果无四孟位，那么按四仲位发传。四季位不能发传。（四孟位为“寅、巳、申、亥”是四季开始的月份。四仲位“子、午、卯、酉”是四季中间的那个月。四季为“辰、戌、丑、未”是四季最后一个月。）
3、如果按照四孟和四仲还是不能决出两个上神的胜负。按大六壬规则，如果日干属阳，则日干上神发传；如果日干属阴，则日支上神发传。
"""

        log(msg)
        // 计算上神被贼或被克的次数
        val topKeCounts = mutableListOf<Int>()
        // Every entry is counted in the same direction, decided from the first entry alone.
        val isTop = isTopKeBottom(keList)
        for (ke in keList) {
            val cnt = if (isTop) getTopKeBottomCount(ke) else getBottomKeTopCount(ke)
            topKeCounts.add(cnt)
        }

        // 找到最大次数
        val maxCnt = topKeCounts.maxOrNull()!!
        log("最大涉害深度: $maxCnt)")

        // 取出次数最大的上神
        val candicateKeList = mutableListOf<SiKe>()
        // Candidates keep keList order, so in the stages below the earliest candidate meeting a
        // condition wins.
        for (i in topKeCounts.indices) {
            if (topKeCounts[i] == maxCnt) {
                candicateKeList.add(keList[i])
                log("${keList[i].tianZhi}")
            }
        }

        // 候选上神只有一个，直接发用
        if (candicateKeList.size == 1) {
            val ydz1 = candicateKeList.first().tianZhi
            val zhongDiZhi = getTianPanByDiPan(ydz1)
            val moDiZhi = getTianPanByDiPan(zhongDiZhi)
            jiuZongMen = "涉害卦"
            log("涉害卦")
            chuan1.zhi = ydz1
            chuan2.zhi = zhongDiZhi
            chuan3.zhi = moDiZhi
            log("初:$ydz1 中:$zhongDiZhi 末:$moDiZhi")
            return true
        }

        // 次数相同时，四孟位优先发传
        log("涉害深度相同")
        log("四孟位优先发传")
        // 上神所临地盘地支为 寅、巳、申、亥
        for (ke in candicateKeList) {
            val krSanChuan =ke.tianZhi
            // Looks up the ground zhi under the candidate's tian zhi by going through its palace
            // number.
            val krDiPan = getDiPan(getTianPan(krSanChuan))
            log("上神:$krSanChuan 对应的地盘下神:$krDiPan")
            if ("寅巳申亥".contains(krDiPan)) {
                val zhongDiZhi = getTianPanByDiPan(krSanChuan)
                val moDiZhi = getTianPanByDiPan(zhongDiZhi)

                jiuZongMen = "涉害 见机卦"
                log("四孟位为 寅、巳、申、亥 是四季开始的月份。" +
                        krSanChuan
                )
                log(jiuZongMen)
                chuan1.zhi = krSanChuan
                chuan2.zhi = zhongDiZhi
                chuan3.zhi = moDiZhi
                log("初:$krSanChuan 中:$zhongDiZhi 末:$moDiZhi")
                return true
            }
        }

        // 四仲位发传
        log("四仲位发传")
        // Reached only if no tied candidate stands on 寅巳申亥.
        for (ke in candicateKeList) {
            val krSanChuan =ke.tianZhi
            val krDiPan = getDiPan(getTianPan(krSanChuan))
            log("上神:$krSanChuan 对应的地盘下神:$krDiPan")
            if ("子午卯酉".contains(krDiPan)) {
                val zhongDiZhi = getTianPanByDiPan(krSanChuan)
                val moDiZhi = getTianPanByDiPan(zhongDiZhi)

                jiuZongMen = "涉害 察微卦"
                log("四仲位 子、午、卯、酉 是四季中间的那个月, " +
                        krSanChuan
                )
                log(jiuZongMen)
                chuan1.zhi = krSanChuan
                chuan2.zhi = zhongDiZhi
                chuan3.zhi = moDiZhi
                log("初:$krSanChuan 中:$zhongDiZhi 末:$moDiZhi")
                return true
            }
        }

        log("四孟和四仲还是不能决出两个上神的胜负")

        // 如果日干属阳，则日干上神发传；
        if (ke1.diYingYang == "阳") {
            val ydz1 = ke1.tianZhi
            val zhongDiZhi = getTianPanByDiPan(ydz1)
            val moDiZhi = getTianPanByDiPan(zhongDiZhi)
            jiuZongMen = "涉害 复等卦"
            log("日干属阳，则日干上神发传")
            log(jiuZongMen)
            chuan1.zhi = ydz1
            chuan2.zhi = zhongDiZhi
            chuan3.zhi = moDiZhi
            log("初:$ydz1 中:$zhongDiZhi 末:$moDiZhi")
            return true
        }

        // 如果日干属阴，则日支上神发传；
        val ydz1 = ke3.tianZhi
        val zhongDiZhi = getTianPanByDiPan(ydz1)
        val moDiZhi = getTianPanByDiPan(zhongDiZhi)
        jiuZongMen = "涉害 复等卦"
        log("日干属阴，则日支上神发传")
        log(jiuZongMen)
        chuan1.zhi = ydz1
        chuan2.zhi = zhongDiZhi
        chuan3.zhi = moDiZhi
        log("初:$ydz1 中:$zhongDiZhi 末:$moDiZhi")
        return true
    }

}

/**
 * first() throws NoSuchElementException if diZhi is not the zhi of any monthJiangs row.
 */
fun DaLiuRenManager.getYueJiangBy(diZhi: String): String {
    return monthJiangs.first { it.zhi == diZhi }.jiang
}

fun DaLiuRenManager.getYueJiangColorBy(diZhi: String): Color {
    return di2Color[diZhi]!!
}

/**
 * The yin index mirrors the yang index around zero: index 3 gives 六合 and (−3 + 12) % 12 = 9 gives
 * 玄武, while index 0 gives 贵人 for both. The index must be 0..11 for the yang lookup.
 */
fun DaLiuRenManager.getShen(index: Int): Pair<String, String> {
    // 返回的 Pair分别是阳神信息和阴神信息
    val yangIndex = index
    val yinIndex = (-index + 12) % 12
    return Pair(shen12[yangIndex], shen12[yinIndex])
}


/**
 * Palace numbers follow diPan, so palace 1 returns 子 with 水.
 */
fun DaLiuRenManager.getDiZhiInfo(index: Int): Pair<String, String> {
    // 返回的 Pair分别是地支 和 地支属性
    val diZhi = diPan[index]!!
    val diZhiAtt = diZhiWuXingDict[diZhi]!!
    return Pair(diZhi, diZhiAtt)
}

/**
 * Same lookup as getYueJiangBy, with the same exception for an unknown zhi.
 */
fun DaLiuRenManager.getYueJiang(zhi: String): String {
    return monthJiangs.first { it.zhi == zhi }.jiang
}

/**
 * Odd palaces are 阳 because diPan puts 子 on palace 1 and alternates from there, matching
 * diZhiYingYangDict.
 */
fun DaLiuRenManager.getDiZhiYingYangWX(index: Int): Pair<String, String> {
    // 返回的 Pair分别是阴 或者 阳， 和 地支属性
    val yingYang = if (index % 2 == 1) "阳" else "阴"
    val diZhi = diPan[index]!!
    val diZhiAtt = diZhiWuXingDict[diZhi]!!
    return Pair(yingYang, diZhiAtt)
}

/**
 * Same index rule as getShen(index), but returns only the yang or the yin shen.
 */
fun DaLiuRenManager.getShen(index: Int, isYang: Boolean): String {
    val _index = if (isYang) {
        index
    } else {
        (-index + 12) % 12
    }
    return shen12[_index]
}

fun DaLiuRenManager.getWXOf(shen: String): String {
    return shen2wxDict[shen]!!
}
fun DaLiuRenManager.getPlaceOf(shen: String): String {
    return shen2placeDict[shen]!!
}

/**
 * Within one xun the gan index minus the zhi index stays constant, so that difference identifies
 * the xun. 甲子 gives 0 and 甲子; 丙子 gives 2 and 甲戌; 癸亥 gives 9 - 11 = -2 and 甲寅. Any other difference
 * returns "", and an empty ganZhi makes first() throw.
 */
fun DaLiuRenManager.findXunShou(ganZhi: String):String {
    log(
        """
    
    干支 找到 旬首
    古代用来六十甲子，共有六个旬，其中每一旬的第一个称为“旬首”，
    
    """.trimIndent()
    )

    val firstChar = ganZhi.first().toString()
    val lastChar = ganZhi.last().toString()
    val diff = tianGans.indexOf(firstChar) - zhi12.indexOf(lastChar)
    val xunShou =  when (diff) {
        -10 -> "甲戌"
        -8 -> "甲申"
        -6 -> "甲午"
        -4 -> "甲辰"
        -2 -> "甲寅"
        0 -> "甲子"
        2 -> "甲戌"
        4 -> "甲申"
        6 -> "甲午"
        8 -> "甲辰"
        else -> ""
    }

    log("干支:$ganZhi 所属旬: $xunShou")

    return xunShou
}
