/*
 * Keeps a Xiao Liu Ren board's date, lunar values and pan/zoom state for a Compose screen.
 * Construction reads the current time and calls update(), and each date or time setter also calls
 * update() to refresh the display strings and the lunar month, day and hour counts. showResult()
 * turns those three counts into a list of palace indexes. nextMoving() then plays that list out
 * one index every 400 ms through currentFingerIndex, and isMoving blocks a new run until the list
 * is empty.
 */
package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nlf.calendar.Solar
import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.timecompass.HapticManager
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 小六壬 ViewModel：管理时间、农历和起卦步进逻辑
 */
class XiaoLiuRenViewModel : ViewModel() {
    // 状态变量
    val panSize = 800f
    var containnerScaleFactor = 0.8f
    /**
     * Starts the 800-unit board at a scale that fits the screen width, never above 1.
     */
    var containnerScale by mutableStateOf(min(1f, MyApplication.screenWidth / panSize))
    var offset by mutableStateOf(IntOffset.Zero)
    var currentFingerIndex = mutableStateOf(-1)
    var lunarInfo = mutableStateOf("")
    var dateState = mutableStateOf("")
    var timeState = mutableStateOf("")
    var isMoving = false
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0
    var lunarMonth = 0
    var lunarDay = 0
    var lunarTime = 0
    // 存储动画步进序列
    var movingSteps: MutableList<Int> = ArrayList()

    init {
        val now = Calendar.getInstance()
        year = now[Calendar.YEAR]
        month = now[Calendar.MONTH] + 1
        day = now[Calendar.DAY_OF_MONTH]
        hour = now[Calendar.HOUR_OF_DAY]
        minute = now[Calendar.MINUTE]
        
        // 初始化时立即更新农历数据
        update()
    }

    /**
     * 核心逻辑：同步公历、农历与干支信息
     */
    fun update() {
        dateState.value = "${year}年 ${month}月 $day"
        timeState.value = "${hour}时 ${minute}分"
        
        // 转换公历到农历
        val lunarDate = Solar.fromYmdHms(year, month, day, hour, minute, 0).lunar
        lunarMonth = lunarDate.month
        lunarDay = lunarDate.day
        // Makes the hour branch a 1-based count so it can go straight to roateFinger like the
        // month and day.
        lunarTime = lunarDate.timeZhiIndex + 1
        
        // 格式化农历显示
        lunarInfo.value = "${lunarDate.yearInGanZhi}年 ${lunarDate.month}月 ${lunarDate.day} ${lunarDate.timeZhi} 时"
    }

    fun getSelection(): Long {
        val calendar = Calendar.getInstance()
        // Only the date fields are set, so the Calendar keeps the current time of day; its month
        // is 0-based, hence the minus one.
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis
    }

    /**
     * 设置日期并触发 UI 更新
     */
    fun setDateSelection(selection: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selection
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        update()
    }

    /**
     * 设置时间并触发 UI 更新
     */
    fun setTimeSelection(h: Int, m: Int) {
        this.hour = h
        this.minute = m
        update()
    }

    /**
     * 起卦逻辑：计算落位并开始动画演示
     */
    fun showResult() {
        if (isMoving) return
        currentFingerIndex.value = -1
        movingSteps.clear()
        movingSteps.add(1) // 从第 1 宫起
        
        // 按照月、日、时的顺序计算落位
        roateFinger(lunarMonth) // 排月
        roateFinger(lunarDay)   // 排日
        roateFinger(lunarTime)  // 排时
        
        isMoving = true
        nextMoving()
    }

    /**
     * 逐步移动指针（每400ms移动一次）
     */
    private fun nextMoving() {
        viewModelScope.launch {
            while (movingSteps.isNotEmpty()) {
                // Taking from the head shows the steps in order, and the loop ends once the list
                // is drained.
                currentFingerIndex.value = movingSteps.removeAt(0)
                HapticManager.tick()
                delay(400)
            }
            isMoving = false
        }
    }

    /**
     * 计算指定步数后的停留位置（循环排盘）
     */
    private fun roateFinger(endIndex: Int) {
        // A count of 1 or less adds no steps, and indexes wrap from 6 back to 1.
        for (i in 0 until endIndex - 1) {
            val next = movingSteps.last() + 1
            movingSteps.add(if (next == 7) 1 else next)
        }
    }

    fun toggleContainnerScale() {
        val scale = containnerScale * containnerScaleFactor
        // Repeated calls shrink by 0.8 down to 0.4, then the factor flips to 1.2 and the scale
        // grows up to 1.5 before flipping back; from 1 the steps are 0.8, 0.64, 0.512, 0.4096,
        // then 0.4.
        if (scale < 0.4) {
            this.containnerScaleFactor = 1.2f
            this.containnerScale = 0.4f
            return
        }
        if (scale > 1.5) {
            this.containnerScaleFactor = 0.8f
            this.containnerScale = 1.5f
            return
        }
        this.containnerScale = scale
    }

    fun toggleZoomByTwoFinger(zoom: Float) {
        // Pinch zoom allows up to 2, above the 1.5 cap of toggleContainnerScale.
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 2f)
    }

    fun moveOffset(panChange: Offset) {
        // Each axis is rounded before it is added, so sub-pixel parts of a drag are dropped rather
        // than accumulated.
        val sizeDelta = IntOffset(panChange.x.roundToInt(), panChange.y.roundToInt())
        this.offset = IntOffset(this.offset.x + sizeDelta.x, this.offset.y + sizeDelta.y)
    }

    fun resetTransform() {
        offset = IntOffset.Zero
        // Resets to 1 rather than to the screen-fit scale set at construction.
        containnerScale = 1f
        containnerScaleFactor = 0.8f
    }
}
