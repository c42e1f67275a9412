/*
 * Holds the inputs of a chart form (sex, date and time), seeded from HeLuoLiShuManager and handed
 * back to it by paipan. The plain year, month, day, hour and minute fields hold the real values,
 * and update rebuilds the observable date and time strings from them. Every setter that changes
 * those fields ends by calling update so the strings never fall behind.
 */
package com.landalia.fengshuicompass.heluolishu

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import java.util.Calendar
import java.util.TimeZone

class HeLuoLiShuViewModel : ViewModel() {
    var sexSelectionState = mutableStateOf(1)
    var dateState = mutableStateOf("")
    var timeState = mutableStateOf("")
    var baZiState = mutableStateOf("")
    var year = 0
    var month = 0
    var day = 0

    var hour = 0
    var minute = 0

    init{
        sexSelectionState.value = HeLuoLiShuManager.selectSex
        year = HeLuoLiShuManager.year
        month = HeLuoLiShuManager.month
        day = HeLuoLiShuManager.day
        hour = HeLuoLiShuManager.hour
        minute = HeLuoLiShuManager.minute

        update()
    }

    fun update(){
        dateState.value = "${year}年 ${month}月 ${day}"
        timeState.value = "${hour}时 ${minute}分"
    }

    fun setSex(sex: Int){
        sexSelectionState.value = sex
    }

    /**
     * Calendar months count from zero, so month 3 is set as 2; setDateSelection adds the one back
     * when reading a picked date.
     */
    fun getSelection(): Long{
        // The date picker takes and gives its day as UTC milliseconds.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.set(year, month-1, day)
        return calendar.timeInMillis
    }

    fun setDateSelection(selection: Long){
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.timeInMillis = selection
        year = cal.get(Calendar.YEAR)
        month = cal.get(Calendar.MONTH) + 1
        day = cal.get(Calendar.DAY_OF_MONTH)
        update()
    }
    fun setTimeSelection(h: Int, m: Int){
        hour = h
        minute = m
        update()
    }

    /**
     * Hands the current selections to the manager; until this is called, edits stay only in this
     * ViewModel.
     */
    fun paipan(){
        HeLuoLiShuManager.setInput(sexSelectionState.value, year, month, day, hour, minute)
    }
}
