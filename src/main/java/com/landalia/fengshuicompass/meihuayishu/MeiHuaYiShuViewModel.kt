/*
 * Holds the inputs for four ways of building a reading: a date and time, two numbers, one number
 * with the time, or six hand-set lines with one moving line. Date and time start from the current
 * Calendar values, and every setter calls update() to copy them into the two display strings. Each
 * setupPaiPan method passes one set of inputs to MeiHuaYiShuManager.setQiGua and then calls
 * setup(). onCleared clears the manager.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import java.util.Calendar

class MeiHuaYiShuViewModel: ViewModel() {
    var selectIndex by mutableStateOf(0)

    //date
    var year = 0
    var month = 0
    var day = 0
    /**
     * The plain year, month and day fields are not observable, so the UI reads this text, which
     * only update() rebuilds.
     */
    var dateState: MutableState<String> = mutableStateOf("")
    var hour = 0
    var minute = 0
    var timeState: MutableState<String> = mutableStateOf("")

    init {
        //init date
        val cal = Calendar.getInstance()
        year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so the +1 stores months 1 to 12; the selection getter
        // subtracts it again.
        month = cal.get(Calendar.MONTH) + 1
        day = cal.get(Calendar.DAY_OF_MONTH)
        hour = cal.get(Calendar.HOUR_OF_DAY)
        minute = cal.get(Calendar.MINUTE)
        // update() runs here safely because dateState and timeState are declared above this block
        // and are already initialized.
        update()
    }

    //two number
    var num1 = (1..50).random() //range for number num1
    /**
     * Each number is drawn once per ViewModel, uniformly from 1 to 50 inclusive.
     */
    var num2 = (1..50).random() //range for number num2

    //one gua
    var yaosState: SnapshotStateList<Int> = mutableStateListOf(1,1,1,1,1,1)
    /**
     * Zero-based; setupPaiPanByGua adds 1 before passing it on.
     */
    var changeYaoIndex by mutableStateOf(0)

    fun update(){
        dateState.value = "$year" + "年 " + "$month" + "月 " + "$day"
        // Numbers are not zero-padded, so hour 9 and minute 5 give "9时 5分".
        timeState.value = "$hour" + "时 " + "$minute" + "分"
    }

    val selection: Long
    get() {
        val cal = Calendar.getInstance()
        cal.set(year, month - 1, day)
        return cal.timeInMillis
    }

    /**
     * Only the date part is kept; hour and minute remain as setTimeSelection left them.
     */
    fun setDateSelection(selection: Long){
        val cal = Calendar.getInstance()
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

    fun setupPaiPanByDateTime() {
        MeiHuaYiShuManager.setQiGua(year, month, day, hour, minute, 0)
        MeiHuaYiShuManager.setup()
    }

    fun setupPaiPanBy2Number() {
        MeiHuaYiShuManager.setQiGua(num1, num2)
        MeiHuaYiShuManager.setup()
    }

    fun setupPaiPanByNumberTime() {
        MeiHuaYiShuManager.setQiGua(num1, hour, minute)
        MeiHuaYiShuManager.setup()
    }

    fun setupPaiPanByGua() {
        // Lines are read from top to bottom, so [1,0,0,1,1,0] gives an upper string of "011" and a
        // lower string of "001".
        val shangGua = "" + yaosState[5] + yaosState[4] + yaosState[3]
        val xiaGua = "" + yaosState[2] + yaosState[1] + yaosState[0]
        MeiHuaYiShuManager.setQiGua(shangGua, xiaGua, changeYaoIndex + 1)
        MeiHuaYiShuManager.setup()
    }

    override fun onCleared() {
        super.onCleared()
        // The manager is called without an instance, so its state would outlive this ViewModel if
        // it were not cleared here.
        MeiHuaYiShuManager.clear()
    }
}
