/*
 * Holds the selected date for the almanac screen and turns it into two lists of display rows: one
 * list for the day and one entry for each two-hour period. Each path that changes the date (init,
 * setDateSelection, addDay) sets year, month and day, rebuilds solar and lunar from them, and then
 * calls update(). update() must come last because it reads solar and lunar. It refills the working
 * lists huangLis and huangLiTimes and publishes copies into the Compose state holders the UI
 * reads. day and selectedDate are backed by Compose state, while year and month are plain fields.
 */
package com.landalia.fengshuicompass.huangli

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.nlf.calendar.Foto
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.ShuJiu
import com.nlf.calendar.Solar
import com.nlf.calendar.Tao
import com.nlf.calendar.util.HolidayUtil
import java.util.Calendar

class HuangLiViewModel : ViewModel() {

    /**
     * Backing state for day, so writes through the day property reach Compose readers of that
     * state.
     */
    private val dayState = mutableStateOf(0)

    /**
     * Backing state for selectedDate; it holds an empty string only until the first update() in
     * init fills it.
     */
    private val selectedDateState = mutableStateOf("")


    var day: Int
        get() = dayState.value
        set(value) {
            dayState.value = value
        }

    var selectedDate: String
        get() = selectedDateState.value
        set(value) {
            selectedDateState.value = value
        }

    /**
     * UI-facing snapshots; this class only ever replaces their value as a whole, at the end of
     * update().
     */
    var huangLiState: MutableState<List<HuangLiItem>> = mutableStateOf(emptyList<HuangLiItem>())
    var huangLiTimesState: MutableState<List<TimeItem>> = mutableStateOf(emptyList<TimeItem>())

    /**
     * Working buffers that update() clears and refills; the state holders above receive copies of
     * them.
     */
    var huangLis = mutableListOf<HuangLiItem>()
    var huangLiTimes = mutableListOf<TimeItem>()
    var year = 0 // 当前年
    /**
     * Month is 1-based (January is 1), unlike Calendar.MONTH, so each Calendar read adds 1 and
     * each Calendar.set subtracts 1.
     */
    var month = 0 // 当前月
    /**
     * Both must be assigned before update() runs; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var solar: Solar
    lateinit var lunar: Lunar

    init {
        val today = Calendar.getInstance()
        year = today.get(Calendar.YEAR)
        month = today.get(Calendar.MONTH) + 1
        day = today.get(Calendar.DAY_OF_MONTH)
        // day is assigned on the line above, before this call, because Solar.fromYmd reads it.
        solar = Solar.fromYmd(year, month, day)
        lunar = solar.lunar
        update()
    }

    private fun updateSelectedDate() {
        // Example: year 2024, month 3, day 5 gives "2024年3月5".
        selectedDate = "${year}年${month}月${day}"
    }

    /**
     * Converts the selected date to epoch milliseconds in the default time zone.
     * Calendar.set(year, month, day) changes only the date fields, so hour, minute and second stay
     * at the current moment; at 14:30 the result is the chosen date at 14:30 local time.
     */
    fun getSelection(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis
    }

    /**
     * The reverse of getSelection: only the local year, month and day of selection are kept and
     * the time of day is dropped. The date is read in the default time zone, so the same
     * millisecond value can give different days in different zones.
     */
    fun setDateSelection(selection: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selection
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        solar = Solar.fromYmd(year, month, day)
        lunar = solar.lunar
        update()
    }

    /**
     * Calendar.add carries across month and year ends. For example, 2024-01-31 with delta 1 gives
     * 2024-02-01, and 2024-03-01 with delta -1 gives 2024-02-29. A delta of 0 rebuilds the same
     * date.
     */
    fun addDay(delta: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        calendar.add(Calendar.DAY_OF_MONTH, delta)
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        solar = Solar.fromYmd(year, month, day)
        lunar = solar.lunar
        update()
    }

    /**
     * Rebuilds both row lists from the current solar and lunar. The order of the add calls fixes
     * the row order in huangLiState.
     */
    fun update() {
        updateSelectedDate()

        HolidayUtil.getHoliday(year, month, day)
        val foto: Foto = lunar.foto
        val tao: Tao = lunar.tao
        // Cleared first so that repeated calls replace the previous date's rows instead of
        // appending to them.
        huangLis.clear()

        // Each row sets title, htmlID and content; most later rows also set explain.
        val huangLiItem = HuangLiItem()
        huangLiItem.title = "公历"
        huangLiItem.htmlID = "c"
        // Solar date, weekday and zodiac sign are joined into one line, e.g. "2024年 3月 5日 星期二
        // 双鱼座(阳历)".
        huangLiItem.content =
            solar.year.toString() + "年 " + solar.month + "月 " + solar.day + "日 " + "星期" + solar.weekInChinese + "  " + solar.xingZuo + "座(阳历)"
        huangLis.add(huangLiItem)

        val huangLiItem1 = HuangLiItem()
        huangLiItem1.title = "农历"
        huangLiItem1.htmlID = "b"
        huangLiItem1.content =
            lunar.yearInChinese + "年 " + lunar.monthInChinese + "月 " + lunar.dayInChinese + " (阴历)"
        huangLis.add(huangLiItem1)

        val huangLiItem2 = HuangLiItem()
        huangLiItem2.title = "佛历"
        huangLiItem2.htmlID = "foto"
        huangLiItem2.content =
            foto.yearInChinese + "年 " + foto.monthInChinese + "月 " + foto.dayInChinese
        huangLis.add(huangLiItem2)

        val huangLiItem3 = HuangLiItem()
        huangLiItem3.title = "道历"
        huangLiItem3.htmlID = "tao"
        huangLiItem3.content =
            tao.yearInChinese + "年 " + tao.monthInChinese + "月 " + tao.dayInChinese
        huangLis.add(huangLiItem3)

        val huangLiItem4 = HuangLiItem()
        huangLiItem4.title = "年"
        huangLiItem4.htmlID = "a"
        huangLiItem4.content =
            lunar.yearInGanZhi + " 年 属 " + lunar.yearShengXiao + "  " + lunar.yearNaYin
        huangLis.add(huangLiItem4)

        val huangLiItem5 = HuangLiItem()
        huangLiItem5.title = "月"
        huangLiItem5.htmlID = "a1"
        huangLiItem5.content =
            lunar.monthInGanZhi + "月 属 " + lunar.monthShengXiao + "  " + lunar.monthNaYin
        huangLis.add(huangLiItem5)

        val huangLiItem6 = HuangLiItem()
        huangLiItem6.title = "日"
        huangLiItem6.htmlID = "a2"
        huangLiItem6.content =
            lunar.dayInGanZhi + "日 属 " + lunar.dayShengXiao + " " + lunar.dayNaYin
        huangLis.add(huangLiItem6)

        val huangLiItem7 = HuangLiItem()
        huangLiItem7.title = "儒略日"
        huangLiItem7.htmlID = "a3"
        // The Julian day number is turned into a string by concatenating it with an empty string.
        huangLiItem7.content = "" + solar.julianDay
        huangLiItem7.explain = "olar.jd.html"
        huangLis.add(huangLiItem7)

        val huangLiItem8 = HuangLiItem()
        huangLiItem8.title = "月名"
        huangLiItem8.htmlID = "m"
        huangLiItem8.content = "" + lunar.season
        huangLiItem8.explain = ""
        huangLis.add(huangLiItem8)

        val huangLiItem9 = HuangLiItem()
        huangLiItem9.title = "月相"
        huangLiItem9.htmlID = "yuexiang"
        huangLiItem9.content = lunar.yueXiang
        huangLiItem9.explain = "lunar.yuexiang.html"
        huangLis.add(huangLiItem9)

        val huangLiItem10 = HuangLiItem()
        huangLiItem10.title = "物候"
        huangLiItem10.htmlID = "wuhou"
        huangLiItem10.content = lunar.hou + "," + lunar.wuHou
        huangLiItem10.explain = "lunar.wuhou.html"
        huangLis.add(huangLiItem10)

        val huangLiItem11 = HuangLiItem()
        huangLiItem11.title = "三元九运"
        huangLiItem11.htmlID = "syjy"
        // This local year shadows the year field for the rest of update(); the rows up to 得金 read
        // from it. It is built from lunar.year, the lunar-calendar year, which can differ from
        // solar.year near the start of the solar year.
        val year = LunarYear.fromYear(lunar.year)
        huangLiItem11.content = year.yuan + year.yun
        huangLiItem11.explain = ""
        huangLis.add(huangLiItem11)

        val huangLiItem12 = HuangLiItem()
        huangLiItem12.title = "治水"
        huangLiItem12.htmlID = "zhishui"
        huangLiItem12.content = year.zhiShui
        huangLiItem12.explain = ""
        huangLis.add(huangLiItem12)

        val huangLiItem13 = HuangLiItem()
        huangLiItem13.title = "分饼"
        huangLiItem13.htmlID = "fenbing"
        huangLiItem13.content = year.fenBing
        huangLiItem13.explain = ""
        huangLis.add(huangLiItem13)

        val huangLiItem14 = HuangLiItem()
        huangLiItem14.title = "耕田"
        huangLiItem14.htmlID = "gengtian"
        huangLiItem14.content = year.gengTian
        huangLiItem14.explain = ""
        huangLis.add(huangLiItem14)

        val huangLiItem15 = HuangLiItem()
        huangLiItem15.title = "得金"
        huangLiItem15.htmlID = "dejin"
        huangLiItem15.content = year.deJin
        huangLiItem15.explain = ""
        huangLis.add(huangLiItem15)

        val huangLiItem16 = HuangLiItem()
        huangLiItem16.title = "六曜"
        huangLiItem16.htmlID = "liuyao"
        huangLiItem16.content = lunar.liuYao
        huangLiItem16.explain = "lunar.liuyao.html"
        huangLis.add(huangLiItem16)

        val huangLiItem17 = HuangLiItem()
        huangLiItem17.title = "彭祖百忌"
        huangLiItem17.htmlID = "d"
        huangLiItem17.content = lunar.pengZuGan + " " + lunar.pengZuZhi
        huangLiItem17.explain = "lunar.pengzu.html"
        huangLis.add(huangLiItem17)

        val huangLiItem18 = HuangLiItem()
        huangLiItem18.title = "每日宜忌"
        huangLiItem18.htmlID = "yj"
        // An empty dayYi list still yields a row containing only the "宜： " prefix.
        huangLiItem18.content = "宜： " + lunar.dayYi.joinToString(" ")
        huangLiItem18.explain = "lunar.yiji.html"
        huangLis.add(huangLiItem18)


        // A second row with a blank title that carries the 忌 list, so it reads as a continuation
        // of the 宜 row above.
        val huangLiItem19 = HuangLiItem()
        huangLiItem19.title = ""
        huangLiItem19.htmlID = "yj"
        huangLiItem19.content = "忌：" + lunar.dayJi.joinToString(" ")
        huangLiItem19.explain = "lunar.yiji.html"
        huangLis.add(huangLiItem19)

        val huangLiItem20 = HuangLiItem()
        huangLiItem20.title = "吉神宜趋"
        huangLiItem20.htmlID = "js"
        huangLiItem20.content = lunar.dayJiShen.joinToString(" ")
        huangLiItem20.explain = "lunar.jishenxiongsha.html"
        huangLis.add(huangLiItem20)

        val huangLiItem21 = HuangLiItem()
        huangLiItem21.title = "吉神宜趋"
        huangLiItem21.htmlID = "js"
        huangLiItem21.content = lunar.dayJiShen.joinToString(" ")
        huangLiItem21.explain = "lunar.jishenxiongsha.html"


        val huangLiItem22 = HuangLiItem()
        huangLiItem22.title = "凶煞宜忌"
        huangLiItem22.htmlID = "xs"
        huangLiItem22.content = lunar.dayXiongSha.joinToString(" ")
        huangLiItem22.explain = "lunar.jishenxiongsha.html"
        huangLis.add(huangLiItem22)

        val huangLiItem23 = HuangLiItem()
        huangLiItem23.title = "相冲"
        huangLiItem23.htmlID = "e"
        // Pairs the day's zodiac animal with the description of what it clashes with.
        huangLiItem23.content = lunar.dayShengXiao + " 日 冲 " + lunar.dayChongDesc
        huangLiItem23.explain = "lunar.chongsha.html"
        huangLis.add(huangLiItem23)

        val huangLiItem24 = HuangLiItem()
        huangLiItem24.title = "岁煞"
        huangLiItem24.htmlID = "f"
        huangLiItem24.content = lunar.daySha
        huangLiItem24.explain = "lunar.chongsha.html"
        huangLis.add(huangLiItem24)

        val huangLiItem25 = HuangLiItem()
        huangLiItem25.title = "星宿"
        huangLiItem25.htmlID = "g"
        huangLiItem25.content =
            lunar.gong + "方 " + lunar.xiu + "  " + lunar.zheng + " " + lunar.animal + " (" + lunar.xiuLuck + ")"
        huangLiItem25.explain = "lunar.xiu.html"
        huangLis.add(huangLiItem25)

        val huangLiItem26 = HuangLiItem()
        huangLiItem26.title = "星宿歌诀"
        huangLiItem26.htmlID = "g1"
        huangLiItem26.content = lunar.xiuSong
        huangLiItem26.explain = "lunar.xiu.html"
        huangLis.add(huangLiItem26)

        val huangLiItem27 = HuangLiItem()
        huangLiItem27.title = "贵神方位"
        huangLiItem27.htmlID = "h"
        huangLiItem27.content =
            "阳贵神: " + lunar.dayPositionYangGuiDesc + "  阴贵神：" + lunar.dayPositionYinGuiDesc
        huangLiItem27.explain = "lunar.jishen.html"
        huangLis.add(huangLiItem27)

        val huangLiItem28 = HuangLiItem()
        huangLiItem28.title = "喜神方位"
        huangLiItem28.htmlID = "i"
        huangLiItem28.content = lunar.dayPositionXiDesc
        huangLiItem28.explain = "lunar.jishen.html"
        huangLis.add(huangLiItem28)

        val huangLiItem29 = HuangLiItem()
        huangLiItem29.title = "福神方位"
        huangLiItem29.htmlID = "i1"
        huangLiItem29.content = lunar.dayPositionFuDesc
        huangLiItem29.explain = "lunar.jishen.html"
        huangLis.add(huangLiItem29)

        val huangLiItem30 = HuangLiItem()
        huangLiItem30.title = "财神方位"
        huangLiItem30.htmlID = "i2"
        huangLiItem30.content = lunar.dayPositionCaiDesc
        huangLiItem30.explain = "lunar.jishen.html"
        huangLis.add(huangLiItem30)

        val huangLiItem31 = HuangLiItem()
        huangLiItem31.title = "本月胎神"
        huangLiItem31.htmlID = "i3"
        huangLiItem31.content = lunar.monthPositionTai
        huangLiItem31.explain = "lunar.taishen.html"
        huangLis.add(huangLiItem31)

        val huangLiItem32 = HuangLiItem()
        huangLiItem32.title = "今日胎神"
        huangLiItem32.htmlID = "i4"
        huangLiItem32.content = lunar.dayPositionTai
        huangLiItem32.explain = "lunar.taishen.html"
        huangLis.add(huangLiItem32)

        val huangLiItem33 = HuangLiItem()
        huangLiItem33.title = "太岁方位"
        huangLiItem33.htmlID = "i5"
        huangLiItem33.content = lunar.dayPositionTaiSuiDesc
        huangLiItem33.explain = ""
        huangLis.add(huangLiItem33)

        val huangLiItem34 = HuangLiItem()
        huangLiItem34.title = "值星"
        huangLiItem34.htmlID = "j"
        huangLiItem34.content = lunar.zhiXing
        huangLiItem34.explain = "lunar.zhixing.html"
        huangLis.add(huangLiItem34)

        val huangLiItem35 = HuangLiItem()
        huangLiItem35.title = "十二天神"
        huangLiItem35.htmlID = "k"
        huangLiItem35.content =
            lunar.dayTianShen + " (" + lunar.dayTianShenType + ") " + lunar.dayTianShenLuck
        huangLiItem35.explain = "lunar.tianshen.html"
        huangLis.add(huangLiItem35)

        val huangLiItem36 = HuangLiItem()
        huangLiItem36.title = "空亡所值"
        huangLiItem36.htmlID = "xun"
        huangLiItem36.content =
            "年：" + lunar.yearXunKong + " 月：" + lunar.monthXunKong + " 日：" + lunar.dayXunKong
        huangLiItem36.explain = "lunar.xun.html"
        huangLis.add(huangLiItem36)

        val huangLiItem37 = HuangLiItem()
        huangLiItem37.title = "九星"
        huangLiItem37.htmlID = "jiuxing"
        // Fetched once and shared by this row and the song row after it.
        val dayNineStar = lunar.dayNineStar
        huangLiItem37.content =
            dayNineStar.number.toString() + " " + dayNineStar.color + " - " + dayNineStar.nameInTaiYi + " 星(" + dayNineStar.wuXing + ")- " + dayNineStar.typeInTaiYi
        huangLiItem37.explain = "lunar.nine.html"
        huangLis.add(huangLiItem37)

        val huangLiItem38 = HuangLiItem()
        huangLiItem38.title = "九星歌诀"
        huangLiItem38.htmlID = "jiuxing-song"
        huangLiItem38.content = dayNineStar.songInTaiYi
        huangLiItem38.explain = "lunar.nine.html"
        huangLis.add(huangLiItem38)

        val huangLiItem39 = HuangLiItem()
        huangLiItem39.title = "上一节气"
        huangLiItem39.htmlID = "p"
        // Both neighbouring solar terms are read here; nextJieQi is used by the following row.
        val prevJieQi = lunar.prevJieQi
        val nextJieQi = lunar.nextJieQi
        huangLiItem39.content =
            prevJieQi.name + "  " + prevJieQi.solar.toYmdHms() + "  星期 " + prevJieQi.solar.weekInChinese
        huangLiItem39.explain = ""
        huangLis.add(huangLiItem39)

        val huangLiItem40 = HuangLiItem()
        huangLiItem40.title = "下一节气"
        huangLiItem40.htmlID = "n"
        huangLiItem40.content =
            nextJieQi.name + " " + nextJieQi.solar.toYmdHms() + " 星期 " + nextJieQi.solar.weekInChinese
        huangLiItem40.explain = ""
        huangLis.add(huangLiItem40)

        val huangLiItem41 = HuangLiItem()
        huangLiItem41.title = "节日"
        huangLiItem41.htmlID = "x"
        huangLiItem41.content =
            lunar.festivals.joinToString("、") + " " + solar.festivals.joinToString("、")
        huangLiItem41.explain = ""
        huangLis.add(huangLiItem41)

        val huangLiItem42 = HuangLiItem()
        huangLiItem42.title = "纪念日"
        huangLiItem42.htmlID = "y"
        huangLiItem42.content =
            lunar.otherFestivals.joinToString("、") + "  " + solar.otherFestivals.joinToString("、")
        huangLiItem42.explain = ""
        huangLis.add(huangLiItem42)

        val huangLiItem43 = HuangLiItem()
        huangLiItem43.title = "数九"
        huangLiItem43.htmlID = "shuJiu"
        val shuJiu: ShuJiu? = lunar.shuJiu
        // If lunar.shuJiu is null, the row still stays in the list with empty content instead of
        // being dropped.
        huangLiItem43.content = shuJiu?.toFullString() ?: ""
        huangLiItem43.explain = ""
        huangLis.add(huangLiItem43)

        val huangLiItem44 = HuangLiItem()
        huangLiItem44.title = "三伏"
        huangLiItem44.htmlID = "fu"
        // Same handling for the fu period: a null result gives empty content and the row is kept.
        huangLiItem44.content = lunar.fu?.toFullString() ?: ""
        huangLiItem44.explain = "lunar.fu.html"
        huangLis.add(huangLiItem44)

        // Cleared for the same reason as huangLis, so the 12 period rows are not appended after
        // the previous ones.
        huangLiTimes.clear()

        // Index 0 to 11 gives twelve periods. Each entry pairs the period's hour range with the
        // details for its first hour.
        for (i in 0..11) {
            val huangLiTime = getHuangLiTime(i)
            val huangLiTimeInfo = getHuangLiTimeInfo(i)

            val timeItem = TimeItem(huangLiTime, huangLiTimeInfo)
            huangLiTimes.add(timeItem)
        }
        // 更新 State
        huangLiState.value = huangLis.toList() // 使用 toList
        huangLiTimesState.value = huangLiTimes.toList() // 使用 toList
    }

    // 第 index 个时辰对应的钟点区间
    fun getHuangLiTime(index: Int): String {
        // Index 0 covers hour 0 only. Index i from 1 to 11 covers hour 2i-1 through 2i, so 1 gives
        // 1:00-2:59 and 11 gives 21:00-22:59. The test index - 1 < 11 holds for every index up to
        // 11, so the minus-one branch applies only to 12 or more.
        return when (index) {
            0 -> {
                "0:00-0:59"
            }

            else -> {
                "${index * 2 - 1}:00-${index * 2 - if (index - 1 < 11) 0 else 1}:59"
            }
        }
    }

    /**
     * Builds the details for period index on the selected date from the lunar view at that
     * period's first hour.
     */
    fun getHuangLiTimeInfo(index: Int): String {
        val solar1: Solar
        when (index) {
            0 -> {
                solar1 = Solar.fromYmdHms(year, month, day, 0, 0, 0)
            }

            else -> {
                // Uses the same start hour as getHuangLiTime, so index 3 reads the almanac at
                // 5:00.
                solar1 = Solar.fromYmdHms(year, month, day, index * 2 - 1, 0, 0)
            }

        }
        // A fresh Lunar for that hour; the lunar field used by the day rows is left unchanged.
        val lunar1: Lunar = solar1.lunar
        // Eight labelled lines, each ending in a newline. Empty yi or ji lists leave only the
        // label.
        val timeAll = buildString {
            append("时辰:  ").append(lunar1.timeInGanZhi).append("\n")
            append("天神:  ").append(lunar1.timeTianShen).append("\n")
            append("黑黄道:  ").append(lunar1.timeTianShenType).append("\n")
            append("吉凶:  ").append(lunar1.timeTianShenLuck).append("\n")
            append("冲:  ").append(lunar1.timeChongDesc).append("\n")
            append("煞:  ").append(lunar1.timeSha).append("\n")
            append("宜:  ").append(lunar1.timeYi.joinToString(" ")).append("\n")
            append("忌:  ").append(lunar1.timeJi.joinToString(" ")).append("\n")
        }
        // The result starts and ends with a newline, e.g. "\n时辰:  …\n…忌:  …\n".
        return "\n${timeAll}"
    }
}
