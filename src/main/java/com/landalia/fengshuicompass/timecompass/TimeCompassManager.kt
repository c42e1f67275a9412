package com.landalia.fengshuicompass.timecompass

import com.landalia.fengshuicompass.models.GanZhiCalendar
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.util.Calendar
import java.util.Date

/**
 * The time compass's rings and the widget's lines. Every ring value is the 0-based index of the
 * current entry in its data source (day 1 of a month is index 0), because each ring turns until
 * entry `count` is on top; only year holds the plain year.
 */
object TimeCompassManager {
    private val digits = listOf("", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    val secondDataSource = List(60) { "${it}秒" }
    val minuteDataSource = List(60) { "${it}分" }
    val jiaZiDataSource: List<String> = GanZhiCalendar.gz60
    val hourDataSource = List(24) { "${it}时" }
    // 子午流注: the meridian that leads in each two-hour period, from 子 on.
    val zhuLiuDataSource = listOf("胆经", "肝经", "肺经", "大肠经", "胃经", "脾经", "心经", "小肠经", "膀胱经", "肾经", "心包经", "三焦经")
    val chineseHourDataSource = GanZhiCalendar.diZhis.map { "${it}时" }
    // One picture per lunar day (初一 to 三十), eight phases in all.
    val moonImageDataSource = List(30) { moonImageName(it + 1) }
    // 月相: the moon's name on each lunar day.
    val moonPhaseDataSource = listOf(
        "朔", "既朔", "蛾眉新", "蛾眉新", "蛾眉", "夕", "上弦", "上弦", "九夜", "宵", "宵", "宵", "渐盈凸", "小望", "望",
        "既望", "立待", "居待", "寝待", "更待", "渐亏凸", "下弦", "下弦", "有明", "有明", "蛾眉残", "蛾眉残", "残", "晓", "晦"
    )
    val chineseDayDataSource = List(30) {
        val d = it + 1
        when {
            d <= 10 -> "初" + digits[d]
            d == 20 || d == 30 -> digits[d / 10] + "十"
            else -> listOf("", "十", "廿")[d / 10] + digits[d % 10]
        }
    }
    val dayDataSource = List(31) { "${it + 1}日" }
    val jieQiDataSource = listOf(
        "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
        "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒"
    )
    val chineseMonthDataSource = listOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊").map { "${it}月" }
    val monthDataSource = List(12) { "${it + 1}月" }
    val shengXiaoDataSource = GanZhiCalendar.diZhis.map { GanZhiCalendar.diZhiZodicDict.getValue(it) }
    val weekDayDataSource = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    var year = 0
    var month = 0
    var chineseMonth = 0
    var day = 0
    var chineseDay = 0
    var hour = 0
    var chineseHour = 0
    var weekday = 0
    var minute = 0
    var second = 0
    var shengXiao = 0
    var jieQi = 0
    var jiaZi = 0

    // What the home-screen widget shows: an image file under assets/moonphase and four lines.
    var moonImage = ""
    var mediumFirstLine = ""
    var mediumSecondLine = ""
    var mediumThirdLine = ""
    var mediumFourthLine = ""

    private fun moonImageName(lunarDay: Int): String {
        return when (lunarDay) {
            1, 30 -> "new.png"
            in 2..6 -> "waxing_crescent.png"
            7, 8 -> "first_quarter.png"
            in 9..14 -> "waxing_gibbous.png"
            15, 16 -> "full.png"
            in 17..21 -> "waning_gibbous.png"
            22, 23 -> "last_quarter.png"
            else -> "waning_crescent.png"
        }
    }

    /** Asset path of the moon picture of the lunar day at this index. */
    fun getMoonImage(index: Int): String {
        return "moonphase/${moonImageDataSource[index]}"
    }

    private lateinit var lunar: Lunar

    fun update(date: Date = Date()) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH) - 1
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
        // From the local clock time (Lunar.fromDate would read the date in China's time zone), so
        // the Chinese hour and day match the hour and day rings.
        lunar = Solar.fromCalendar(calendar).lunar
        weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1
        // A leap month is negative in the calendar library and takes the place of its month.
        chineseMonth = Math.abs(lunar.month) - 1
        chineseDay = lunar.day - 1
        chineseHour = lunar.timeZhiIndex
        shengXiao = lunar.yearZhiIndex
        jiaZi = jiaZiDataSource.indexOf(lunar.dayInGanZhi)
        jieQi = jieQiDataSource.indexOf(lunar.prevJieQi.name)
    }

    fun updateWidget(date: Date) {
        update(date)
        moonImage = moonImageDataSource[chineseDay]
        mediumFirstLine = "${year}年${month + 1}月${day + 1}日 ${weekDayDataSource[weekday]}"
        mediumSecondLine = "${lunar.yearInGanZhi}年 ${lunar.monthInChinese}月${lunar.dayInChinese} 属${lunar.yearShengXiao}"
        mediumThirdLine = "${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日 ${jieQiDataSource[jieQi]}"
        mediumFourthLine = moonPhaseDataSource[chineseDay]
    }
}
