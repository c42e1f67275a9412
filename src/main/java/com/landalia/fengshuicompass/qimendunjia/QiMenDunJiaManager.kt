/*
 * Builds a Qi Men Dun Jia chart for one solar date and time, and keeps every result in this
 * singleton's mutable fields. setDateTime is the single driver: it takes the four pillars and
 * solar terms from LunarManager, chooses yang or yin and the ju number, then fills the earth,
 * heaven, spirit, star and door plates in a fixed order, because each step reads fields set by the
 * one before. The get* methods then read those plates one gong at a time for display. Gong 5 has
 * no slot on the rotating plates and lodges in gong 2, and every step appends its explanation to
 * help.
 */
package com.landalia.fengshuicompass.qimendunjia

import com.landalia.fengshuicompass.models.LunarManager

object QiMenDunJiaManager {
    const val centerNum = 5
    const val centerStar = "天禽"

    /**
     * Solar-term names starting from winter solstice; nothing in this object reads this list.
     */
    val jieQi24 = arrayOf("冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪").toList()

    /**
     * The twelve terms that give delta = 1 (yang dun); every other term gives yin.
     */
    val yangDun = listOf("冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种")
    /**
     * The ju number for each term, as a triple indexed 0, 1, 2 for upper, middle and lower yuan.
     * For 冬至, upper gives 1, middle 7 and lower 4.
     */
    val jieQi2juDict = mapOf(
        "冬至" to listOf(1, 7, 4),
        "小寒" to listOf(2, 8, 5),
        "大寒" to listOf(3, 9, 6),
        "立春" to listOf(8, 5, 2),
        "雨水" to listOf(9, 6, 3),
        "惊蛰" to listOf(1, 7, 4),
        "春分" to listOf(3, 9, 6),
        "清明" to listOf(4, 1, 7),
        "谷雨" to listOf(5, 2, 8),
        "立夏" to listOf(4, 1, 7),
        "小满" to listOf(5, 2, 8),
        "芒种" to listOf(6, 3, 9),
        "夏至" to listOf(9, 3, 6),
        "小暑" to listOf(8, 2, 5),
        "大暑" to listOf(7, 1, 4),
        "立秋" to listOf(2, 5, 8),
        "处暑" to listOf(1, 4, 7),
        "白露" to listOf(9, 3, 6),
        "秋分" to listOf(7, 1, 4),
        "寒露" to listOf(6, 9, 3),
        "霜降" to listOf(5, 8, 2),
        "立冬" to listOf(6, 9, 3),
        "小雪" to listOf(5, 8, 2),
        "大雪" to listOf(4, 7, 1),
    )

    //洛书 顺时针转
    val luoShu = listOf(1, 8, 3, 4, 9, 2, 7, 6)

    /**
     * Gong number to trigram name; centre gong 5 maps to an empty string.
     */
    val gua8Pan = mapOf(1 to "坎", 8 to "艮", 3 to "震", 4 to "巽", 9 to "离", 2 to "坤", 7 to "兑", 6 to "乾", 5 to "")

    val yuanDanPan =
        listOf("坎☵一", "艮☶八", "震☳三", "巽☴四", "离☲九", "坤☷二", "兑☱七", "乾☰六")
    val num2ChineseDict = mapOf(1 to "一", 8 to "八", 3 to "三", 4 to "四", 9 to "九", 2 to "二", 7 to "七", 6 to "六", 5 to "五")
    /**
     * Stacked labels returned by getSquareViewGuaGong; key 5 gives an empty label.
     */
    val yuanDanPanDict = mapOf(
        1 to "坎\n☵\n一",
        8 to "艮\n☶\n八",
        3 to "震\n☳\n三",
        4 to "巽\n☴\n四",
        9 to "离\n☲\n九",
        2 to "坤\n☷\n二",
        7 to "兑\n☱\n七",
        6 to "乾\n☰\n六",
        5 to ""
    )

    // 九星
    val star8 = listOf("天蓬", "天任", "天冲", "天辅", "天英", "天芮", "天柱", "天心")
    /**
     * The star that originally sits in each gong, with 天禽 in the centre; setDateTime takes
     * dutyStar from here by the duty gong.
     */
    val star2InitGongNumDict = mapOf(
        1 to "天蓬",
        8 to "天任",
        3 to "天冲",
        4 to "天辅",
        9 to "天英",
        2 to "天芮",
        7 to "天柱",
        6 to "天心",
        5 to "天禽"
    )
    /**
     * The same order as star8, with 天芮 carrying the centre star, so these entries match the keys
     * of star2JiXiongDict.
     */
    val star8ForPan = listOf("天蓬", "天任", "天冲", "天辅", "天英", "天芮天禽", "天柱", "天心")
    val star2JiXiongDict =
        mapOf("天蓬" to "凶", "天任" to "吉", "天冲" to "吉", "天辅" to "吉", "天英" to "凶", "天芮天禽" to "吉", "天柱" to "凶", "天心" to "吉")

    //八门，九宫中，除了中宫以外的八宫，和八卦一一对应
    val men8 = listOf("休", "生", "伤", "杜", "景", "死", "惊", "开")
    /**
     * The door that originally sits in each gong; centre 5 borrows 死, the door of 坤 2, so a duty
     * gong of 5 gives duty door 死.
     */
    val men2InitGongNumDict =
        mapOf(1 to "休", 8 to "生", 3 to "伤", 4 to "杜", 9 to "景", 2 to "死", 7 to "惊", 6 to "开", 5 to "死")
    val men2JiXiongDict =
        mapOf("休" to "吉", "生" to "吉", "伤" to "凶", "杜" to "凶", "景" to "凶", "死" to "凶", "惊" to "凶", "开" to "吉")


    //八神
    val shen8 = listOf("值符", "腾蛇", "太阴", "六合", "白虎", "玄武", "九地", "九天")
    val shen2jiXiongDict =
        mapOf("值符" to "吉", "腾蛇" to "凶", "太阴" to "吉", "六合" to "吉", "白虎" to "凶", "玄武" to "凶", "九地" to "吉", "九天" to "吉")
    /**
     * Inputs and text results of the latest setDateTime call, overwritten on each call and read by
     * getPanHeadInfo.
     */
    var year = 0
    var month  = 0
    var day  = 0
    var hour  = 0
    var minute  = 0
    var chineseYear  = ""
    var chineseMonth  = ""
    var chineseDay  = ""
    var yearGZ  = ""
    var monthGZ  = ""
    var dayGZ  = ""
    var hourGZ  = ""
    var prevJieQiInfo  = ""
    var nextJieQiInfo  = ""
    /**
     * The six-yi stem of the xun head (for example 己 for 甲戌), the xun head pillar, and the void
     * branches of the hour.
     */
    var xunShouGan  = ""
    var xunShou  = ""
    var xunKong  = ""
    var dutyDoor  = ""
    var dutyStar  = ""


    //奇门遁甲排盘 天干
    val gang10 = listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    /**
     * Order in which the three qi and six yi are laid on the earth plate, starting from 戊.
     */
    val gang9 = listOf("戊", "己", "庚", "辛", "壬", "癸", "丁", "丙", "乙")

    //奇门遁甲排盘 地支
    val zhi12 = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    val zhi2NumDict = mapOf(
        "子" to 1,
        "丑" to 2,
        "寅" to 3,
        "卯" to 4,
        "辰" to 5,
        "巳" to 6,
        "午" to 7,
        "未" to 8,
        "申" to 8,
        "酉" to 10,
        "戌" to 11,
        "亥" to 12
    )
    /**
     * Branch to the outer gong it belongs to, used to place the two void branches.
     */
    val zhi2GongDict =
        mapOf("子" to 1, "丑" to 8, "寅" to 8, "卯" to 3, "辰" to 4, "巳" to 4, "午" to 9, "未" to 2, "申" to 2, "酉" to 7, "戌" to 6, "亥" to 6)

    //下元、中元、上元 所包含的日干支
    const val bottomYuans = "甲戌　乙亥　丙子　丁丑　戊寅 己丑　庚寅　辛卯　壬辰　癸巳 甲辰　乙巳　丙午　丁未　戊申 " +
            "己未　庚申　辛酉　壬戌　癸亥"
    const val middleYuans = "己巳　庚午　辛未　壬申　癸酉 甲申　乙酉　丙戌　丁亥　戊子 " +
            "己亥　庚子　辛丑　壬寅　癸卯 甲寅　乙卯　丙辰　丁巳　戊午"
    /**
     * The three strings each list twenty day pillars; setDateTime tests the day pillar against
     * them by substring search.
     */
    const val topYuans = "甲子　乙丑　丙寅　丁卯　戊辰 " +
            "己卯　庚辰　辛巳　壬午　癸未 甲午　乙未　丙申　丁酉　戊戌 " +
            "己酉　庚戌　辛亥　壬子　癸丑"

    /**
     * Default branches of the eight outer gongs, in the same clockwise order as luoShu.
     */
    val zhi12ForPan = listOf("子", "丑寅", "卯", "辰巳", "午", "未申", "酉", "戌亥")    //奇门遁甲排盘, 宫位默认地支
    val xunShouDict =
        mapOf("甲子" to "戊", "甲戌" to "己", "甲申" to "庚", "甲午" to "辛", "甲辰" to "壬", "甲寅" to "癸")    //奇门遁甲排盘
    /**
     * Horse gong for each hour branch, following the groups written out in findHourseGongNum.
     */
    val zhi2HorseGongDict =
        mapOf("子" to 8, "丑" to 6, "寅" to 2, "卯" to 4, "辰" to 8, "巳" to 6, "午" to 2, "未" to 4, "申" to 8, "酉" to 6, "戌" to 2, "亥" to 4)
    /**
     * 1 to 9 once setDateTime has run; delta is +1 for yang and -1 for yin, and it sets the
     * direction of stepping on the earth plate, the doors and the spirits.
     */
    var juNum = 1
    var delta = 1
    /**
     * Gong where the hour stem sits on the earth plate, which anchors the heaven, spirit and star
     * plates.
     */
    var targetGongNum = 0
    /**
     * Gong where the xun head stem sits on the earth plate.
     */
    var dutyGongNum = 0
    /**
     * Gong reached by counting hours from the xun head; it anchors the door plate.
     */
    var targetDoorGongNum = 0
    var horseGong = 0
    /**
     * Up to two gongs for the void branches; both entries are the same gong when the two branches
     * share one.
     */
    val xunKongGongs = mutableListOf<Int>()
    /**
     * Plates keyed by gong number. diPan holds all nine gongs; the other four hold only the eight
     * outer gongs after setDateTime.
     */
    val diPan = mutableMapOf<Int, String>()
    val tianPan = mutableMapOf<Int, String>()
    val star8Pan = mutableMapOf<Int, String>()
    val men8Pan = mutableMapOf<Int, String>()
    val shen8Pan = mutableMapOf<Int, String>()

    /**
     * Step-by-step explanation text, cleared at the start of each setDateTime.
     */
    val help = mutableListOf<String>()

    /**
     * Runs the whole chart; the order of the calls below matters, because each step reads fields
     * written by earlier ones.
     */
    fun setDateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        help.clear()
        QiMenDunJiaManager.year = year
        QiMenDunJiaManager.month = month
        QiMenDunJiaManager.day = day
        QiMenDunJiaManager.hour = hour
        QiMenDunJiaManager.minute = minute
        // Every lunar and ganzhi field below is read from LunarManager after this call.
        LunarManager.setSoloarDate(year, month, day, hour, minute, 0)
        LunarManager.month
        chineseYear = LunarManager.yearInChinese
        chineseMonth = LunarManager.monthInChinese
        chineseDay = LunarManager.dayInChinese
        yearGZ = LunarManager.yearInGanZhi
        monthGZ = LunarManager.monthInGanZhi
        dayGZ = LunarManager.dayInGanZhi
        hourGZ = LunarManager.timeInGanZhi
        log("*第一步：根据起盘时间排出四柱 干支纪年")
        log("公历: ${year}年${month}月${day}日  ${hour}时${minute}分\n" +
                "干支历: ${yearGZ}  ${monthGZ} ${dayGZ}  $hourGZ")
        val preJieQi = LunarManager.preJieQi
        val preJieQiDateTime = LunarManager.preJieQiDateTime
        val nextJieQi = LunarManager.nextJieQi
        val nextJieQiDateTime = LunarManager.nextJieQiDateTime
        prevJieQiInfo = "$preJieQi: $preJieQiDateTime"           // 上一节气
        nextJieQiInfo = "$nextJieQi: $nextJieQiDateTime"           // 下一节气
        log("*第二步：根据二十四节气奇门遁甲定局图，定出用阴遁还是阳遁")
        log("根据问测日期时间得到所在节气:")
        log("$prevJieQiInfo -- $nextJieQiInfo")
        // Yang or yin depends only on the previous solar term, not on the next one.
        delta = if (preJieQi in yangDun) 1 else -1 // 阴阳遁
        log("根据 所在节气 $preJieQi, 确定 阳遁局 还是 阴遁局")
        log("阳遁局所在节气:")
        log(yangDun.joinToString(","))
        log("确定为:${if (delta == 1) "阳遁局" else "阴遁局"}")
        log("根据日干支确定 上元，中元， 下元")
        val juIndex: Int
        var yuanType = ""
        // A pillar found in none of the strings leaves yuanType empty and uses index 0.
        if (dayGZ in topYuans) {
            yuanType = "上元"
            juIndex = 0
            log("上元所包含的日干支:")
            log(topYuans)
            log(yuanType)
        } else if (dayGZ in middleYuans) {
            yuanType = "中元"
            juIndex = 1
            log("中元所包含的日干支:")
            log(middleYuans)
            log(yuanType)
        } else if (dayGZ in bottomYuans) {
            yuanType = "下元"
            juIndex = 2
            log("下元所包含的日干支:")
            log(bottomYuans)
            log(yuanType)
        } else {
            yuanType = ""
            juIndex = 0
        }
        // Throws if preJieQi is not one of the 24 term keys. Example: 春分 with a middle-yuan day
        // gives listOf(3, 9, 6)[1] = 9.
        juNum = jieQi2juDict[preJieQi]!![juIndex]
        log("根据 $preJieQi + $yuanType 确定局数: $juNum")
        // The earth plate must exist before any stem can be found by gong below.
        makeDiPan()
        log("*第四步：值符和值使")
        log("只有先找到了值符和值使，才能转动天盘和人盘。")
        xunKong = LunarManager.timeXunKong

        // Sets xunShou and xunShouGan, which the duty-gong lookup needs.
        findXunShouGan(hourGZ)

        dutyGongNum = findDiPanTianGang(xunShouGan)
        log("根据旬首遁的干，在地盘中找到 当前值班宫位 $dutyGongNum 宫")
        // The duty gong can be 1 to 9, and both dictionaries have all nine keys, 5 included.
        dutyDoor = men2InitGongNumDict[dutyGongNum]!!
        dutyStar = star2InitGongNumDict[dutyGongNum]!!
        // 时干为甲时，落宫即值班宫位，否则取时干在地盘中的宫位
        val monitorMethodIndex: String = hourGZ.first().toString()
        // 甲 is not in gang9, so its gong cannot be found on the earth plate; an 甲 hour uses the
        // duty gong itself.
        targetGongNum = if (monitorMethodIndex == "甲") {
            dutyGongNum
        } else {
            findDiPanTianGang(monitorMethodIndex)
        }

        log("由时辰 干 $monitorMethodIndex 确定要去的宫位在地盘中, $targetGongNum 宫")
        log("\n        在奇门遁甲中，当时辰是甲子、甲戌、甲申、甲午、甲辰、甲寅这个六个时辰时，不论飞盘还是转盘，起出来的局都是伏吟局。\n")
        // These three plates all start from targetGongNum. findDutyDoorGong must run before
        // makeDoorPan.
        makeTianPan()
        makeShenPan()
        makeStarPan()
        log("*第八步:排八门（计算时阳遁前跳、阴遁后跳，排盘时永远顺转）")
        findDutyDoorGong()
        makeDoorPan()
        findXunKongGongNums()
        findHourseGongNum()
    }

    /**
     * Steps one place clockwise on the eight-gong ring. Gong 5 is not on the ring, so indexOf
     * gives -1 and the result is gong 1; callers turn 5 into 2 before calling.
     */
    private fun getRotateNextGong(currentGong: Int): Int {
        return luoShu[(luoShu.indexOf(currentGong) + 1) % luoShu.size]
    }

    // 取该天干在地盘所在宫（中五宫按坤二宫算）顺转的下一宫的地盘天干
    private fun getRotateDiPanNext(currentGan: String): String {
        // Example, yang ju 4: 戊 is in gong 4, the next gong clockwise is 9, and this returns
        // diPan[9] = 癸.
        val gongI = findDiPanTianGang(currentGan).let { if (it == centerNum) 2 else it }
        val nextGong = getRotateNextGong(gongI)
        return diPan[nextGong]!!
    }

    /**
     * The centre star moves with 天芮, so 天禽 is treated as 天芮 before taking the next star.
     */
    private fun getRotateStarNext(currentStar: String): String {
        val movingStar = if (currentStar == centerStar) {
            "天芮"
        } else {
            currentStar
        }
        // star8 follows the same clockwise order as luoShu, so the next star lands on the next
        // gong.
        return star8[(star8.indexOf(movingStar) + 1) % 8]
    }

    private fun getZhiNum(zhi: String): Int? {
        return zhi2NumDict[zhi]
    }

    fun getSquareViewGuaGong(index: Int): String {
        return yuanDanPanDict[index]!!
    }

    private fun makeDiPan() {
        log("*第三步：根据上面查询到的定局情况，排地盘")
        log(
            "\n是什么局就把三奇六仪队伍里打头的“戊”写在九宫格中这个局数那个宫位，其他的三奇六仪按“戊己庚辛壬癸丁丙乙”的顺序，在九宫中按数字，阳遁顺跳、阴遁逆跳。\n" +
                    "        天干（三奇六仪）的顺序永远是：戊 己 庚 辛 壬 癸 丁 丙 乙。\n"
        )
        // Fills all nine gongs once each. Example, yang 4: 4戊 5己 6庚 7辛 8壬 9癸 1丁 2丙 3乙; yin 4: 4戊
        // 3己 2庚 1辛 9壬 8癸 7丁 6丙 5乙.
        diPan.clear()
        diPan[juNum] = gang9[0]
        var gongNum = juNum
        log("${gongNum}宫 ${diPan[gongNum]}")
        // The numeric step passes through 5; the wrap keeps the gong between 1 and 9.
        for (index in 1..8) {
            gongNum += delta
            if (gongNum > 9) {
                gongNum = 1
            }
            if (gongNum < 1) {
                gongNum = 9
            }
            diPan[gongNum] = gang9[index]
            log("${gongNum}宫 ${diPan[gongNum]}")
        }
    }

    /**
     * Gong 2 also shows the centre stem lodged with it.
     */
    fun getDiPan(gongNum: Int): String {
        if (gongNum == centerNum) return ""
        return if (gongNum == 2) {
            "${diPan[2]!!}${diPan[5]!!}"
        } else {
            diPan[gongNum]!!
        }
    }

    /**
     * Writes only the eight outer gongs and never key 5. The first stem is the xun head stem, or
     * diPan[2] when the xun head sits in gong 5; it goes on gong 2 when the target gong is 5. Each
     * later stem is the diPan stem of the gong clockwise from where the previous stem sits on diPan.
     */
    private fun makeTianPan() {
        // Clearing first leaves only the eight outer keys afterwards, with no key 5.
        tianPan.clear()
        log("*第五步:根据值班宫位， 和落宫，排天盘")
        log(
            "\n将旬首直接放在时干在地盘的宫位，作为天盘六仪，其他三奇六仪按地盘三奇六仪顺序转动排布，而不是象排地盘奇仪那样跳排，顺时针转和逆时针转的结果是相同的。\n"
        )
        var gan: String
        var gongNum: Int = targetGongNum
        // When the xun head stem sits in the centre it takes the place of 坤 2's stem.
        gan = if (dutyGongNum == centerNum) diPan[2]!! else xunShouGan
        if (gongNum == centerNum) {
            log("中宫五宫，寄于坤二宫")
            gongNum = 2
        }
        tianPan[gongNum] = gan
        log("$gongNum 宫 $gan")
        // Seven steps cover the remaining ring gongs, so the whole ring is filled.
        for (index in 1..7) {
            gongNum = getRotateNextGong(gongNum)
            gan = getRotateDiPanNext(gan)
            tianPan[gongNum] = gan
            log("${gongNum}宫 $gan")
        }
    }

    /**
     * The centre stem follows whichever stem equals earth gong 2's stem, so it appears in the gong
     * where that stem now sits.
     */
    fun getTianPan(gongNum: Int): String {
        if (gongNum == centerNum) return ""
        val gan = tianPan[gongNum]!!
        return if (gan == diPan[2]!!) {
            gan + diPan[5]!!
        } else {
            gan
        }
    }

    /**
     * 天禽 is shown together with 天芮, wherever 天芮 lands.
     */
    fun getStarPan(gongNum: Int): String {
        if (gongNum == centerNum) return ""
        val s = star8Pan[gongNum]!!
        return if (s == "天芮") s + centerStar else s
    }

    private fun makeStarPan() {
        star8Pan.clear()
        log("*第七步:排九星（永远顺转）")
        log(
            "\n旬首在地盘哪个宫，该宫在奇门遁甲原始盘里的星和门就叫小值符和值使门，\n" +
                    "分别相当于天上当班管事的神仙和地上当班管事的人。\n"
        )
        // Starts from the duty star on the hour-stem gong and walks clockwise through star8.
        var gongNum: Int = targetGongNum
        var gan: String = dutyStar
        if (gan == centerStar) {
            gan = "天芮"
        }
        if (gongNum == centerNum) {
            log("中宫五宫，寄于坤二宫")
            gongNum = 2
        }
        star8Pan[gongNum] = gan
        log("$gongNum" + "宫 " + gan)
        for (index in 1..7) {
            gongNum = getRotateNextGong(gongNum)
            gan = getRotateStarNext(gan)
            star8Pan[gongNum] = gan
            log("${gongNum}宫 $gan")
        }
    }

    fun getMenPan(gongNum: Int): String {
        if (gongNum == centerNum) return ""
        return men8Pan[gongNum]!! + "门"
    }

    fun getShenPan(gongNum: Int): String {
        if (gongNum == centerNum) return ""
        return shen8Pan[gongNum]!!
    }

    private fun makeShenPan() {
        shen8Pan.clear()
        log("*第六步:排八神(阳遁顺转、阴遁逆转), 神盘")
        log(
            "\n    将八神之首“值符”直接放时干在地盘奇仪的宫位，也就是旬首在天盘奇仪的位置，\n" +
                    "其他八神按“符蛇阴六白玄地天”的顺序在九宫格里顺时针转动排布，\n" +
                    "不同于地盘奇仪是按九宫数字从小到大或者从大到小跳着排布，这里只是顺转即可。\n" +
                    "大值符即八神之首“值符”。\n"
        )
        // Example, yang: 值符, 腾蛇, 太阴…; yin: 值符, 九天, 九地…, on consecutive clockwise gongs.
        var godIndex = 0
        var gongNum: Int = targetGongNum
        var god: String
        if (gongNum == centerNum) {
            log("五宫 跟随 坤二宫")
            gongNum = 2
        }
        god = shen8[godIndex]
        shen8Pan[gongNum] = god
        log("${gongNum}宫  $god")
        for (index in 1..7) {
            gongNum = getRotateNextGong(gongNum)
            // Adding 8 keeps the index non-negative when delta is -1 (0 becomes 7).
            godIndex = (godIndex + delta + 8) % 8
            shen8Pan[gongNum] = shen8[godIndex]
            log("${gongNum}宫  ${shen8[godIndex]}")
        }
    }

    /**
     * Returns the gong of a stem on the earth plate, or 1 when no value contains it, for example
     * for 甲 or an empty string.
     */
    private fun findDiPanTianGang(tianGang: String): Int {
        diPan.forEach {
            // A substring test; each earth gong holds a single stem, so at most one gong matches.
            if (tianGang in it.value) {
                return it.key
            }
        }
        return 1
    }

    private fun getDiZhiNext(current: String): String {
        return zhi12[(zhi12.indexOf(current) + 1) % 12]
    }

    fun getMenNext(current: String): String {
        return men8[(men8.indexOf(current) + 1) % 8]
    }

    /**
     * Counts hours from the xun head branch to the hour branch, stepping the gong by delta each
     * time. Example: xun 甲戌, hour 丙子, yang duty gong 3: 戌→亥→子 takes two steps, giving gong 5.
     */
    private fun findDutyDoorGong() {
        log("\n阳顺阴逆。先找到值使门，确定了，是八门之中的哪一门，再根据，时辰，看时辰，在那一旬，离旬首，隔几个时辰，就往后推几个。(阳顺阴逆推)\n")
        val hourZhi: String = hourGZ.last().toString()
        var xunShouZhi: String = xunShou.last().toString()
        var gongNum = dutyGongNum
        log("旬首支:$xunShou   时辰支:$hourZhi 当前宫位:${gongNum}宫")
        // Unlike the ring rotation, these steps pass through 5. If no match occurs,
        // targetDoorGongNum keeps its earlier value.
        for(index in 0..11) {
            if (xunShouZhi == hourZhi) {
                targetDoorGongNum = gongNum
                log("找到时辰支 当前支:$xunShouZhi 当前宫位:${gongNum}宫")
                return
            }
            xunShouZhi = getDiZhiNext(xunShouZhi)
            log("移动地支到:$xunShouZhi")
            gongNum += delta
            if (gongNum == 10) {
                gongNum = 1
            }
            if (gongNum == 0) {
                gongNum = 9
            }
            log("阳顺阴逆  走一步宫位, ${gongNum}宫")
        }
    }


    /**
     * The duty door goes on the gong found above (5 becomes 2), then 休生伤杜景死惊开 follows clockwise.
     */
    private fun makeDoorPan() {
        men8Pan.clear()
        log("按“休生伤杜景死惊开”的顺序在九宫格里顺转排布八门")
        var door: String = dutyDoor
        var gongNum: Int = targetDoorGongNum
        if (gongNum == centerNum) {
            gongNum = 2
        }
        men8Pan[gongNum] = dutyDoor
        log("$gongNum"+"宫 ${dutyDoor}")

        for (index in 1..7) {
            gongNum = getRotateNextGong(gongNum)
            door = getMenNext(door)
            men8Pan[gongNum] = door
            log("$gongNum"+"宫 $door")
        }
    }

    /**
     * Uses the gap between stem and branch indices, which is constant within a xun. Example: 丙子 is
     * 2 - 0 = 2, giving 甲戌; 乙亥 is 1 - 11 = -10, also 甲戌.
     */
    private fun findXunShou(shiGanZhi: String): String {
        log("\n要想寻找值符和值使，首先要寻找旬首。\n那么何为旬首呢？十为一旬，十天或十个时辰也叫一旬，在时家奇门中，一旬指的是十个时辰。\n古代用来六十甲子来表示时辰，共有六个旬，其中每一旬的第一个时辰就称为“旬首”，是领班、分管的意思\n找出时辰干支的旬首，看属于哪一甲(六甲之一：甲子(戊)、甲戌(己)、甲申(庚)、甲午(辛)、甲辰(壬)、甲寅(癸)\n")
        val gan: String = shiGanZhi.first().toString()
        val zhi: String = shiGanZhi.last().toString()
        val monitorMethodIndex: Int = (gang10.indexOf(gan) - zhi12.indexOf(zhi))
        // Each xun head has two possible gaps (positive or negative) except 甲子 (0) and 甲寅 (-2); an
        // unmatched gap gives an empty string.
        val xunShou: String = when (monitorMethodIndex) {
            0 -> "甲子"
            2 -> "甲戌"
            4 -> "甲申"
            6 -> "甲午"
            8 -> "甲辰"
            -2 -> "甲寅"
            -4 -> "甲辰"
            -6 -> "甲午"
            -8 -> "甲申"
            -10 -> "甲戌"
            else -> ""
        }
        log("时辰:$shiGanZhi 所属旬: $xunShou")
        return xunShou
    }

    private fun findXunShouGan(shiGanZhi: String) {
        xunShou = findXunShou(shiGanZhi)
        // Throws when findXunShou returns no xun head.
        xunShouGan = xunShouDict[xunShou]!!
        log("\n        甲子戊,甲戌己,甲申庚,甲午辛,甲辰壬,甲寅癸\n")
        log("$xunShou $xunShouGan")
    }

    private fun findXunKongGongNums() {
        xunKongGongs.clear()
        log("*第九步:找到时辰 旬空 落宫")
        //找到时辰干支 旬首 获取旬空
        val dizhi1: String = xunKong.first().toString()
        val gong1 = zhi2GongDict[dizhi1]!!
        xunKongGongs.add(gong1)
        val dizhi2: String = xunKong.last().toString()
        val gong2 = zhi2GongDict[dizhi2]!!
        xunKongGongs.add(gong2)
    }

    fun getXunKong(gongNum: Int): String {
        return if (gongNum in xunKongGongs) "O" else ""
    }

    /**
     * Only the hour branch decides the horse gong; for example 子 gives gong 8.
     */
    private fun findHourseGongNum() {
        log("*第十步:找到时辰 马星 落宫")
        log(
            "\n            奇门中的马星就是各种数术里面的“驿马” 时辰\n" +
                    "            申子辰在寅，艮八宫\n" +
                    "            亥卯未在巳，巽四宫\n" +
                    "            寅午戌在申，坤二宫\n" +
                    "            巳酉丑在亥，乾六宫\n" +
                    "            "
        )
        //找到时辰干支 地支 获取马星
        val hourzhi: String = hourGZ.last().toString()
        val gong = zhi2HorseGongDict[hourzhi]!!
        horseGong = gong
    }

    fun getHorse(gongNum: Int): String {
        return if (horseGong == gongNum) "马" else ""
    }

    fun getDoor(index: Int): String {
        return "${men8[index]}"
    }

    fun getDoorJiXiong(door: String): String {
        return men2JiXiongDict[door]!!
    }

    /**
     * Index of a spirit in walking order for the current direction; with delta -1, index 1 is 九天.
     * index must be 0 to 7 or a multiple-of-8 shift of it.
     */
    fun getGod(index: Int): String {
        val godIndex = (index * delta + 8) % 8
        return shen8[godIndex]
    }

    fun getGodJiXiong(god: String): String {
        return shen2jiXiongDict[god]!!
    }
    fun getStar(index: Int): String {
        return star8ForPan[index]
    }
    fun getStarJiXiong(star: String): String? {
        return star2JiXiongDict[star]
    }

    /**
     * Lays the same stem sequence as makeDiPan, but writes it to both plates, key 5 included, and
     * logs nothing.
     */
    fun makeEarthHeavenPan() {
        diPan.clear()
        tianPan.clear()
        var gongNum: Int = juNum
        var gan: String = gang9[0]
        diPan[juNum] = gan
        tianPan[juNum] = gan
        for (index in 1..8) {
            gongNum += delta
            if (gongNum > 9) {
                gongNum = 1
            }
            if (gongNum < 1) {
                gongNum = 9
            }
            diPan[gongNum] = gang9[index]
            tianPan[gongNum] = gang9[index]
        }
    }

    /**
     * Gong 2 returns its own stem followed by the centre stem.
     */
    fun getEarthGan(index: Int): String {
        if (index == 2) {
            val gan: String = diPan[index]!!
            val guiGan: String = diPan[5]!!
            return "$gan$guiGan"
        }
        return diPan[index]!!
    }

    /**
     * Reading gong 2 needs tianPan[5], which only makeEarthHeavenPan writes.
     */
    fun getHeavenGan(index: Int): String {
        if (index == 2) {
            val gan: String = tianPan[index]!!
            val guiGan: String = tianPan[5]!!
            return "$gan$guiGan"
        }
        return tianPan[index]!!
    }

    fun getTitle(): String {
        return if (delta == 1) {
            "阳遁${juNum}局"
        } else {
            "阴遁${juNum}局"
        }
    }

    /**
     * Builds the chart header from the fields set by setDateTime; num2ChineseDict has all nine
     * gongs, so a landing gong of 5 shows 五.
     */
    fun getPanHeadInfo(): String {
        val ju: String = if (delta == 1) "阳遁 ${num2ChineseDict[juNum]}局" else "阴遁 ${num2ChineseDict[juNum]}局"
        return "\n公历: ${year}年${month}月${day}日  ${hour}时${minute}分\n" +
                "农历: ${yearGZ}年${chineseMonth}月${chineseDay}日   ${hourGZ.last()}时\n" +
                "干支历: ${yearGZ}  ${monthGZ} ${dayGZ}  $hourGZ\n" +
                "${prevJieQiInfo}\n" +
                "${nextJieQiInfo}\n" +
                "${ju}\n" +
                "旬首: $xunShou(${xunShouGan}) 旬空: $xunKong\n" +
                "值符 ${dutyStar}星 落${num2ChineseDict[targetGongNum]}宫\n" +
                "值使 ${dutyDoor}门 落${num2ChineseDict[targetDoorGongNum]}宫\n\n"
    }

    /**
     * Every step writes here, so help reads as an ordered trace of the last chart.
     */
    fun log(text: String) {
        help.add(text)
    }


}
