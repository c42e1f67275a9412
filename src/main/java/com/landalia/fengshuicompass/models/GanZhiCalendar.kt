/*
 * Holds fixed tables for the sixty-term stem-branch cycle and derives month pairs, animal signs,
 * hour branches and stems, and empty-branch pairs from them. The object's init block fills gz60
 * once, before any method reads it, such as getYearOf. Each method looks its answer up in these
 * arrays and maps and stores no results.
 */
package com.landalia.fengshuicompass.models

import java.util.Calendar

object GanZhiCalendar {

    val tianGans = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
    val diZhis = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
    val diZhiZodicDict = mapOf(
        "申" to "猴", "酉" to "鸡", "戌" to "狗", "亥" to "猪",
        "子" to "鼠", "丑" to "牛", "寅" to "虎", "卯" to "兔",
        "辰" to "龙", "巳" to "蛇", "午" to "马", "未" to "羊")

    /**
     * Filled only by the init block; an index from 0 to 59 is a term's position in the cycle.
     */
    var gz60 = mutableListOf<String>()

    /**
     * Rows group five pairs of year stems with twelve months each; getMonthGan matches only the
     * stem and the branch, not the middle number.
     */
    val monthGanZhi = arrayOf(
        Triple("甲、己", 1, "丙寅"), Triple("甲、己", 2, "丁卯"), Triple("甲、己", 3, "戊辰"), Triple("甲、己", 4, "己巳"), Triple("甲、己", 5, "庚午"), Triple("甲、己", 6, "辛未"),
        Triple("甲、己", 7, "壬申"), Triple("甲、己", 8, "癸酉"), Triple("甲、己", 9, "甲戌"), Triple("甲、己", 10, "乙亥"), Triple("甲、己", 11, "丙子"), Triple("甲、己", 12, "丁丑"),
        Triple("乙、庚", 1, "戊寅"), Triple("乙、庚", 2, "己卯"), Triple("乙、庚", 3, "庚辰"), Triple("乙、庚", 4, "辛巳"), Triple("乙、庚", 5, "壬午"), Triple("乙、庚", 6, "癸未"),
        Triple("乙、庚", 7, "甲申"), Triple("乙、庚", 8, "乙酉"), Triple("乙、庚", 9, "丙戌"), Triple("乙、庚", 10, "丁亥"), Triple("乙、庚", 11, "戊子"), Triple("乙、庚", 12, "己丑"),
        Triple("丙、辛", 1, "庚寅"), Triple("丙、辛", 2, "辛卯"), Triple("丙、辛", 3, "壬辰"), Triple("丙、辛", 4, "癸巳"), Triple("丙、辛", 5, "甲午"), Triple("丙、辛", 6, "乙未"),
        Triple("丙、辛", 7, "丙申"), Triple("丙、辛", 8, "丁酉"), Triple("丙、辛", 9, "戊戌"), Triple("丙、辛", 10, "己亥"), Triple("丙、辛", 11, "庚子"), Triple("丙、辛", 12, "辛丑"),
        Triple("丁、壬", 1, "壬寅"), Triple("丁、壬", 2, "癸卯"), Triple("丁、壬", 3, "甲辰"), Triple("丁、壬", 4, "乙巳"), Triple("丁、壬", 5, "丙午"), Triple("丁、壬", 6, "丁未"),
        Triple("丁、壬", 7, "戊申"), Triple("丁、壬", 8, "己酉"), Triple("丁、壬", 9, "庚戌"), Triple("丁、壬", 10, "辛亥"), Triple("丁、壬", 11, "壬子"), Triple("丁、壬", 12, "癸丑"),
        Triple("戊、癸", 1, "甲寅"), Triple("戊、癸", 2, "乙卯"), Triple("戊、癸", 3, "丙辰"), Triple("戊、癸", 4, "丁巳"), Triple("戊、癸", 5, "戊午"), Triple("戊、癸", 6, "己未"),
        Triple("戊、癸", 7, "庚申"), Triple("戊、癸", 8, "辛酉"), Triple("戊、癸", 9, "壬戌"), Triple("戊、癸", 10, "癸亥"), Triple("戊、癸", 11, "甲子"), Triple("戊、癸", 12, "乙丑")
    )

    val zodiacTimes =
        arrayOf(
            ZodiacTime("子", "23:00-00:59"),
            ZodiacTime("丑", "01:00-02:59"),
            ZodiacTime("寅", "03:00-04:59"),
            ZodiacTime("卯", "05:00-06:59"),
            ZodiacTime("辰", "07:00-08:59"),
            ZodiacTime("巳", "09:00-10:59"),
            ZodiacTime("午", "11:00-12:59"),
            ZodiacTime("未", "13:00-14:59"),
            ZodiacTime("申", "15:00-16:59"),
            ZodiacTime("酉", "17:00-18:59"),
            ZodiacTime("戌", "19:00-20:59"),
            ZodiacTime("亥", "21:00-22:59")
        )

    /**
     * Stems five apart share a start index, so 甲 and 己 both begin the hour stems at 甲.
     */
    val timeTianGanStartDict = mapOf(
        "甲" to 0, "乙" to 2, "丙" to 4, "丁" to 6, "戊" to 8,
        "己" to 0, "庚" to 2, "辛" to 4, "壬" to 6, "癸" to 8)

    init {
        // Build the sixty-term stem-branch cycle
        for (i in 0 until 60) {
            // Sixty is the least common multiple of 10 and 12, so each pair appears once; for
            // example, i=10 gives 甲戌.
            gz60.add(tianGans[i % 10] + diZhis[i % 12])
        }
    }

    fun getMonthGan(nianGan: String, yueZhi: String): String {
        // For example, year stem 甲 with month branch 寅 matches 丙寅; first() throws
        // NoSuchElementException when no row matches.
        return monthGanZhi.filter { triple ->
            triple.first.contains(nianGan) && triple.third.contains(yueZhi)
        }.first().third
    }

    fun getYearOf(ganZhi: String): String {
        var year = Calendar.getInstance().get(Calendar.YEAR)
        val sb = StringBuilder()

        // Adding 4 turns a cycle index into the earliest year with that pair: 甲子 at index 0 gives
        // 4, then 64, 124 and so on, up to the current year plus 200.
        var year1 = gz60.indexOf(ganZhi) + 4
        val step = 60
        var count = 0
        (year1..year + 200 step step).forEach { _ ->
            sb.append(year1.toString() + "  ")
            count++
            if (count % 4 == 0) {
                sb.append("\n")
            }
            year1 += step
        }

        return sb.toString()
    }

    fun getZodicOf(year: Int): String {
        // Subtracting 4 lines year 4 up with 子, and a negative result wraps by 60. For example,
        // 2024 gives 40, then 40%12=4, 辰, 龙. A year%60 of 2 gives 58, then 10, 戌, 狗.
        val ganZhiIndex = (year % 60 - 4).let { if (it < 0) 56 + year % 60 else it } % 12
        val diZhi = diZhis[ganZhiIndex]
        return diZhiZodicDict[diZhi]!!
    }

    fun getTimeDiZhi(h: Int): Pair<String, Int> {
        (zodiacTimes.indices).forEach { i ->
            if (zodiacTimes[i].isInTimeScope(h)) {
                // The index is the branch's position in zodiacTimes, with 子 at 0.
                return Pair(zodiacTimes[i].name, i)
            }
        }

        // When no scope matches, the result is an empty name with index 0.
        return Pair("", 0)
    }

    fun getTimeTianGan(dayTianGan: String, offset: Int): String {
        return timeTianGanStartDict[dayTianGan]?.let {
            // For example, day stem 丙 starts at 4, and offset 3 gives 7, which is 辛; an unknown
            // stem yields an empty string.
            val ganIndex = (it + offset) % 10
            tianGans[ganIndex]
        } ?: ""
    }

    fun getXunKong(gz: String): String {
        val tian = gz.first().toString()
        val di = gz.last().toString()
        val index1 = tianGans.indexOf(tian)
        var index2 = diZhis.indexOf(di)
        var step = index2 - index1
        if (step <= 0) {
            step += 12
        }
        // For example, 甲子 gives 0−0=0, raised to 12, so diZhis[10] and [11] give 戌亥; 甲戌 gives step
        // 10 and so 申酉.
        return diZhis[step - 2] + diZhis[step - 1]
    }

}
