/*
 * Holds a birth date, hour index, gender and leap mode, using Compose state where the UI observes
 * them, and renders them as a JavaScript variable snippet. The date lives in plain year, month and
 * day fields, which start as today. The init block and setDateSelection both call update, so
 * dateState always shows the current fields.
 */
package com.landalia.fengshuicompass.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import java.util.Calendar

object ZiWeiDouShuManager {

    val hourList = arrayOf("早子(00-01)", "丑(01-03)", "寅(03-05)", "卯(05-07)", "辰(07-09)", "巳(09-11)", "午(11-13)", "未(13-15)", "申(15-17)", "酉(17-19)", "戌(19-21)", "亥(21-23)", "晚子(23-00)")
    var dateState: MutableState<String> = mutableStateOf("")
    /**
     * An index into hourList; 3 selects the 卯 entry.
     */
    var hourState: MutableState<Int> = mutableStateOf(3)
    var gender: MutableState<Boolean> = mutableStateOf(true)
    var leapMode: MutableState<Int> = mutableStateOf(1)

    var year = 0
    var month = 0
    var day = 0

    init {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so this stores 1–12.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        update()
    }

    fun getSelection(): Long {
        // Only the date fields are replaced, so the time of day comes from the current instant.
        return Calendar.getInstance().run {
            set(year, month-1, day)
            timeInMillis
        }
    }

    fun setDateSelection(selection: Long) {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = selection
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        update()
    }

    fun update() {
        dateState.value = "${year}年 ${month}月 $day"
    }

    fun getZiWeiDouShuInfoJavascript(): String {
        // Maps the 13 indexes onto 0–11: index 0 and index 12 both give 1, 11 gives 0, and the
        // default 3 gives 4.
        var hour = (hourState.value + 1) % 12
        return " var birthDate = [$year, $month, $day]; \n " +
                "var gender = ${gender.value}; \n " +
                "var bornHour = $hour; \n " +
                "var leapMode = ${leapMode.value}; \n "
    }

    fun getHourCount() : Int {
        return hourList.size
    }

    /**
     * Throws for indexes outside 0–12.
     */
    fun getHour(index: Int) : String {
        return hourList[index]
    }
}
