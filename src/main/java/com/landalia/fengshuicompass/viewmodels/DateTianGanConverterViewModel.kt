/*
 * Converts a picked Gregorian date and time into lunar-java's Chinese calendar text. It also looks
 * up the Gregorian years of a chosen sexagenary pair. The date and time fields change only through
 * the setters, which then call update() to rebuild the five-line lunar text. The pair lookup has
 * its own state and runs separately through updateGanZhi, which init calls with index 0.
 */
package com.landalia.fengshuicompass.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.nlf.calendar.Solar
import com.landalia.fengshuicompass.models.GanZhiCalendar
import java.util.Calendar

class DateTianGanConverterViewModel : ViewModel() {
    var year : Int
    var month: Int
    var day : Int

    var hour : Int
    var minute : Int
    var dateState : MutableState<String> = mutableStateOf("")
    var timeState : MutableState<String> = mutableStateOf("")
    var lunarState : MutableState<String> = mutableStateOf("")
    var ganZhiSelectIndex : MutableState<Int> = mutableStateOf(0)
    var ganZhiYearState : MutableState<String> = mutableStateOf("")

    init {
        val currentDate: Calendar = Calendar.getInstance()
        year = currentDate.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so it is shifted to the 1-based month that
        // Solar.fromYmdHms takes; selection undoes the shift.
        month = currentDate.get(Calendar.MONTH)+1
        day = currentDate.get(Calendar.DAY_OF_MONTH)
        hour = currentDate.get(Calendar.HOUR_OF_DAY)
        minute = currentDate.get(Calendar.MINUTE)
        update()
        updateGanZhi()
    }

    fun update(){
        dateState.value = "$year"+"年"+" "+"$month"+"月"+" "+"$day"
        timeState.value = "$hour"+"时"+" "+"$minute"+"分"
        // Seconds are fixed at 0. The hour and minute still decide the hour pillar shown as 时辰.
        val solar : Solar = Solar.fromYmdHms(year, month, day, hour, minute, 0)
        val lunar : com.nlf.calendar.Lunar = solar.lunar

        val date1 = ""+lunar.yearInChinese+"年 "+lunar.monthInChinese+"月 "+lunar.dayInChinese
        val date2 = lunar.yearInGanZhi+"年 属 "+lunar.yearShengXiao+"  "+lunar.yearNaYin
        val date3 = lunar.monthInGanZhi+"月 属 "+lunar.monthShengXiao+"  "+lunar.monthNaYin
        val date4 = lunar.dayInGanZhi+"日 属 "+lunar.dayShengXiao+" "+lunar.dayNaYin
        val date5 = "时辰:  "+lunar.timeInGanZhi
        lunarState.value = """
            $date1
            $date2
            $date3
            $date4
            $date5
        """.trimIndent()
    }

    /**
     * Gives the date picker epoch millis for the stored year, month and day, with the time of day
     * taken from the current instant.
     */
    val  selection : Long get(){
        val cal = Calendar.getInstance()
        cal[year, month - 1] =day
        return cal.timeInMillis
    }

    /**
     * Only year, month and day are read from the picked millis; the picked hour and minute stay as
     * they were.
     */
    fun setDateSelection(selection : Long) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = selection
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH] + 1
        day = cal[Calendar.DAY_OF_MONTH]
        update()
    }

    fun setTimeSelection(h: Int, m:Int){
        hour=h;
        minute=m;
        update()
    }

    /**
     * index is a position in GanZhiCalendar.gz60; a value outside that list's range makes the
     * lookup throw.
     */
    fun updateGanZhi(index: Int = 0){
        ganZhiSelectIndex.value = index
        ganZhiYearState.value = GanZhiCalendar.getYearOf(GanZhiCalendar.gz60[index])
    }
}
