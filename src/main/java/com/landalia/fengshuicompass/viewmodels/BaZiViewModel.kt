/*
 * Turns a picked birth date, time and sex into a Ba Zi summary and stores the results in
 * BaZiManager. The date and time fields hold the picked values, with the month 1-based. Every
 * setter writes its fields and then calls update(). update() builds a lunar-java Solar, gets its
 * Lunar and EightChar, and from these fills the display states, the ming gua and every BaZiManager
 * value. getBaZiResultHtml later puts BaZiManager's script into an HTML asset.
 */
package com.landalia.fengshuicompass.viewmodels

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.nlf.calendar.EightChar
import com.nlf.calendar.Solar
import com.landalia.fengshuicompass.models.BaZiManager
import com.landalia.fengshuicompass.models.FengShuiBaZhai
import java.util.Calendar

class BaZiViewModel : ViewModel() {
    /**
     * Starts at 1. update() passes this value to BaZiManager.setSex and compares it with 1 to pick
     * the boolean for getMingGua.
     */
    var sexSelectionState : MutableState<Int> = mutableStateOf(1)
    var year : Int
    var month: Int
    var day : Int

    var hour : Int
    var minute : Int
    var dateState : MutableState<String> = mutableStateOf("")
    var timeState : MutableState<String> = mutableStateOf("")
    var baZiState : MutableState<String> = mutableStateOf("")

    init {
        val currentDate: Calendar = Calendar.getInstance()
        year = currentDate.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3; Solar.fromYmdHms
        // below takes this 1-based month.
        month = currentDate.get(Calendar.MONTH)+1
        day = currentDate.get(Calendar.DAY_OF_MONTH)
        hour = currentDate.get(Calendar.HOUR_OF_DAY)
        minute = currentDate.get(Calendar.MINUTE)
        // The fields are all assigned before this call because update() reads them to build the
        // Solar and the state strings.
        update()
    }

    fun update(){
        dateState.value = "$year"+"年"+" "+"$month"+"月"+" "+"$day"
        timeState.value = "$hour"+"时"+" "+"$minute"+"分"
        // Seconds are fixed at 0, so the EightChar and the 节 distances below are exact only to the
        // minute.
        val solar : Solar = Solar.fromYmdHms(year, month, day, hour, minute, 0)
        val lunar : com.nlf.calendar.Lunar = solar.lunar
        val eightChar : EightChar = lunar.eightChar
        val date1 = "公历:" + solar.year + "年 " + solar.month + "月 " + solar.day + " " + lunar.timeZhi + " 时"
        val date2 = "农历:" + lunar.year + "年 " + lunar.month + "月 " + lunar.day + " " + lunar.timeZhi + " 时"
        //四柱
        val date3 = "天干:" + eightChar.yearShiShenGan + " " + eightChar.monthShiShenGan + " " + eightChar.dayShiShenGan + " " + eightChar.timeShiShenGan
        val date4 = "八字:" + eightChar.year + " " + eightChar.month + " " + eightChar.day + " " + eightChar.time

        // Passes true only when the selection is 1. The year passed is the one the year pillar
        // counts, so a birth before the spring start (立春) takes the year before.
        val estate = FengShuiBaZhai.getMingGua(sexSelectionState.value == 1, if (eightChar.year == BaZiManager.getYearGanZhi(year)) year else year - 1);
        baZiState.value = """
            $date1
            $date2 
            $date3
            $date4
            $estate
             进入详情 ☞
        """.trimIndent()

        // store
        BaZiManager.setSex(sexSelectionState.value)
        BaZiManager.setYear(year)
        BaZiManager.setMonth(month)
        BaZiManager.setDay(day)
        BaZiManager.setHour(hour)
        BaZiManager.setMinutes(minute)
        BaZiManager.setMingGua(estate)
        BaZiManager.setNianZhu(eightChar.year)
        BaZiManager.setYueZhu(eightChar.month)
        BaZiManager.setRiZhu(eightChar.day)
        BaZiManager.setShiZhu(eightChar.time)
        //农历
        BaZiManager.setNlBirthDay(lunar.year.toString()+"年"+lunar.month+"月"+lunar.day+"日"+" "+lunar.timeZhi+"时")
        BaZiManager.setShengXiao(lunar.yearShengXiaoExact)
        BaZiManager.setMingGong("${eightChar.mingGong}(${eightChar.mingGongNaYin})")
        val prevJieQi = lunar.prevJieQi
        val nextJieQi = lunar.nextJieQi
        BaZiManager.setJieQu("${prevJieQi.name} ${prevJieQi.solar.toYmd()} ${nextJieQi.name} ${nextJieQi.solar.toYmd()}")
        // 起运: seconds from birth to the next 节 and since the previous one
        BaZiManager.setDiffNext(lunar.nextJie.solar.subtractMinute(solar) * 60)
        BaZiManager.setDiffPrev(solar.subtractMinute(lunar.prevJie.solar) * 60)
    }

    fun setSex(sex : Int){
        sexSelectionState.value = sex;
        update()
    }

    /**
     * Builds epoch millis for the date picker. It starts from the current instant, so the time of
     * day is now, and sets only year, month (turned back to 0-based) and day.
     */
    val  selection : Long get(){
        val cal = Calendar.getInstance()
        cal[year, month - 1] =day
        return cal.timeInMillis
    }

    /**
     * Takes only the date part of the picker's millis; hour and minute keep their earlier values.
     */
    fun setDateSelection(selection : Long){
        val cal = Calendar.getInstance()
        cal.timeInMillis = selection
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH]+1
        day = cal[Calendar.DAY_OF_MONTH]
        update()
    }

    fun setTimeSelection(h: Int, m:Int){
        hour=h;
        minute=m;
        update()
    }

    /**
     * Reads the whole asset as UTF-8 text and replaces every occurrence of the placeholder with
     * the script from BaZiManager.
     */
    fun getBaZiResultHtml(context : Context): String {
        return context.assets.open("bazidetail.html")
            .bufferedReader(Charsets.UTF_8).use { it.readText() }
            .replace("((bzZiInfo))", BaZiManager.getBaziInfoJavascript())
    }
}
