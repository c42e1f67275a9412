/*
 * Runs a coin-toss divination screen in two modes, random shaking and manual tapping, and exposes
 * Compose state for the date/time text, coin images, side labels and button titles. In shake mode,
 * shakeSimulate goes to shakeToDivination, which has LiuYaoManager toss the coins, publishes the
 * result, then waits a second before waitNext decides whether the reading is complete. In manual
 * mode, the tap methods flip three 0/1 coin results and shakeSimulate passes them to
 * LiuYaoManager. divinationState moves from ShakeToStop to Waiting and then back to ShakeToStop or
 * on to NewDivination, and resetAll returns everything to the start.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

class LiuYaoViewModel : ViewModel() {
    var isRotation by mutableStateOf(true)
    var dateState = mutableStateOf("")
    var timeState = mutableStateOf("")
    val stopRotation = "停! 出爻"
    val waiting = "⏳⏳⏳"
    val newDivination = "新开一卦"
    val manual = "点击铜钱变正反,装爻"
    val randomLiuYaoTitle = "随机摇卦"
    val manualLiuYaoTitle = "手动装卦"
    var shakeButtonTitle by mutableStateOf("停! 出爻")
    var isShake by mutableStateOf(true)
    /**
     * divinationState is a plain field, not Compose state, so changing it does not trigger
     * recomposition; only the methods here read it to pick a branch.
     */
    var divinationState = DivinationState.ShakeToStop
    var shakeCoinsState = mutableStateOf(LiuYaoManager.shakeCoinsCopy)
    /**
     * These must be assigned in init before resetAll runs, because resetAll writes their values
     * and an unassigned lateinit would throw.
     */
    lateinit var leftLabelsState: MutableState<List<String>>
    lateinit var rightLabelsState: MutableState<List<String>>
    var isShakeOver by mutableStateOf(false)
    var leftResult by mutableIntStateOf(0)
    var middleResult by mutableIntStateOf(0)
    var rightResult by mutableIntStateOf(0)
    val prayTitleOn = "祷辞:开"
    var prayTitleOff = "祷辞:关"
    var isShowPray by mutableStateOf(false)
    var prayButtonTitle by mutableStateOf(prayTitleOn)
    /**
     * month is stored 1-based here, and every Calendar call subtracts 1 again.
     */
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0
    /**
     * The pending one-second delay from a toss; resetAll cancels it so a stale waitNext cannot
     * change state after a mode switch.
     */
    private var waitJob: Job? = null

    init {
        leftLabelsState = mutableStateOf( List(6){
            ""
        })
        rightLabelsState = mutableStateOf( List(6){
            ""
        })
        val calendar: Calendar = Calendar.getInstance()

        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1 // 月份从 0 开始，所以加 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        update()
        resetAll()
    }

    fun update() {
        // Values are not zero-padded, so hour 9 and minute 5 show as "9时 5分".
        dateState.value = "${year}年 ${month}月 $day"
        timeState.value = "${hour}时 ${minute}分"
    }

    fun getSelection(): Long {
        val calendar = Calendar.getInstance()
        // Only the date is set, so the returned millis keep the current hour, minute and second.
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis
    }

    fun setDateSelection(selection: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selection
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        update()
    }

    fun setTimeSelection(h: Int, m: Int) {
        hour = h
        minute = m
        update()
    }

    fun getSelectedDateTime(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day, hour, minute)
        return calendar.time
    }

    /**
     * true selects random shaking and false selects manual tapping; either choice discards the
     * current reading.
     */
    fun pickShakeType(value: Boolean) {
        isShake = value
        isRotation = value
        shakeButtonTitle =
            if (value) {
                stopRotation
            } else {
                manual
            }
        resetAll()
    }

    private fun resetAll() {
        waitJob?.cancel()
        LiuYaoManager.resetSelect()
        divinationState = DivinationState.ShakeToStop
        isShakeOver = false
        leftResult = 0
        middleResult = 0
        rightResult = 0
        shakeCoinsState.value = LiuYaoManager.shakeCoinsCopy
        val result = LiuYaoManager.getShakeCoinsLabels()
        leftLabelsState.value = result.first
        rightLabelsState.value = result.second
    }

    fun middleCoinTap() {
        if (isShake) {
            return
        }
        // Increment then modulo 2 flips the result, 0 to 1 and 1 back to 0.
        middleResult++
        middleResult %= 2
    }

    fun leftCoinTap() {
        if (isShake) {
            return
        }
        leftResult++
        leftResult %= 2
    }

    fun rightCoinTap() {
        if (isShake) {
            return
        }
        rightResult++
        rightResult %= 2
    }

    fun shakeSimulate() {
        if (isShake) {
            shakeToDivination()
        } else {
            // When the manager reports the reading is complete, the first press marks it finished,
            // and a second press starts over.
            if (LiuYaoManager.isSelectOver()) {
                if (divinationState == DivinationState.NewDivination) {
                    shakeButtonTitle = manual
                    resetAll()
                } else {
                    divinationState = DivinationState.NewDivination
                    isShakeOver = true
                    shakeButtonTitle = newDivination
                }
                return
            }
            divinationState = DivinationState.ShakeToStop
            LiuYaoManager.doShakeCoins(leftResult, middleResult, rightResult)
            shakeCoinsState.value = LiuYaoManager.shakeCoinsCopy
            val result = LiuYaoManager.getShakeCoinsLabels()
            leftLabelsState.value = result.first
            rightLabelsState.value = result.second

            // The state stays ShakeToStop here, so the next press enters the completed branch
            // above.
            if (LiuYaoManager.isSelectOver()) {
                isShakeOver = true
            }
        }
    }

    private fun shakeToDivination() {
        // While Waiting, neither branch matches, so presses during the delay are ignored.
        if (DivinationState.ShakeToStop == divinationState) {
            isRotation = false
            divinationState = DivinationState.Waiting
            shakeButtonTitle = waiting
            LiuYaoManager.doShakeCoins()
            shakeCoinsState.value = LiuYaoManager.shakeCoinsCopy
            val result = LiuYaoManager.getShakeCoinsLabels()
            leftLabelsState.value = result.first
            rightLabelsState.value = result.second
            //delay
            waitJob = viewModelScope.launch {
                delay(1000)
                waitNext()
            }

        } else if (DivinationState.NewDivination == divinationState) {
            LiuYaoManager.resetSelect()
            shakeCoinsState.value = LiuYaoManager.shakeCoinsCopy
            val result = LiuYaoManager.getShakeCoinsLabels()
            leftLabelsState.value = result.first
            rightLabelsState.value = result.second

            //新的一卦
            isRotation = true
            isShakeOver = false
            divinationState = DivinationState.ShakeToStop
            shakeButtonTitle = stopRotation
        }

    }

    /**
     * Called after the delay: it either ends the reading or re-enables rotation so the user can
     * toss again.
     */
    private fun waitNext() {
        if (LiuYaoManager.isSelectOver()) {
            divinationState = DivinationState.NewDivination
            shakeButtonTitle = newDivination
            isShakeOver = true
        } else {

            divinationState = DivinationState.ShakeToStop
            shakeButtonTitle = stopRotation
            isRotation = true
        }
    }

    fun showPray() {
        isShowPray = !isShowPray
        // The title names the action a press performs, so it reads "关" while the prayer text is
        // shown.
        prayButtonTitle = if(isShowPray){
            prayTitleOff
        }else{
            prayTitleOn
        }
    }

    override fun onCleared() {
        super.onCleared()
        // LiuYaoManager is reached without an instance, so its state is not tied to this ViewModel
        // and is cleared here explicitly.
        LiuYaoManager.clear()
    }
}
