/*
 * Holds one shared Gregorian date and its lunar conversion from com.nlf.calendar. Each setter
 * replaces solar and lunar together. Every getter reads lunar when it is called, so the values
 * always reflect the most recent setter call, or the current time when the object is first used.
 * Only the Date overload updates date, so after the numeric overload date can differ from solar.
 */
package com.landalia.fengshuicompass.models

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil

import java.util.Calendar
import java.util.Date

/**
 * 农历！
 */
object LunarManager {
    /**
     * Set to the current time when the object is initialized. Only setSoloarDate(Date) changes it
     * afterwards.
     */
    var date: Date = Date() //init 默认公历日期
    var solar: Solar = Solar.fromDate(date)
    /**
     * Derived from solar, so it must be reassigned whenever solar changes, as both setters do.
     */
    var lunar: Lunar = solar.lunar

    //set date
    fun setSoloarDate(date: Date) {
        // The qualifier is needed because the parameter has the same name and would otherwise
        // shadow the property.
        LunarManager.date = date
        // fromCalendar reads the local fields; Solar.fromDate would read the date in GMT+8.
        solar = Solar.fromCalendar(Calendar.getInstance().apply { time = date })
        lunar = solar.lunar
    }

    /**
     * The date and time fields go straight to Solar.fromYmdHms. The date property is left as it
     * was.
     */
    fun setSoloarDate(
        year: Int, month: Int, day: Int,
        hour: Int, minute: Int, second: Int,
    ) {
        solar = Solar.fromYmdHms(
            year, month, day,
            hour, minute, second
        )
        lunar = solar.lunar
    }

    //前一交节（气）
    val preQi: String
        get() = lunar.prevQi.name
    /**
     * Each read converts the previous 气 to its solar time, formatted by toYmdHms. None of these
     * getters caches its result.
     */
    val preQiDateTime: String
        //交节（气）时间
        get() = lunar.prevQi.solar.toYmdHms()

    //后一交节（气）
    val nextQi: String
        get() = lunar.nextQi.name
    val nextQiDateTime: String
        //交节（气）时间
        get() = lunar.nextQi.solar.toYmdHms()

    //前一交节
    val preJieQi: String
        get() = lunar.prevJieQi.name
    val preJieQiDateTime: String
        //交节时间
        get() = lunar.prevJieQi.solar.toYmdHms()

    //后一交节
    val nextJieQi: String
        get() = lunar.nextJieQi.name
    val nextJieQiDateTime: String
        //交节时间
        get() = lunar.nextJieQi.solar.toYmdHms()

    //当前节气
    val currentJieQi: String
        get() = lunar.currentJieQi.name

    /**
     * 获取年干支
     *
     * @return 年干支(如：甲子)
     */
    val yearInGanZhi: String
        get() = lunar.yearInGanZhi
    val month: Int
        /**
         * 获取农历月
         *
         * @return 月(负数为闰月),如：2
         */
        get() = lunar.month
    val yearInChinese: String
        /**
         * 获取农历年（汉字）
         *
         * @return 农历年(汉字，如：一九六四)
         */
        get() = lunar.yearInChinese
    val monthInChinese: String
        /**
         * 获取农历月（汉字）
         *
         * @return 月(汉字，如：正,冬月,闰腊月)
         */
        get() = lunar.monthInChinese
    val dayInChinese: String
        /**
         * 获取农历日（汉字）
         *
         * @return 日(汉字，如：初一)
         */
        get() = lunar.dayInChinese
    val day: Int
        /**
         * 获取农历日
         *
         * @return 日，如：1
         */
        get() = lunar.day
    val monthInGanZhi: String
        /**
         * 获取月干支
         *
         * @return 月干支(如：甲子)
         */
        get() = lunar.monthInGanZhi
    val dayInGanZhi: String
        get() = lunar.dayInGanZhi
    val timeInGanZhi: String
        /**
         * 获取时辰干支
         *
         * @return 当前时间干支
         */
        get() = lunar.timeInGanZhi

    /**
     * 根据时、分获取时辰地支
     */
    fun getTimeZhi(hour: Int, minute: Int): String {
        // The time is zero-padded to "HH:mm" (9, 5 → "09:05") before the branch is looked up. The
        // stored lunar date is not used.
        return LunarUtil.convertTime(String.format("%02d:%02d", hour, minute))
    }

    //空亡
    val dayXunKong: String
        get() = lunar.dayXunKong
    val timeXunKong: String
        get() = lunar.timeXunKong

    /**
     * 获取物候
     */
    val wuHou: String
        get() = lunar.wuHou

    //候（七十二候）
    val hou: String
        get() = lunar.hou

    /**
     * @return 立春的交节时间
     */
    val liChun: String
        get() = lunar.jieQiTable["立春"]!!.toYmdHms()
}
