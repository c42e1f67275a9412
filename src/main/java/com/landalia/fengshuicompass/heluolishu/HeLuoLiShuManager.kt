/*
 * Builds a He Luo Li Shu birth chart from a sex and a Gregorian birth time. setInput stores the
 * inputs and runs processPaiPan, which turns the four pillars into stem and branch numbers, sums
 * the odd and even numbers into 天数 and 地数, reduces each sum to a trigram number and gets the 先天
 * hexagram from BaGuaManager. The later stages must run in this order: processPaiPan2 (元堂 line),
 * processPaiPan3 (后天 hexagram), processPaiPan4 (大运 age ranges) and processPaiPan5 (流年 hexagrams),
 * because each reads fields the one before it wrote. All state lives in the mutable fields of one
 * object and is overwritten on every run, while help collects a step-by-step explanation. Hexagram
 * ids are handled as six-character strings of '1' (yang) and '0' (yin), with index 5 as the bottom
 * line and index 0 as the top; positions (元堂位, 动爻) count 1 to 6 from the bottom, so index = 6 -
 * position.
 */
package com.landalia.fengshuicompass.heluolishu

import com.nlf.calendar.Solar
import com.landalia.fengshuicompass.models.BaGuaManager
import java.util.Calendar
import java.util.Date

/**
 * As a Kotlin object there is one shared instance, so a second setInput replaces every result of
 * the first, and the display getters read whatever the latest run left behind.
 */
object HeLuoLiShuManager {
    // 夏至到冬至之间的节气
    private val afterSummerDataSource = arrayOf(
        "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
        "秋分", "寒露", "霜降", "立冬", "小雪", "大雪"
    )

    /**
     * Used as a list index into sexYingYang and sexWomanMan and as a 0/1 switch in getGuaBy, in
     * the trigram swap and in the six-line 元堂 rules. Any value other than 0 or 1 throws
     * IndexOutOfBoundsException once processPaiPan reaches the sex lookup.
     */
    var selectSex = 0 // 0女, 1男
    /**
     * These five fields have no initializer: the init block fills them from the current time and
     * setInput overwrites them. month is 1-based, unlike Calendar's month field.
     */
    var year: Int
    var month: Int
    var day: Int
    var hour: Int
    var minute: Int
    /**
     * The pillars are two-character stem+branch strings from the calendar library; processPaiPan
     * reads the first character as the stem and the last as the branch.
     */
    var yearGZ = "" // 年柱
    /**
     * This is the "阳"/"阴" of the year pillar's stem, not of the Gregorian year. getGuaBy, the
     * upper/lower trigram swap and the choice of 流年 method all read it, so it is set before any of
     * them runs.
     */
    var yearYingYang = "" // 年阴阳
    var monthGZ = "" // 月柱
    var dayGZ = "" // 日柱
    var hourGZ = "" // 时柱
    /**
     * processPaiPan2 searches yaoDiZhis for this branch to find the 元堂 line.
     */
    var hourZ = "" // 时支
    var sexGZ = ""
    /**
     * True when the last solar term before birth is one of the twelve from 夏至 to 大雪, meaning birth
     * falls in [夏至, 冬至). Only the six-yang and six-yin 元堂 layouts read it.
     */
    var isAfterSummer = false
    /**
     * Name of the solar term before birth, shown in the trace.
     */
    var birthJieQi = ""


    /**
     * Multi-line summary of sex, solar date, lunar date and the surrounding solar terms, rebuilt
     * on each run that passes the year check.
     */
    var inputInfo = ""


    /**
     * Eight characters plus their stem 十神 line, rebuilt on each run that passes the year check.
     */
    var outputInfo = ""

    /**
     * The 先天 name, id and info are assigned at the end of processPaiPan from the hexagram that
     * BaGuaManager.get64Gua returns.
     */
    var xianTianGuaName: String = ""
    //  先天卦ID
    var xianTianGuaId: String = "" // 卦ID
    var xianTianGuaInfo: String = "" // 卦详情
    var xianTianGuaSecret: String = "" // 卦天机
    /**
     * Position 1..6 counted from the bottom line. processPaiPan2 sets it and every later stage
     * reads it; the matching index into the id string is 6 - value.
     */
    var xianTianGuaYuanTangWei: Int = 1 // 元堂位

    var houTianGuaName: String = ""
    // 后天卦ID
    var houTianGuaId: String = "" // 卦ID
    var houTianGuaInfo: String = "" // 卦详情
    var houTianGuaSecret: String = "" // 卦天机
    /**
     * processPaiPan3 sets this to the position the flipped 元堂 line lands on after the trigram
     * exchange; the default of 2 stays until that stage runs.
     */
    var houTianGuaYuanTangWei: Int = 2 // 元堂位

    /**
     * Raw sums of the odd and even pillar numbers before reduction, shown by getTianDiShuInfo.
     */
    var tianShu = 0
    var diShu = 0

    /**
     * "阳" for hour branches 子 through 巳 and "阴" otherwise. It decides whether processPaiPan2
     * counts yang or yin lines and which branch list feeds the 元堂 layout.
     */
    var hourYinYang = ""

    /**
     * Empty after a run that passes the check. It is set only when the year is outside 1864..2043;
     * processPaiPan then returns before touching any chart field, so the previous chart values
     * remain.
     */
    var errorMessage = ""


    /**
     * Starts the inputs at the current local date and time so a picker has a default; nothing is
     * computed until setInput.
     */
    init {
        Calendar.getInstance().apply {
            // 年（全四位）
            year = get(Calendar.YEAR)
            month = get(Calendar.MONTH) + 1
            day = get(Calendar.DAY_OF_MONTH)
            hour = get(Calendar.HOUR_OF_DAY)
            minute = get(Calendar.MINUTE)
        }
    }

    /**
     * Explanation lines appended by log in calculation order. It is cleared at the start of every
     * processPaiPan, so it only holds the latest run's trace.
     */
    var help = mutableListOf<String>()

    fun log(text: String) {
        help.add(text)
    }

    /**
     * Calendar month index 0 is January, so this is midnight on the first day of 1864, the lowest
     * year processPaiPan accepts, with milliseconds cleared.
     */
    fun getMiniDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(1864, 0, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * Month index 11 is December, so this is midnight at the start of the last day of 2043; later
     * times on that day fall after this bound.
     */
    fun getMaxDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(2043, 11, 31, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    // 性别，年，月，日，时，分
    fun setInput(sex: Int, year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // The values are stored as given. Only the year range is checked afterwards, and selectSex
        // must be 0 or 1.
        this.selectSex = sex
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute

        // Runs the whole chart synchronously, so every result field and the help trace are ready
        // when setInput returns.
        processPaiPan()
    }


    /**
     * Shows the unreduced sums; the reduced numbers that pick the trigrams only appear in the
     * trace.
     */
    fun getTianDiShuInfo(): String {
        return "天数:${tianShu}   地数:$diShu"
    }

    /**
     * Each group carries one odd and one even number, so every pillar branch adds to both the 天数
     * and the 地数 sums. Lookup works by substring, e.g. "辰戌丑未".contains("丑") is true.
     */
    private val diZhiQuShu = listOf(
        DiZhiQuShuItem("水", arrayOf(1, 6), "亥子"),
        DiZhiQuShuItem("木", arrayOf(3, 8), "寅卯"),
        DiZhiQuShuItem("火", arrayOf(2, 7), "巳午"),
        DiZhiQuShuItem("金", arrayOf(4, 9), "申酉"),
        DiZhiQuShuItem("土", arrayOf(5, 10), "辰戌丑未")
    )

    /**
     * Indexed by selectSex: 0 gives the female label and 1 the male label.
     */
    private val sexYingYang = listOf("坤造", "乾造")
    private val sexWomanMan = listOf("女", "男")

    /**
     * Serves two lookups: stem to number in getTianGanNumber, by substring match on the stem text,
     * and number to trigram in getGuaBy. The numbers 1-4 and 6-9 each appear once; 5 has no entry
     * and is resolved by the era rules in getGuaBy.
     */
    private val tianGanQuShu = listOf(
        TianGanQuShuItem("乾", 6, "壬甲"),
        TianGanQuShuItem("坤", 2, "乙癸"),
        TianGanQuShuItem("震", 3, "庚"),
        TianGanQuShuItem("巽", 4, "辛"),
        TianGanQuShuItem("艮", 8, "丙"),
        TianGanQuShuItem("离", 9, "己"),
        TianGanQuShuItem("坎", 1, "戊"),
        TianGanQuShuItem("兑", 7, "丁")
    )

    // 天干阴阳字典
    private val tianGanYingYangDict = mapOf(
        "甲" to "阳", "乙" to "阴",
        "丙" to "阳", "丁" to "阴",
        "戊" to "阳", "己" to "阴",
        "庚" to "阳", "辛" to "阴",
        "壬" to "阳", "癸" to "阴"
    )

    // 时支列表
    private val hourList = listOf(
        "子时(23-01)", "丑时(01-03)",
        "寅时(03-05)", "卯时(05-07)", "辰时(07-09)", "巳时(09-11)",
        "午时(11-13)", "未时(13-15)", "申时(15-17)", "酉时(17-19)",
        "戌时(19-21)", "亥时(21-23)"
    )

    // 地支转时间
    private val diZhiToHour = mapOf(
        "子" to 0, "丑" to 2,
        "寅" to 4, "卯" to 6, "辰" to 8, "巳" to 10,
        "午" to 12, "未" to 14, "申" to 16,
        "酉" to 18, "戌" to 20, "亥" to 22
    )

    // 阳支列表
    private val diZhiYangs = listOf("子", "丑", "寅", "卯", "辰", "巳")

    // 阴支列表
    private val diZhiYins = listOf("午", "未", "申", "酉", "戌", "亥")

    /**
     * Six slots, index 0 = top line, holding the one or two branches assigned to each line of the
     * 先天 hexagram. processPaiPan2 rebuilds it on every run.
     */
    var yaoDiZhis = mutableListOf<String>()
    /**
     * Characters of the 先天 id that fill compares against "1" or "0" to match line polarity.
     */
    var guaIDs = mutableListOf<Char>()


    /**
     * These getters return the lookup tables typed as read-only List/Map for display.
     */
    fun getDiZhiQuShu(): List<DiZhiQuShuItem> {
        return diZhiQuShu
    }

    fun getSexYingYang(): List<String> {
        return sexYingYang
    }

    fun getSexWomanMan(): List<String> {
        return sexWomanMan
    }

    fun getTianGanQuShu(): List<TianGanQuShuItem> {
        return tianGanQuShu
    }

    fun getTianGanYingYangDict(): Map<String, String> {
        return tianGanYingYangDict
    }

    fun getHourList(): List<String> {
        return hourList
    }

    fun getDiZhiToHour(): Map<String, Int> {
        return diZhiToHour
    }

    fun getDiZhiYangs(): List<String> {
        return diZhiYangs
    }

    fun getDiZhiYins(): List<String> {
        return diZhiYins
    }

    /**
     * Returns the number of the first entry whose stem text contains gan. A string that matches no
     * entry makes !! throw NullPointerException.
     */
    private fun getTianGanNumber(gan: String): Int {
        return tianGanQuShu.firstOrNull { it.tianGan.contains(gan) }!!.qiShu
    }

    /**
     * Returns both numbers of the element group whose branch text contains zhi. As with stems, a
     * branch that matches nothing throws at !!.
     */
    private fun getDiZhiNumber(zhi: String): Array<Int> {
        return diZhiQuShu.firstOrNull { it.diZhi.contains(zhi) }!!.qiShu
    }

    // 获取简单的天数
    private fun getSimpleTianNumber(tianNumber: Int): Int {
        log(
            """
        天数取数以25为中数。 小于25的数，取个位数。如8即取8，11取1，23取3。
        大于25的数，先减25，取余数的个位数。如26取1，33取8。 等于25的数，取5。
        整数取十位数，如10取1，20取2，40取4，50取5。
        """
        )
        // A sum of 25 gives 5. Below 25 the units digit is taken, or the tens digit when the units
        // digit is 0 (23 -> 3, 20 -> 2). Because every branch adds an odd number, the sum is at
        // least 4 and the result stays within 1..9.
        if (tianNumber == 25) {
            return 5
        } else if (tianNumber < 25) {
            val ge = tianNumber % 10
            return if (ge == 0) {
                tianNumber / 10
            } else {
                ge
            }
        } else {
            // Examples: 33 → 8 → 8, 35 → 10 → 1, 40 → 4, 50 → 5.
            if (tianNumber % 10 == 0) {
                return tianNumber / 10
            }
            // Otherwise the excess over 25 is reduced the same way: 38 -> 13 -> 3, 45 -> 20 -> 2.
            val num = tianNumber - 25
            val ge = num % 10
            return if (ge == 0) {
                num / 10
            } else {
                ge
            }
        }
    }

    // 获取简单的地数
    private fun getSimpleDiNumber(diNumber: Int): Int {
        log(
            """
            地数取数以30为中数。 小于30的数，取个位数。如9取9，13取3，29取9。
        大于30的数，先减30，取余数的个位数。如31取1，55取5，56取6。 等于30的数，取3。
        小于30的整数取十位数。如10取1，20取2。 大于30的整数，先减30，然后取十位数。如40取1，50取2。
        """
        )
        // A sum of 30 gives 3. Below 30 the units digit is taken, or the tens digit for multiples
        // of ten (29 -> 9, 20 -> 2).
        if (diNumber == 30) {
            return 3
        } else if (diNumber < 30) {
            val ge = diNumber % 10
            return if (ge == 0) {
                diNumber / 10
            } else {
                ge
            }
        } else {
            // Above 30 the excess is reduced: 56 -> 26 -> 6, 40 -> 10 -> 1, 60 -> 30 -> 3. The sum
            // is even and at most 72, so the result is never 5, and getGuaBy's era rule only ever
            // applies to the 天数.
            val num = diNumber - 30
            val ge = num % 10
            return if (ge == 0) {
                num / 10
            } else {
                ge
            }
        }
    }

    /**
     * Maps a reduced number to a trigram name. For 5 the result depends on which 60-year range the
     * Gregorian year falls in and on sex; in the middle range it also depends on yearYingYang.
     */
    private fun getGuaBy(num: Int): String {
        if (num == 5) {
            log(
                """
                遇到5数时按下面法则换卦： 1864 – 1923年（上元）生人，男取艮卦，女取坤卦； 
                1924 – 1983年（中元）生人，男阳年生或女阴年生取艮卦；                              女阳年生或男阴年生取坤卦；
                1984 – 2043年（下元）生人，男取离卦，女取兑卦。
                """
            )

            // These ranges test the Gregorian input year, not the year pillar.
            if (year in 1864..1923) {
                return if (selectSex == 0) {
                    "坤"
                } else {
                    "艮"
                }
            } else if (year in 1924..1983) {
                // A woman born in a yin year or a man born in a yang year gets 艮; the other two
                // combinations get 坤. For men, any yearYingYang other than "阴" counts as yang.
                if (selectSex == 0) {
                    if (yearYingYang == "阴") {
                        return "艮"
                    } else {
                        return "坤"
                    }
                } else {
                    if (yearYingYang != "阴") {
                        return "艮"
                    } else {
                        return "坤"
                    }
                }
            } else if (year in 1984..2043) {
                return if (selectSex == 0) {
                    "兑"
                } else {
                    "离"
                }
            }
        }
        // first throws NoSuchElementException for a number with no entry, which would include 5
        // outside the three ranges; processPaiPan's year check keeps year inside them.
        return tianGanQuShu.first { it.qiShu == num }.baGua
    }

    /**
     * Builds the stem-to-number table text for the help trace, one line per stem.
     */
    private fun testTianGanNumber(): String {
        var text = ""
        listOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸").forEach {
            text += "$it:${getTianGanNumber(it)}" + "\n"
        }
        return text
    }

    // 数与卦的对应表
    private fun getNumber2guaInfo(): String {
        // Lists each table number with its trigram, one per line, for the trace.
        var text = ""
        tianGanQuShu.forEach {
            text += "${it.qiShu}:${it.baGua}\n"
        }
        return text
    }

    /**
     * Builds the branch-to-number-pair table for the trace, e.g. a line "子:[1,6]".
     */
    fun testDiZhiNumber(): String {
        var text = ""
        listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥").forEach {
            text += "$it:${getDiZhiNumber(it).joinToString(",", "[", "]")}\n"
        }
        return text
    }


    fun getXianTianYaoNames(): List<String> {

        // Display order is top line first, so position 1 (bottom) marks index 5, and 元堂位 4 puts
        // "元堂" at index 2.
        val yuanTangYao = 6 - xianTianGuaYuanTangWei

        return listOf("", "", "", "", "", "").mapIndexed { index, s ->
            if (index == yuanTangYao) {
                "元堂"
            } else {
                ""
            }
        }
    }

    fun getXianTianTitle(): String {
        return "先天命卦:${xianTianGuaName}"
    }

    /**
     * Same marking for the 后天 hexagram, using houTianGuaYuanTangWei.
     */
    fun getHouTianYaoNames(): List<String> {
        val yuanTangYao = 6 - houTianGuaYuanTangWei

        return listOf("", "", "", "", "", "").mapIndexed { index, s ->
            if (index == yuanTangYao) {
                "元堂"
            } else {
                ""
            }
        }
    }

    fun getHouTianTitle(): String {
        return "后天命卦:${houTianGuaName}"
    }

    private fun processPaiPan() {
        // The trace and the error are reset first, so an out-of-range year leaves only the limit
        // message in help.
        help.clear()
        errorMessage = ""
        log("河洛理数命理排盘过程")
        // This bound matches getMiniDate and getMaxDate; month, day and time get no separate check
        // here.
        if (year < 1864 || year > 2043) {
            log("选择限制(年):1864 -- 2043")
            errorMessage = "选择限制(年):1864 -- 2043"
            return
        }
        // 转化为 国历 - 阳历， 公元= 公历
        val solar = Solar.fromYmdHms(year, month, day, hour, minute, 0)
        // 获取对应农历
        val lunar = solar.lunar
        // 获取生辰八字对象
        val eightChar = lunar.eightChar


        // 年柱
        yearGZ = eightChar.year

        // 月柱
        monthGZ = eightChar.month

        // 日柱
        dayGZ = eightChar.day

        // 时柱
        hourGZ = eightChar.time

        // 节气
        val prev = lunar.prevJieQi
        // The previous and next terms with their dates only go into inputInfo; the previous term's
        // name also drives isAfterSummer.
        val prevJieQi = "${prev.name} ${prev.solar.toYmd()}"
        val next = lunar.nextJieQi
        val nextJieQi = "${next.name} ${next.solar.toYmd()}"
        val jieQi = "$prevJieQi $nextJieQi"
        this.birthJieQi = prev.name
        // 是否夏至-冬至
        isAfterSummer = prev.name in afterSummerDataSource

        // 女坤男乾
        sexGZ = sexYingYang[selectSex]

        // 输入的性别
        val sexDesc = sexWomanMan[selectSex]
        // trimIndent removes the raw string's common indentation so each line starts at column 0.
        inputInfo = """
            $sexDesc  公历:${year}年${month}月${day}日  ${lunar.timeZhi}时 
            农历:${lunar.year}年 ${lunar.month}月 ${lunar.day} ${lunar.timeZhi}时
            $jieQi
        """.trimIndent()
        outputInfo = """
            $sexGZ 八字: $yearGZ $monthGZ $dayGZ $hourGZ
            天干:${eightChar.yearShiShenGan} ${eightChar.monthShiShenGan} ${eightChar.dayShiShenGan} ${eightChar.timeShiShenGan}
        """.trimIndent()

        // Add detailed processing steps
        log("出生年月日时 转化为 干支纪年")
        log("生辰八字 -- 四柱")
        log("公历: ${year}年${month}月${day}日 ${lunar.getTimeZhi()}时")
        log("干支历: $yearGZ  $monthGZ $dayGZ  $hourGZ")
        log("性别:$sexDesc --> $sexGZ")
        log("出生时节气:$birthJieQi  [夏至--冬至): $isAfterSummer")

        log("*第一步，把八字的天干和地支化成数")
        log("壬甲从乾数，乾之数六 \n乙癸向坤求，坤之数二 \n庚来震上立，震之数三 \n辛在巽方游，巽之数四\n 丙于艮门立，艮之数八 \n己以离为头，离之数九\n 戊须坎处出，坎之数一\n 丁向兑家流，兑之数七")
        log(testTianGanNumber())

        // 地支取数歌诀
        log(
            """
            1.6为水 亥子五行属水，因此亥子皆属1.6数
            3.8为木 寅卯五行属木，因此寅卯皆属3.8数
            2.7为火 巳午五行属火，因此巳午皆属2.7数
            4.9为金 申酉五行属金，因此申酉皆属4.9数
            5.10为土 辰戌丑未属土，因此辰戌丑未皆属5.10土
"""
        )
        log(testDiZhiNumber())
        // Collects 12 numbers, one per stem and two per branch, across the year, month, day and
        // hour pillars in that order.
        var numbers = mutableListOf<Int>() // For storing individual numbers

        // 处理年柱
        // 获取年柱的天干
        var gan = yearGZ.first().toString()
        // 将年柱的天干转换为阴阳
        yearYingYang = tianGanYingYangDict[gan]!!

        // 获取年柱的天干地支数
        var tianGanNumber = getTianGanNumber(gan)

        // 处理地支
        var dizhi = yearGZ.last().toString() // 获取年柱地支 (处理单个字符)
        // Both numbers of the branch's group are added, so each branch contributes one odd and one
        // even value.
        val yearZhiNumber = getDiZhiNumber(dizhi)
        numbers.add(tianGanNumber) // Add heavenly stem number
        numbers.addAll(yearZhiNumber) // Add all earthly branch numbers

        // Add Log
        var yearZhiNumberText = yearZhiNumber.joinToString(",", "[", "]")
        log("年干:" + gan + " -> " + tianGanNumber + "  " + yearYingYang + ", 年支:" + dizhi + " ->" + yearZhiNumberText + " ")

        // 处理月柱
        gan = monthGZ.first().toString()
        tianGanNumber = getTianGanNumber(gan)
        numbers.add(tianGanNumber)

        dizhi = monthGZ.last().toString()
        val monthZhiNumber = getDiZhiNumber(dizhi)
        // Add Log
        val monthZhiNumberText = monthZhiNumber.joinToString(",", "[", "]")
        numbers.addAll(monthZhiNumber)
        // Add to Log
        log("月干:" + gan + " -> " + tianGanNumber + ", 月支:" + dizhi + " -> " + monthZhiNumberText + " ")

        // 处理日柱
        gan = dayGZ.first().toString()
        tianGanNumber = getTianGanNumber(gan)
        numbers.add(tianGanNumber)

        dizhi = dayGZ.last().toString()
        val dayZhiNumber = getDiZhiNumber(dizhi)
        // Add Log
        val dayZhiNumberText = dayZhiNumber.joinToString(",", "[", "]")
        numbers.addAll(dayZhiNumber)
        log("日干:" + gan + " -> " + tianGanNumber + " , 日支:" + dizhi + " ->" + dayZhiNumberText + " ")

        // 处理时柱
        gan = hourGZ.first().toString()
        tianGanNumber = getTianGanNumber(gan)
        numbers.add(tianGanNumber)

        // 取出时柱 地支
        hourZ = hourGZ.last().toString()
        val hourZhiNumber = getDiZhiNumber(hourZ)
        val hourZhiNumberText = hourZhiNumber.joinToString(",", "[", "]");
        numbers.addAll(hourZhiNumber)
        log("时干:" + gan + " -> " + tianGanNumber + ", 时支:" + hourZ + " -> " + hourZhiNumberText + " ")

        // 子 to 巳 count as yang and 午 to 亥 as yin; this selects the 元堂 layout in processPaiPan2.
        hourYinYang = if (diZhiYangs.contains(hourZ)) {
            "阳"
        } else {
            "阴"
        }
        log("$numbers")

        // 第二步，化成天、地数。 把八字中的天干数和地支数放在一起，按奇（阳）数和偶（阴）数排列，
        // 奇数相加所得之和数为天数，偶数相加所得之和数为地数。
        log("*第二步，化成天、地数。")
        log(
            """
            把八字中的天干数和地支数放在一起，按奇（阳）数和偶（阴）数排列，
            奇数相加所得之和数为天数，
            偶数相加所得之和数为地数。
            """
        )
        // 分离奇数和偶数
        val oddNumbers = numbers.filter { it % 2 == 1 }
        // Worked example: stems 6, 2, 3, 9 with branches [1,6], [3,8], [2,7], [5,10] give an odd
        // sum of 3+9+1+3+7+5 = 28 and an even sum of 6+2+6+8+2+10 = 34.
        val sumOdd = oddNumbers.sum()
        val evenNumbers = numbers.filter { it % 2 == 0 }
        val sumEven = evenNumbers.sum()
        // 构建 逻辑日志显示方便阅读
        log("天数/奇数:${oddNumbers} , 相加得天数 ${sumOdd}")
        log("地数/偶数:${evenNumbers} , 相加得地数 ${sumEven}")

        // The raw sums are kept for getTianDiShuInfo; only the reduced values pick trigrams.
        tianShu = sumOdd
        diShu = sumEven



        // In the example, 28 reduces to 3 (震) and 34 to 4 (巽).
        val simpleTianNumber = getSimpleTianNumber(sumOdd)
        val simpleDiNumber = getSimpleDiNumber(sumEven)

        log("根据天地数取数法则 ，天数 ${simpleTianNumber} ， 地数 ${simpleDiNumber} ")

        // 第三步，天数化卦为上卦 , 地数化卦为下卦
        log("*第三步，天数化卦为上卦 , 地数化卦为下卦")
        // 构建 逻辑日志显示方便阅读
        log(getNumber2guaInfo())

        // The 天数 trigram starts as the upper trigram and the 地数 trigram as the lower; the swap
        // below may exchange them.
        var shanggua = getGuaBy(simpleTianNumber) // 上卦信息
        var xiagua = getGuaBy(simpleDiNumber) // 下卦信息


        log(
            """
            如果男阳年生或女阴年生，天数卦为上卦，地数卦为下卦。
            反之，男阴年生女阳年生，天数就为下卦，地数就为上卦。
            """
        )

        // 根据生年 性别 调换 上下卦 获得先天卦
        if ((selectSex == 0 && yearYingYang == "阳") || (selectSex == 1 && yearYingYang != "阳")) {
            // swap
            val temp = shanggua
            // A woman born in a yang year or a man born in a non-yang year gets the 天数 trigram
            // moved to the bottom, so 震 over 巽 in the example becomes 巽 over 震.
            shanggua = xiagua
            xiagua = temp
        }

        // 构建 逻辑日志显示方便阅读
        log("上卦:" + shanggua + "  下卦:" + xiagua)

        // 第四步，上卦 + 下卦，得先天命卦

        // 对上下卦进行运算 获得命卦信息
        log("*第四步，上卦 + 下卦 -> 先天命卦")

        // BaGuaManager resolves the upper and lower trigram names to the hexagram. Its id string
        // is what every later stage indexes into.
        val gua64 = BaGuaManager.get64Gua(shanggua, xiagua)
        // 构建 逻辑日志显示方便阅读
        log(gua64.name + " " + gua64.text1 + "  " + gua64.text2)

        // 赋值先天卦
        xianTianGuaName = gua64.name
        // xianTianGuaId must be set before the stages that follow: processPaiPan2 copies it into
        // guaIDs and counts its yang lines, and processPaiPan3 to processPaiPan5 read the 元堂位 that
        // processPaiPan2 produces.
        xianTianGuaId = gua64.id
        xianTianGuaInfo = gua64.text1 + "\n" + gua64.text2

        // 排元堂爻
        processPaiPan2()

        // 后天卦
        processPaiPan3()

        // 大运卦
        processPaiPan4()

        // 流年卦
        processPaiPan5()
    }

    private fun processPaiPan2() {
        // 初始化 地支爻
        yaoDiZhis = mutableListOf<String>().apply { repeat(6) { add("") } }
        // guaIDs is the polarity mask that fill reads. yaoDiZhis starts as six empty strings so
        // the fill helpers can detect free lines by length 0.
        guaIDs = xianTianGuaId.toMutableList()

        log("*排元堂爻")
        log(
            """
       命卦排好后，我们接着就是排元堂爻了，但是元堂爻的排法有两种，和时辰的阴阳有关，所以这里我们首先得知道出生时辰属阳还是属阴：
       子、丑、寅、卯、辰、巳的时辰属阳
       午、未、申、酉、戌、亥的时辰属阴 那么知道了时辰的阴阳后，
       我们就可以知道选择哪种排法：
       ●阳时生人 从命卦的最下的阳爻开始作子时起点；往上面的爻数去直到生时。
       ○阴时生人 从命卦的最下的阴爻开始作午时起点；往上面的爻数去直到生时。
       """
        )

        log("先天命卦: ${xianTianGuaId}")

        // 获取命卦的阳爻个数
        var yangYaoCount = 0
        xianTianGuaId.forEach {
            if (it == '1') {
                yangYaoCount += 1
            }
        }

        // 阴爻个数
        val yinYaoCount = 6 - yangYaoCount

        // For a yang hour the layout follows the number of yang lines and uses 子..巳; for a yin
        // hour it follows the number of yin lines and uses 午..亥. A count of 0 on one side means
        // all six lines have the other polarity, so it maps to that six-line layout.
        if (hourYinYang == "阳") {
            log("阳爻个数: $yangYaoCount")
            when (yangYaoCount) {
                0 -> processYuanTang6Yin() // 六阴卦
                1 -> processYuanTang1Yang() // 一阳卦
                2 -> processYuanTang2Yang() // 二阳卦
                3 -> processYuanTang3Yang() // 三阳卦
                4 -> processYuanTang4Yang() // 四阳卦
                5 -> processYuanTang5Yang() // 五阳卦
                6 -> processYuanTang6Yang() // 六阳卦
            }
        } else {
            log("阴爻个数: $yinYaoCount")
            when (yinYaoCount) {
                0 -> processYuanTang6Yang() // 六阳卦
                1 -> processYuanTang1Yin() // 一阴卦
                2 -> processYuanTang2Yin() // 二阴卦
                3 -> processYuanTang3Yin() // 三阴卦
                4 -> processYuanTang4Yin() // 四阴卦
                5 -> processYuanTang5Yin() // 五阴卦
                6 -> processYuanTang6Yin() // 六阴卦
            }
        }
        // 排列元堂位，时辰对应的爻，在哪一爻
        var yuanTangWei = yaoDiZhis.indexOfFirst { it.contains(hourZ) }

        // Index i of the first slot containing the hour branch maps to position 6 - i, so index 5
        // becomes 1 (bottom) and index 0 becomes 6. When no slot holds hourZ, position 1 is used.
        val yaoSize = yaoDiZhis.size
        // 当有值的情况
        if (yuanTangWei >= 0) {
            // 映射到爻的索引
            yuanTangWei = yaoSize - yuanTangWei
        } else {
            // 当无值的情况下，默认第一爻就是元堂爻
            yuanTangWei = 1
        }

        // processPaiPan3, processPaiPan4 and processPaiPan5 all read this value.
        xianTianGuaYuanTangWei = yuanTangWei

        // 打印日志
        log("爻地支: ${yaoDiZhis}")
        log("元堂位:${xianTianGuaYuanTangWei}")


    }

    /**
     * 从初爻往上，把地支填入阴阳相符且为空的爻；max 为 1 时每爻只放一个地支，否则可在已有一个地支的爻后再拼接一个
     * @param diZhi 地支值
     * @param max 每爻最多的地支数
     * @param yinYang 卦爻值（"1" 阳，"0" 阴）
     */
    fun fill(diZhi: String, max: Int, yinYang: String) {

        // The indices run 5 downTo 0, so the bottom line (初爻) is tried first; the return stops
        // after a single placement.
        for (i in 5 downTo 0) {

            if (guaIDs[i].toString() == yinYang && yaoDiZhis[i].length == 0) {

                yaoDiZhis[i] = diZhi

                return
            }
        }

        // With max 1, a branch that finds no free line of the right polarity is dropped.
        if (max == 1) {
            // 已经填空完毕
            return
        }

        // 拼装过程
        for (i in 5 downTo 0) {
            // The second pass appends to the lowest matching line that holds exactly one branch,
            // so with max 2 no line exceeds two. A branch that finds neither kind of line is not
            // placed.
            if (guaIDs[i].toString() == yinYang && yaoDiZhis[i].length == 1) {
                yaoDiZhis[i] = yaoDiZhis[i] + diZhi
                return
            }
        }
        return
    }


    /**
     * 下卦 往上填充字符（开头 5 -> 3）
     * @param diZhi 地支值
     */
    private fun fillDown(diZhi: String) {
        // 先填充一个位置
        listOf(5, 4, 3).forEach { it ->
            // 下卦的时候，需要反着填充
            if (yaoDiZhis[it].length == 0) {
                // forEach is inline, so this return leaves fillDown itself and each call places
                // exactly one branch. The first three calls fill indices 5, 4, 3 and the next
                // three append, so 子..巳 gives 子卯, 丑辰, 寅巳 from the bottom up.
                yaoDiZhis[it] = diZhi // 填充第一个值

                return
            }
        }
        listOf(5, 4, 3).forEach { it ->
            // 下卦的时候，需要反着填充
            if (yaoDiZhis[it].length == 1) {

                yaoDiZhis[it] = yaoDiZhis[it] + diZhi

                return
            }
        }

    }


    /**
     * 下卦 往下填充字符（开头 3 -> 5）
     * @param diZhi 地支值
     */
    private fun fillDownReverse(diZhi: String) {
        // 先填充一个位置
        listOf(3, 4, 5).forEach { it ->
            if (yaoDiZhis[it].length == 0) {
                // The same two passes start at index 3 (third line) and go down to 5, so 午..亥
                // gives 午酉 on the third line, 未戌 on the second and 申亥 on the bottom.
                yaoDiZhis[it] = diZhi // 填充第一个值
                return
            }
        }
        listOf(3, 4, 5).forEach { it ->
            if (yaoDiZhis[it].length == 1) {
                yaoDiZhis[it] = yaoDiZhis[it] + diZhi
                return
            }
        }

    }


    /**
     * 上卦 往上填充字符（开头 2 -> 0）
     * @param diZhi 地支值
     */
    private fun fillTop(diZhi: String) {

        // 先填充一个位置
        listOf(2, 1, 0).forEach { it ->
            if (yaoDiZhis[it].length == 0) {
                // Indices 2, 1, 0 are the fourth, fifth and top lines; feeding 午..亥 gives 午酉, 未戌,
                // 申亥 from the fourth line up.
                yaoDiZhis[it] = diZhi // 填充第一个值
                return
            }
        }

        listOf(2, 1, 0).forEach { it ->
            if (yaoDiZhis[it].length == 1) {
                yaoDiZhis[it] = yaoDiZhis[it] + diZhi
                return
            }
        }

    }


    /**
     * 上卦 往下填充字符（开头 0 -> 2）
     * @param diZhi 地支值
     */
    private fun fillTopReverse(diZhi: String) {

        // 先填充一个位置
        listOf(0, 1, 2).forEach { it ->
            if (yaoDiZhis[it].length == 0) {
                // Starts at the top line (index 0) and works down to the fourth line, so the first
                // branch sits on top.
                yaoDiZhis[it] = diZhi // 填充第一个值
                return
            }
        }

        listOf(0, 1, 2).forEach { it ->
            if (yaoDiZhis[it].length == 1) {
                yaoDiZhis[it] = yaoDiZhis[it] + diZhi
                return
            }
        }

    }


    // 一阳卦
    private fun processYuanTang1Yang() {
        log("如果所得命卦只有一个阳爻，则称一阳卦")
        val max = 2 // 地支爻最大值
        // Worked case: for id 000100 the single yang line is index 3, so 子 fills it and 丑 is
        // appended (子丑). 寅卯辰巳 then go to the free yin lines from the bottom, indices 5, 4, 2, 1,
        // leaving index 0 empty.
        val indexList = listOf(0, 1)
        // 先填阳爻
        indexList.forEach {
            fill(diZhiYangs[it], max, "1")
        }

        val indexList2 = listOf(2, 3, 4, 5)
        // 后填阴爻
        indexList2.forEach {
            fill(diZhiYangs[it], 1, "0")
        }

    }

    // 一阴卦
    private fun processYuanTang1Yin() {
        log("如果所得命卦只有一个阴爻，则称一阴卦")
        val max = 2 // 地支爻最大值

        val indexList = listOf(0, 1)

        val diZhiList = diZhiYins
        // 先填阴爻
        indexList.forEach {
            // Mirror of the one-yang layout: the lone yin line takes 午 and 未, and the four lowest
            // yang lines take 申 to 亥.
            fill(diZhiList[it], max, "0")
        }

        val indexList2 = listOf(2, 3, 4, 5)
        // 后填阳爻
        indexList2.forEach {
            fill(diZhiList[it], 1, "1")
        }

    }

    // 二阳卦
    private fun processYuanTang2Yang() {
        log("卦中只有两个阳爻，则称二阳卦")
        val max = 2 // 地支爻最大值
        // 先填阳爻
        val indexList = listOf(0, 1, 2, 3)
        indexList.forEach {
            // The first pass puts 子 and 丑 on the two yang lines and the second appends 寅 and 卯, so
            // the lower yang line holds 子寅 and the upper 丑卯. 辰 and 巳 then go to the two lowest yin
            // lines.
            fill(diZhiYangs[it], max, "1")
        }

        val indexList2 = listOf(4, 5)
        // 后填阴爻
        indexList2.forEach {
            fill(diZhiYangs[it], 1, "0")
        }

    }

    // 二阴卦
    private fun processYuanTang2Yin() {
        log("卦中只有两个阴爻，则称二阴卦")
        val max = 2 // 地支爻最大值

        val indexList = listOf(0, 1, 2, 3)

        val diZhiList = diZhiYins
        // 先填阴爻
        indexList.forEach {
            // Same pattern with yin branches: 午..酉 pair up on the two yin lines, and 戌, 亥 go to
            // the two lowest yang lines.
            fill(diZhiList[it], max, "0")
        }

        val indexList2 = listOf(4, 5)
        // 后填阳爻
        indexList2.forEach {
            fill(diZhiList[it], 1, "1")
        }

    }

    // 三阳卦
    private fun processYuanTang3Yang() {
        log("三阳卦的排法：（阳时生人）")
        val max = 2 // 地支爻最大值
        // 全部填充
        val indexList = listOf(0, 1, 2, 3, 4, 5)
        indexList.forEach {
            // The three yang lines hold all six branches: 子, 丑, 寅 from the bottom, then 卯, 辰, 巳
            // appended, giving 子卯, 丑辰, 寅巳. The yin lines stay empty.
            fill(diZhiYangs[it], max, "1")
        }
    }

    // 三阴卦
    private fun processYuanTang3Yin() {
        log("三阴卦的排法：（阴时生人）")
        val max = 2 // 地支爻最大值
        // 全部填充
        val indexList = listOf(0, 1, 2, 3, 4, 5)

        indexList.forEach {
            // Same scheme on the yin lines: 午酉, 未戌, 申亥 from the lowest yin line upward.
            fill(diZhiYins[it], max, "0")
        }

    }

    // 四阳卦
    private fun processYuanTang4Yang() {
        log("卦中有四个阳爻，称四阳卦")

        val max = 1 // 地支爻最大值
        // 先填阳爻
        val indexList = listOf(0, 1, 2, 3)

        indexList.forEach {
            // With max 1 the four yang lines get 子..卯 one each from the bottom up, then the two
            // yin lines get 辰 and 巳.
            fill(diZhiYangs[it], max, "1")
        }

        val indexList2 = listOf(4, 5)
        // 后填阴爻
        indexList2.forEach {
            fill(diZhiYangs[it], 1, "0")
        }

    }

    // 四阴卦
    private fun processYuanTang4Yin() {
        log("四阴卦的排法：（阴时生人）")

        val max = 1 // 地支爻最大值
        // 先填阴爻
        val indexList = listOf(0, 1, 2, 3)

        indexList.forEach {
            // The four yin lines get 午..酉 one each from the bottom up, then the two yang lines get
            // 戌 and 亥.
            fill(diZhiYins[it], max, "0")
        }

        val indexList2 = listOf(4, 5)
        // 后填阳爻
        indexList2.forEach {
            fill(diZhiYins[it], 1, "1")
        }

    }

    // 五阳卦
    private fun processYuanTang5Yang() {
        log("卦中有五个阳爻，称五阳卦")
        val max = 1 // 地支爻最大值
        // 先填阳爻
        val indexList = listOf(0, 1, 2, 3, 4)
        indexList.forEach {
            // The five yang lines get 子..辰 from the bottom up, and the lone yin line gets 巳.
            fill(diZhiYangs[it], max, "1")
        }

        val indexList2 = listOf(5)
        // 后填阴爻
        indexList2.forEach {
            fill(diZhiYangs[it], 1, "0")
        }

    }

    // 五阴卦
    private fun processYuanTang5Yin() {
        log("五阴卦的排法：（阴时生人）")
        val max = 1 // 地支爻最大值
        // 先填阴爻
        val indexList = listOf(0, 1, 2, 3, 4)
        indexList.forEach {
            // The five yin lines get 午..戌 from the bottom up, and the lone yang line gets 亥.
            fill(diZhiYins[it], max, "0")
        }

        val indexList2 = listOf(5)
        // 后填阳爻
        indexList2.forEach {
            fill(diZhiYins[it], 1, "1")
        }

    }

    // 顺推法（往上顺填）
    // 六阳卦排法 - 阳时生人 - 男
    private fun processYuanTang6YangMaleYangShi() {
        log("阳时出生的男性")
        log("只数下卦的三个爻，从初爻开始起子，数到三爻，再重复初爻到三爻，不用数上卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)

        indexList.forEach {
            // Only the lower trigram is filled: 子卯, 丑辰, 寅巳 from the bottom line up.
            fillDown(diZhiYangs[it])
        }
    }

    // 六阳卦排法 - 阴时生人 - 男
    private fun processYuanTang6YangMaleYinShi() {
        log("阴时出生的男性")
        log("只数上卦的三个爻，从四爻开始起子，数到上爻，再重复四爻到上爻，不用数下卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)

        indexList.forEach {

            // Only the upper trigram is filled: 午酉, 未戌, 申亥 from the fourth line up.
            fillTop(diZhiYins[it])
        }
    }

    // 六阳卦排法 - 阳时出生的女性 - 夏至后、冬至前
    private fun processYuanTang6YangFemaleYangShiAfterSummer() {

        log("夏至后、冬至前、阳时出生的女性")
        log("出生时节气:$birthJieQi  [夏至--冬至): $isAfterSummer")
        log("和男性一样，只数下卦的三个爻，从初爻开始起子，数到三爻，再重复初爻到三爻，不用数上卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)

        indexList.forEach {
            // Same placement as for men born in a yang hour.
            fillDown(diZhiYangs[it])
        }
    }

    // 六阳卦排法 - 阴时出生的女性 - 夏至后、冬至前
    private fun processYuanTang6YangFemaleYinShiAfterSummer() {

        log("夏至后、冬至前、阴时出生的女性")
        log("出生时节气 " + birthJieQi + "  [夏至--冬至): $isAfterSummer")
        log("也和男性一样，只数上卦的三个爻，从四爻开始起子，数到上爻，再重复四爻到上爻，不用数下卦")
        val indexList = listOf(0, 1, 2, 3, 4, 5)

        indexList.forEach {
            // Same placement as for men born in a yin hour.
            fillTop(diZhiYins[it])
        }
    }

    // 六阳卦排法 - 阳时出生的女性 - 冬至后、夏至前
    private fun processYuanTang6YangFemaleYangShiAfterWinter() {

        log("冬至后、夏至前、阳时出生的女性")
        log("出生时节气:$birthJieQi  [夏至--冬至): $isAfterSummer")
        log("数上卦的三个爻，但是，是从上往下数，从上爻开始起子，数到四爻，再重复上爻到四爻，不用数下卦。")
        val lis1 = listOf(0, 1, 2, 3, 4, 5)

        lis1.forEach {

            // Yang branches go on the upper trigram from the top line down: 子卯 on top, 丑辰 on the
            // fifth, 寅巳 on the fourth.
            fillTopReverse(diZhiYangs[it])
        }
    }

    // 六阳卦排法 - 阴时出生的女性 - 冬至后、夏至前
    private fun processYuanTang6YangFemaleYinShiAfterWinter() {

        log("冬至后、夏至前、阴时出生的女性")
        log("出生时节气:$birthJieQi  [夏至--冬至): $isAfterSummer")
        log("就数下卦的三个爻，从上往下数，从三爻开始起午，数到初爻，再重复三爻到初爻，不用数下卦。")
        val lis1 = listOf(0, 1, 2, 3, 4, 5)

        lis1.forEach {
            // Yin branches go on the lower trigram from the third line down: 午酉, 未戌, 申亥.
            fillDownReverse(diZhiYins[it])
        }
    }


    // 六阳卦
    // 排法主要的依据是与男、女，出生时的天干和时辰的阴阳有关系。所以这里要考虑的因素并不少。
    private fun processYuanTang6Yang() {

        log("卦中有六个阳爻，称六阳卦")

        // Branches on sex and hour polarity; only the women's layouts depend further on
        // isAfterSummer.
        if ((selectSex == 1) && (hourYinYang == "阳")) { // 男 阳时出生
            processYuanTang6YangMaleYangShi()
        } else if ((selectSex == 1) && (hourYinYang == "阴")) { // 男 阴时出生
            processYuanTang6YangMaleYinShi()
        } else if ((selectSex == 0) && (hourYinYang == "阳")) { // 女 阳时出生
            if (isAfterSummer) { // 夏至后、冬至前
                processYuanTang6YangFemaleYangShiAfterSummer()
            } else { // 冬至后、夏至前
                processYuanTang6YangFemaleYangShiAfterWinter()
            }
        } else if ((selectSex == 0) && (hourYinYang == "阴")) { // 女 阴时出生
            if (isAfterSummer) { // 夏至后、冬至前
                processYuanTang6YangFemaleYinShiAfterSummer()
            } else { // 冬至后、夏至前
                processYuanTang6YangFemaleYinShiAfterWinter()
            }
        }
    }

    // 六阴卦排法 - 阳时出生的女性
    private fun processYuanTang6YinFemaleYangShi() {
        log("阳时出生的女性")
        log("只数下卦的三个爻，从初爻开始起子，数到三爻，再重复初爻到三爻，不用数上卦。")

        val indexList = listOf(0, 1, 2, 3, 4, 5)
        indexList.forEach {
            // 子..巳 fill the lower trigram from the bottom line up.
            fillDown(diZhiYangs[it])
        }
    }

    // 六阴卦排法 - 阴时出生的女性
    private fun processYuanTang6YinFemaleYinShi() {
        log("阴时出生的女性")
        log("只数上卦的三个爻，从四爻开始起子，数到上爻，再重复四爻到上爻，不用数下卦。")

        val indexList = listOf(0, 1, 2, 3, 4, 5)



        indexList.forEach {
            // 午..亥 fill the upper trigram from the fourth line up.
            fillTop(diZhiYins[it])
        }

    }

    // 六阴卦排法 - 阳时出生的男性 - 夏至后、冬至前
    private fun processYuanTang6YinMaleYangShiAfterSummer() {
        log("夏至后、冬至前、阳时出生的男性")
        log("出生时节气:$birthJieQi  [夏至--冬至) = $isAfterSummer")
        log("只数上卦的三个爻，从上爻开始起子向下数，数到四爻，再重复上爻到四爻，不用数下卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)
        indexList.forEach {
            // 子..巳 fill the upper trigram from the top line down.
            fillTopReverse(diZhiYangs[it])
        }
    }

    // 六阴卦排法 - 阳时出生的男性 - 冬至后、夏至前
    private fun processYuanTang6YinMaleYangShiAfterWinter() {
        log("冬至后、夏至前、阳时出生的男性：")
        log("出生时节气:$birthJieQi  [夏至--冬至): $isAfterSummer")
        log("只数下卦的三个爻，从初爻开始起子，数到三爻，再重复初爻到三爻，不用数上卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)

        indexList.forEach {
            // 子..巳 fill the lower trigram from the bottom line up.
            fillDown(diZhiYangs[it])
        }

    }

    // 六阴卦排法 - 阴时出生的男性 - 夏至后、冬至前
    private fun processYuanTang6YinMaleYinShiAfterSummer() {
        log("夏至后、冬至前、阴时出生的男性：")
        log("出生时节气:$birthJieQi  [夏至--冬至): $isAfterSummer")
        log("只数下卦的三个爻，从三爻开始起午，数到初爻，再重复三爻到初爻，不用数上卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)
        indexList.forEach {
            // 午..亥 fill the lower trigram from the third line down.
            fillDownReverse(diZhiYins[it])
        }
    }

    // 六阴卦排法 - 阴时出生的男性 - 冬至后、夏至前
    private fun processYuanTang6YinMaleYinShiAfterWinter() {

        log("冬至后、夏至前、阴时出生的男性：")
        log("出生时节气:$birthJieQi  [夏至--冬至) = $isAfterSummer")
        log("只数上卦的三个爻，从四爻开始起子，数到上爻，再重复四爻到上爻，不用数下卦。")
        val indexList = listOf(0, 1, 2, 3, 4, 5)
        indexList.forEach {
            // 午..亥 fill the upper trigram from the fourth line up.
            fillTop(diZhiYins[it])
        }
    }

    // 六阴卦
    // 排法主要的依据是与男、女，出生时的天干和时辰的阴阳有关系。所以这里要考虑的因素并不少。
    private fun processYuanTang6Yin() {
        log("卦中有六阴爻，称六阴卦")

        // Mirror of the six-yang dispatch: here the men's layouts depend on isAfterSummer and the
        // women's do not.
        if ((selectSex == 1) && (hourYinYang == "阳")) { // 男 阳时出生
            if (isAfterSummer) { // 夏至后、冬至前
                processYuanTang6YinMaleYangShiAfterSummer()
            } else { // 冬至后、夏至前
                processYuanTang6YinMaleYangShiAfterWinter()
            }
        } else if ((selectSex == 1) && (hourYinYang == "阴")) { // 男 阴时出生
            if (isAfterSummer) { // 夏至后、冬至前
                processYuanTang6YinMaleYinShiAfterSummer()
            } else { // 冬至后、夏至前
                processYuanTang6YinMaleYinShiAfterWinter()
            }
        } else if ((selectSex == 0) && (hourYinYang == "阳")) { // 女 阳时出生
            processYuanTang6YinFemaleYangShi()
        } else if ((selectSex == 0) && (hourYinYang == "阴")) { // 女 阴时出生
            // 处理方法和 男性相反
            processYuanTang6YinFemaleYinShi()
        }
    }


    private fun processPaiPan3() {

        log("*后天卦")
        log("\n排出元堂之后，就到排后天卦，后天卦就简单了，其实就是以元堂为动爻进行变卦，变卦后，再把所变的卦的上下卦对调（即 交卦），对调后的卦就是后天卦。\n")

        // 如果 元堂位 大于3，则减3，否则加3
        val idx = if (xianTianGuaYuanTangWei > 3) {
            // Positions 1..3 map to 4..6 and 4..6 to 1..3, because the 元堂 line is flipped and then
            // carried into the other trigram by the exchange below.
            xianTianGuaYuanTangWei - 3
        } else {
            xianTianGuaYuanTangWei + 3
        }
        houTianGuaYuanTangWei = idx

        log("后天卦 元堂位 : $idx")

        // 先天卦id
        val xianTianGuaId_ = xianTianGuaId
        // 转化为 数组 形式
        var houTianGuaId_ = xianTianGuaId_.toMutableList()

        var xianTianGuaIdYuanTangWeiText = xianTianGuaId.toList().joinToString(",", "[", "]")
        log("先天卦:$xianTianGuaIdYuanTangWeiText")

        // 元堂位，从0 -6 需要减去对应值
        val refYao = 6 - xianTianGuaYuanTangWei

        // 变卦
        houTianGuaId_[refYao] = if (houTianGuaId_.get(refYao) == '0') '1' else '0'

        val yuanTangYaoHouTextId = houTianGuaId_.joinToString(",", "[", "]")
        log("变卦 ,元堂位动爻后: $yuanTangYaoHouTextId")

        // 上下卦 对调
        val temp = houTianGuaId_[0]
        // Exchanging index i with i+3 for i = 0..2 swaps the upper and lower trigrams. Example: 先天
        // 111000 with 元堂位 2 (index 4) flips to 111010 and exchanges to 010111; the moved line now
        // sits at index 1, position 5 = 2 + 3.
        houTianGuaId_[0] = houTianGuaId_[3]
        houTianGuaId_[3] = temp

        // 上下卦交换，第二爻，第五爻交换
        var temp2 = houTianGuaId_[1]
        houTianGuaId_[1] = houTianGuaId_[4]
        houTianGuaId_[4] = temp2

        // 上下卦交换，第三爻，第六爻交换
        var temp3 = houTianGuaId_[2]
        houTianGuaId_[2] = houTianGuaId_[5]
        houTianGuaId_[5] = temp3

        var houTianGuaIdText3 = houTianGuaId_.joinToString(",", "[", "]")
        log("上下卦对调（即 交卦） : $houTianGuaIdText3")

        // 转化为 String类型
        val houTianGuaId_Str = houTianGuaId_.joinToString("")
        // 后天卦ID赋值
        houTianGuaId = houTianGuaId_Str

        log("后天卦 : ${houTianGuaId}")

        // 获取后天卦 卦象信息
        val (name, info) = BaGuaManager.getBaGuaNameAndInfo(houTianGuaId)
        // 赋值
        houTianGuaName = name
        // houTianGuaId and houTianGuaYuanTangWei are both set here before processPaiPan4 reads
        // them.
        houTianGuaInfo = info

        // 构建 逻辑日志显示方便阅读
        log("后天卦 : ${houTianGuaName}  $info")

    }

    // 大运卦，先天大运
    var yaoDaYunXianTian: Array<String> = emptyArray() // 先天大运

    // 大运卦，后天大运
    var yaoDaYunHouTian: Array<String> = emptyArray() // 后天大运

    private fun processPaiPan4() {

        // Fresh six-slot arrays. Each age range is stored at the index of its line, so the arrays
        // line up with the id strings (index 0 = top).
        yaoDaYunXianTian = Array<String>(6) { "" }

        yaoDaYunHouTian = Array<String>(6) { "" }

        log("*大运卦")
        log(
            """
        先天卦大运 大运非常简单，阳爻为九年，阴爻为六年，
        从先天卦的元堂爻开始为起点，向上边的爻走去，走完上爻再从初爻走起，直到走完整个六爻。
"""
        )


        // 从元堂爻开始
        var yaoIndex = 6 - xianTianGuaYuanTangWei

        // 累计 岁数
        var yaoDaYunXianTianAge = 1

        // Walks six lines upward from the 元堂: lowering the index moves up one line, and stepping
        // past the top (index -1) wraps to the bottom (index 5). A 元堂 at index 3 visits 3, 2, 1,
        // 0, 5, 4.
        for (index in 0 until 6) {
            if (yaoIndex < 0) {
                yaoIndex += 6
            }
            if (xianTianGuaId[yaoIndex] == '1') { // 阳爻持续9年
                yaoDaYunXianTian[yaoIndex] = "${yaoDaYunXianTianAge}~${yaoDaYunXianTianAge + 8}岁"
                yaoDaYunXianTianAge += 9

            } else { // 阴爻持续6年
                yaoDaYunXianTian[yaoIndex] = "${yaoDaYunXianTianAge}~${yaoDaYunXianTianAge + 5}岁"
                yaoDaYunXianTianAge += 6
            }
            yaoIndex--
        }


        var xianTianGuaIdText = xianTianGuaId.toList().joinToString(",", "[", "]")
        log("先天卦:$xianTianGuaIdText")
        log("先天卦元堂位:$xianTianGuaYuanTangWei")
        // 先天大运
        log("${yaoDaYunXianTian.joinToString(",", "[", "]")}")

        log("后天卦大运 先天卦走完了，就换后天卦的运程，后天卦的大运也是一样的排法")

        // 从元堂爻开始
        yaoIndex = 6 - houTianGuaYuanTangWei

        // 岁数接着先天大运累计
        for (i in 0 until 6) {
            // The age counter is not reset, so the 后天 ranges continue after the 先天 total (36 plus
            // 3 per yang line); in the example above they start at 46.
            if (yaoIndex < 0) {
                yaoIndex += 6
            }
            if (houTianGuaId[yaoIndex] == '1') { // 阳爻持续9年
                yaoDaYunHouTian[yaoIndex] = "${yaoDaYunXianTianAge}~${yaoDaYunXianTianAge + 8}岁"
                yaoDaYunXianTianAge += 9

            } else { // 阴爻持续6年
                yaoDaYunHouTian[yaoIndex] = "${yaoDaYunXianTianAge}~${yaoDaYunXianTianAge + 5}岁"
                yaoDaYunXianTianAge += 6
            }
            yaoIndex--
        }
        val houTianGuaIdText = houTianGuaId.toList().joinToString(",", "[", "]")
        log("后天卦:$houTianGuaIdText")
        log("后天卦元堂位:$houTianGuaYuanTangWei")
        // 后天大运
        log("${yaoDaYunHouTian.joinToString(",", "[", "]")}")


    }

    /**
     * Nine labels, one per entry the yang 流年 paths produce; the yin path produces six.
     */
    val chineseNums = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九")


    /**
     * Parallel lists: entry i of the ids and entry i of the moving-line positions describe the
     * same 流年 hexagram. Both are replaced at the start of processPaiPan5.
     */
    var liuNianGuaIDs = mutableListOf<String>() // 流年卦 IDs

    var liuNianGuaDongYao = mutableListOf<Int>() // 流年卦 动爻位

    /**
     * Working copy that each 流年 step changes in place, so every hexagram builds on the one before;
     * liuNianGuaIDs stores a string snapshot after each step.
     */
    var guaIDArr = mutableListOf<Char>() // 每一次变卦的临时卦爻


    // 下标从 0 开始
    fun getLiuNianGuaTitle(index: Int): String {

        // index must be within 0..8, and within the number of 流年 actually produced for that chart.
        return "第${chineseNums[index]}个流年"
    }

    // 下标从 0 开始
    fun getLiuNianGuaInfo(index: Int): String {
        // The index must be below the number of 流年 produced: nine on the yang paths, six on the
        // yin path.
        val guaId = liuNianGuaIDs[index]

        // 获取流年卦 卦象信息
        val (name, guaInfo) = BaGuaManager.getBaGuaNameAndInfo(guaId)
        // Name and info are joined, and every newline becomes a space for one-line display.
        return "$name\n$guaInfo".replace("\n", " ")
    }


    // 下标从 0 开始
    fun getLiuNianGuaID(index: Int): String {
        return liuNianGuaIDs[index]
    }

    // 下标从 0 开始
    fun getLiuNianGuaYaos(index: Int): List<String> {

        val indexList = listOf(0, 1, 2, 3, 4, 5)

        // Marks "动" at display index 6 - position, so position 1 (bottom) lands at index 5.
        val yao = 6 - liuNianGuaDongYao[index]

        return indexList.map {
            if (it == yao) {
                "动"
            } else {
                ""
            }
        }

    }


    /**
     * Nine years for a yang 元堂 line in a yang year. With 元堂位 2 (index 4), the moving positions run
     * 2, 5, 2, 3, 4, 5, 6, 1, 2.
     */
    private fun processLiuNianGuaYangYaoYangNian() {

        log("阳爻大运的起始年是阳年的排法")

        log("第一个流年： 大运爻是阳爻，且大运开始的年份是阳干支年，则此流年的流年卦和大运卦一样的。")

        // The first year is the unchanged 先天 hexagram, with the 元堂 as its moving line.
        liuNianGuaIDs.add(xianTianGuaId)
        liuNianGuaDongYao.add(xianTianGuaYuanTangWei) // 动爻位置

        log(xianTianGuaId + "   动爻:$xianTianGuaYuanTangWei")

        log("第二个流年： 以大运爻的应爻为动爻，变卦为流年卦，动爻位置一样。")

        log("应爻：初爻和四爻应，二爻和五爻应，三爻和上爻应")
        // 大运爻
        // 取元堂爻
        val yuanTangYao = 6 - xianTianGuaYuanTangWei

        // 复制先天卦爻 id
        guaIDArr = xianTianGuaId.toMutableList()

        // 获取应爻 id
        val yunYao = getYunYao(yuanTangYao)

        // id 0 -1 切换
        var guaIDText = guaIDArr[yunYao] // 动爻
        // The second year flips the line paired with the 元堂 in the other trigram.
        if (guaIDText == '1') {
            guaIDArr[yunYao] = '0'
        } else {
            guaIDArr[yunYao] = '1'
        }

        var guaIDArrText = guaIDArr.joinToString("")

        // Positions are stored 1..6 from the bottom, converted back from the index with 6 - index.
        val dongYao = 6 - yunYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao)


        log("第三个流年： 以第二个流年卦的动爻为基础，再找到其应爻为动爻，变卦为流年卦，动爻位置一样。")



        // 上一个流年卦动爻，对应的应爻
        val yingYao = getYunYao(yunYao)
        // The pair of the paired line is the original 元堂 index, so the third year flips the 元堂
        // line in the already changed copy.
        if (guaIDArr[yingYao]== '1'){
            guaIDArr[yingYao]='0'
        }else{
            guaIDArr[yingYao]='1'
        }

        guaIDArrText = guaIDArr.joinToString("")
        val dongYao2 = 6 - yingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao2) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao2)


        log("第四个流年： 第四个流年卦开始就不用再进行繁琐的卦变了，只要把上一个流年卦（第三个流年），向上一爻一变就是了，动爻位置一样。")
        // 上一个流年卦的动爻
        var lastLiuNianYingYao = yingYao
        // 向上一爻变卦
        val yingYao2 = getLiuNianGuaNormal(lastLiuNianYingYao)


        // getLiuNianGuaNormal has already flipped the line above the previous moving line in
        // guaIDArr; this snapshot captures it.
        guaIDArrText = guaIDArr.joinToString("")
        val dongYao3 = 6 - yingYao2

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao3) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao3)


        log("第五到第九个流年卦： 和第四个流年卦一样，以它们的上一个流年卦为基础，向上一爻作动爻进行变卦，变卦后的卦即是流年卦，流年动爻与其变来的动爻爻位一致")

        // 上一个流年的动爻
        var yingYao5 = yingYao2

        log("第五个流年")
        // The fifth to ninth years repeat the same one-line-up step, each starting from the
        // previous moving index.
        yingYao5 = getLiuNianGuaNormal(yingYao5)

        guaIDArrText = guaIDArr.joinToString("")
        val dongYao5 = 6 - yingYao5

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao5) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao5)


        log("第六个流年")

        yingYao5 = getLiuNianGuaNormal(yingYao5)


        guaIDArrText = guaIDArr.joinToString("")
        val dongYao6 = 6 - yingYao5

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao6) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao6)

        log("第七个流年")

        yingYao5 = getLiuNianGuaNormal(yingYao5)


        guaIDArrText = guaIDArr.joinToString("")
        val dongYao7 = 6 - yingYao5

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao7) // 动爻位置



        log(guaIDArrText + "  动爻:" + dongYao7)


        log("第八个流年")

        yingYao5 = getLiuNianGuaNormal(yingYao5)


        guaIDArrText = guaIDArr.joinToString("")
        val dongYao8 = 6 - yingYao5

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao8) // 动爻位置




        log(guaIDArrText + "  动爻:" + dongYao8)


        log("第九个流年")

        yingYao5 = getLiuNianGuaNormal(yingYao5)


        guaIDArrText = guaIDArr.joinToString("")
        val dongYao9 = 6 - yingYao5

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao9) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao9)


    }

    // 0 - 5，返回应爻下标
    private fun getYunYao(yao: Int): Int {
        // Pairs lines across the trigrams: indices 0-3, 1-4 and 2-5, i.e. positions 6-3, 5-2 and
        // 4-1 (上 with 三, 五 with 二, 四 with 初).
        return if (yao> 2) {
            yao - 3
        } else {
            yao + 3
        }
    }

    // 向上一爻变爻，返回该爻下标
    private fun getLiuNianGuaNormal(ix: Int): Int {
        // Moving up one line means a smaller index. From the top line (index 0), ix - 1 is -1, and
        // ix + 5 gives 5, the bottom line.
        var ix2 = ix - 1
        // 负数的时候，需要转化为正数 ，例如 -1 + 6 = 5
        if (ix2 < 0) {
            ix2 = ix + 5
        }


        // The flip is made in the shared guaIDArr, so it carries into every later 流年.
        if (guaIDArr[ix2] == '1') {
            guaIDArr[ix2] = '0'
        } else {
            guaIDArr[ix2] = '1'
        }


        return ix2
    }


    /**
     * Nine years for a yang 元堂 line in a yin year. Unlike the yang-year path, the first year
     * already flips the 元堂 line; with 元堂位 2 the positions run 2, 5, 2, 3, 4, 5, 6, 1, 2.
     */
    private fun processLiuNianGuaYangYaoYinNian() {

        log("阳爻大运的起始年是阴年的排法")

        log("第一个流年： 大运爻是阳爻，大运开始的年份是阴干支年，则用大运爻爻变的卦为第一个流年卦，爻位一样。")

        // 大运爻
        // 取元堂爻
        val yuanTangYao = 6 - xianTianGuaYuanTangWei

        // 复制先天卦爻 id
        guaIDArr = xianTianGuaId.toMutableList()

        // id 0 -1 切换
        var guaIDText = guaIDArr[yuanTangYao] // 动爻
        // First year: flip the 元堂 line itself.
        if (guaIDText == '1') {
            guaIDArr[yuanTangYao] = '0'
        } else {
            guaIDArr[yuanTangYao] = '1'
        }

        var guaIDArrText = guaIDArr.joinToString("")

        val dongYao = 6 - yuanTangYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao)


        log("第二个流年： 以第一个流年卦动爻的应爻为基础，以应爻作动爻进行变卦为流年卦，动爻位置一样")

        // 获取应爻 id
        val yunYao = getYunYao(yuanTangYao)

        // id 0 -1 切换
        // 应爻
        guaIDText = guaIDArr[yunYao]
        // Second year: flip the paired line on top of the first change.
        if (guaIDText == '1') {
            guaIDArr[yunYao] = '0'
        } else {
            guaIDArr[yunYao] = '1'
        }

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao2 = 6 - yunYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao2) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao2)


        log("第三个流年： 以第二个流年卦的动爻为基础，再找到其应爻为动爻，变卦为流年卦，动爻位置一样。")

        // 上一个流年卦动爻，对应的应爻
        val yingYao3 = getYunYao(yunYao)
        // yingYao3 equals the 元堂 index again, so this flip undoes the first year's change while
        // the second year's change stays.
        if (guaIDArr[yingYao3]== '1'){
            guaIDArr[yingYao3]='0'
        }else{
            guaIDArr[yingYao3]='1'
        }

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao3 = 6 - yingYao3

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao3) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao3)


        log("第四个流年： 第四个流年卦开始同样也就不用再进行繁琐的卦变了，同样只要把上一个流年卦（第三个流年），向上一爻一变就是了，动爻位置一样。")

        // 上一个流年卦的动爻，向上一爻变卦
        var tempLastYingYao = getLiuNianGuaNormal(yingYao3)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao4 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao4) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao4)


        log("第五个流年")

        tempLastYingYao = getLiuNianGuaNormal(tempLastYingYao)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao5 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao5) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao5)


        log("第六个流年")

        tempLastYingYao = getLiuNianGuaNormal(tempLastYingYao)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao6 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao6) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao6)


        log("第七个流年")

        tempLastYingYao = getLiuNianGuaNormal(tempLastYingYao)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao7 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao7) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao7)


        log("第八个流年")

        tempLastYingYao = getLiuNianGuaNormal(tempLastYingYao)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao8 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao8) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao8)


        log("第九个流年")

        tempLastYingYao = getLiuNianGuaNormal(tempLastYingYao)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao9 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao9) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao9)


    }


    /**
     * Six years for a yin 元堂 line: flip the 元堂, then move one line up each year. With 元堂位 2 the
     * positions run 2, 3, 4, 5, 6, 1.
     */
    private fun processLiuNianGuaYinYao() {

        log("阴爻大运的排法")

        log("阴爻的流年卦则比阳爻的简单，不用看第一个流年是阴是阳，直接以大运爻向上变去。")

        log(" 第一个流年： 大运爻是阴爻，则直接用其变卦做流年卦，流年卦的动爻则是其变来的动爻一样的爻位")

        // 元堂
        // 取元堂爻
        val yuanTangYao = 6 - xianTianGuaYuanTangWei

        // 复制先天卦爻 id
        guaIDArr = xianTianGuaId.toMutableList()

        // id 0 -1 切换
        // 大运爻
        val guaIDText = guaIDArr[yuanTangYao] // 动爻

        // First year: flip the 元堂 line in a fresh copy of the 先天 id.
        if (guaIDText == '1') {
            guaIDArr[yuanTangYao] = '0'
        } else {
            guaIDArr[yuanTangYao] = '1'
        }

        var guaIDArrText = guaIDArr.joinToString("")
        val dongYao = 6 - yuanTangYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao)

        log("第二个流年： 以第一个流年卦的动爻向上一爻，把这个爻作为动爻进行变卦为第二个流年卦，动爻位置一样。")


        // 取上一个流年的动爻，向上一爻变卦
        val tempLastYingYao = getLiuNianGuaNormal(yuanTangYao)

        // Each later year flips the line above the previous moving line, on top of all earlier
        // changes.
        guaIDArrText = guaIDArr.joinToString("")

        val dongYao2 = 6 - tempLastYingYao

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao2) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao2)


        log("第三个流年")

        // 取上一个流年
        val tempLastYingYao3 = getLiuNianGuaNormal(tempLastYingYao)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao3 = 6 - tempLastYingYao3

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao3) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao3)

        log("第四个流年")

        // 取上一个流年
        val tempLastYingYao4 = getLiuNianGuaNormal(tempLastYingYao3)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao4 = 6 - tempLastYingYao4

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao4) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao4)


        log("第五个流年")

        // 取上一个流年
        val tempLastYingYao5 = getLiuNianGuaNormal(tempLastYingYao4)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao5 = 6 - tempLastYingYao5

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao5) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao5)


        log("第六个流年")

        // 取上一个流年
        val tempLastYingYao6 = getLiuNianGuaNormal(tempLastYingYao5)

        guaIDArrText = guaIDArr.joinToString("")

        val dongYao6 = 6 - tempLastYingYao6

        liuNianGuaIDs.add(guaIDArrText) // 流年卦ID

        liuNianGuaDongYao.add(dongYao6) // 动爻位置

        log(guaIDArrText + "  动爻:" + dongYao6)


    }


    /**
     * Picks the 流年 method from the polarity of the 先天 元堂 line and, for a yang line, from
     * yearYingYang.
     */
    private fun processPaiPan5() {

        log("*流年卦")

        // 先初始化流年卦
        liuNianGuaIDs = mutableListOf<String>()

        // Both lists are replaced rather than appended to, so a new run never mixes with the
        // previous chart's years.
        liuNianGuaDongYao = mutableListOf<Int>()


        // 取元堂爻
        val yuanTangYao = 6 - xianTianGuaYuanTangWei

        // 复制先天卦爻 id
        val xianTianGuaIdArr: MutableList<Char> = xianTianGuaId.toMutableList()

        // Index 6 - 元堂位 is the 元堂 line in the id string; '1' means yang.
        val text = xianTianGuaIdArr[yuanTangYao] // 动爻

        log("大运位: $xianTianGuaYuanTangWei")
        log("大运卦:$xianTianGuaIdArr ")

        // 大运爻为阳爻
        if (text=='1'){

            // 判断 出生年是否阳干支
            if (yearYingYang=="阳")  { // 出生年是阳干支
                // A yang 元堂 line in a yang year keeps the unchanged 先天 hexagram as the first 流年.
                processLiuNianGuaYangYaoYangNian()

            }else{ // 出生年是阴干支
                processLiuNianGuaYangYaoYinNian()

            }

        }else {

            // 阴爻
            processLiuNianGuaYinYao()

        }

    }

}
