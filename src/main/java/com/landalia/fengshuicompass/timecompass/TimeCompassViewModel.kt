/*
 * Polls TimeCompassManager once a second and mirrors its calendar and clock fields into Compose
 * state, firing a HapticManager tick on every pass. The loop lives in viewModelScope, so it stops
 * when the ViewModel is cleared. Alongside the clock, the class holds the zoom scale and pan
 * offset that gestures change and resetTransform restores.
 */
package com.landalia.fengshuicompass.timecompass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

class TimeCompassViewModel: ViewModel() {

    /**
     * Each field is snapshot state, so composables reading it recompose only when update writes a
     * different value.
     */
    var year: Int by mutableStateOf(0)

    var month: Int by mutableStateOf(0)

    var chineseMonth: Int by mutableStateOf(0)

    var day: Int by mutableStateOf(0)

    var chineseDay: Int by mutableStateOf(0)

    var hour: Int by mutableStateOf(0)

    var chineseHour: Int by mutableStateOf(0)

    var weekday: Int by mutableStateOf(0)

    var minute: Int by mutableStateOf(0)

    var second: Int by mutableStateOf(0)

    var shengXiao: Int by mutableStateOf(0)

    var jieQi: Int by mutableStateOf(0)

    var jiaZi: Int by mutableStateOf(0)

    var containnerScale: Float by mutableStateOf(1f)

    var offset: IntOffset by mutableStateOf(IntOffset.Zero)

    init {
        viewModelScope.launch {
            // The loop never ends on its own; delay is the suspension point where cancellation of
            // viewModelScope stops it.
            while (true) {
                update()
                HapticManager.tick()
                delay(1000)
            }
        }
    }

    private fun update() {
        // The manager must refresh before its fields are read, or every value would lag one
        // second.
        TimeCompassManager.update()
        year = TimeCompassManager.year
        month = TimeCompassManager.month
        chineseMonth = TimeCompassManager.chineseMonth
        day = TimeCompassManager.day
        chineseDay = TimeCompassManager.chineseDay
        hour = TimeCompassManager.hour
        chineseHour = TimeCompassManager.chineseHour
        weekday = TimeCompassManager.weekday
        minute = TimeCompassManager.minute
        second = TimeCompassManager.second
        shengXiao = TimeCompassManager.shengXiao
        jieQi = TimeCompassManager.jieQi
        jiaZi = TimeCompassManager.jiaZi
    }

    fun toggleZoomByTwoFinger(zoom: Float) {
        // Pinch factors multiply into the running scale and are clamped; for example, 1.5 then 1.5
        // would reach 2.25 but stays at 2.0.
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 2.0f)
    }

    fun moveOffset(panChange: Offset) {
        // Each pan step is rounded on its own, so fractions do not build up; a drag of 0.4 px per
        // event never moves the offset.
        val change =
            IntOffset(
                panChange.x.roundToInt(),
                panChange.y.roundToInt()
            )
        offset = offset.copy(
            x = offset.x + change.x,
            y = offset.y + change.y
        )
    }

    fun resetTransform() {
        offset = IntOffset.Zero
        containnerScale = 1f
    }

    val panSize = 900f

}
