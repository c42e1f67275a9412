/*
 * Holds the state for a twelve-sector chart screen: the selected date and time with their display
 * strings, the yin/yang colour toggle, the radii of four nested rings derived from one fixed pan
 * size, and the container's zoom and pan. The date and time fields are plain vars, so every setter
 * must call update() to push new text into the dateState and timeState holders the UI reads. Scale
 * and offset are Compose state and change only through the zoom and move methods.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import com.landalia.fengshuicompass.MyApplication
import java.util.Calendar
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class DaLiuRenViewModel: ViewModel() {

    val pieCount = 12
    val thetaDegree = 360.0f / pieCount
    var panSize = 800.0f

    var isYang by mutableStateOf(true)
    val yangColor = Color.Red
    val yingColor = Color.Black

    var dateState = mutableStateOf("")
    var timeState = mutableStateOf("")
    var year: Int
    var month: Int
    var day: Int
    var hour: Int
    var minute: Int

    /**
     * 摆盘大小
     */
    var squarePanSize: Float
    /**
     * 网格圆大小
     */
    var lay0PanSize: Float
    var lay1PanSize: Float
    var lay2PanSize: Float
    var lay3PanSize: Float

    var lay0OutRadius: Float
    var lay0InnerRadius: Float
    var lay1OutRadius: Float
    var lay1InnerRadius: Float
    var lay2OutRadius: Float
    var lay2InnerRadius: Float
    var lay3OutRadius: Float
    var lay3InnerRadius: Float


    var containnerScaleFactor = 0.8f
    var containnerScale by mutableStateOf(min(1.0f, MyApplication.screenWidth / panSize))
    var offset by mutableStateOf(IntOffset.Zero)

    /**
     * Seeds the date fields from the current moment, adding 1 because Calendar.MONTH is
     * zero-based. update() can run here because dateState and timeState are declared above, and
     * Kotlin runs initializers in declaration order.
     */
    init {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        update()

        // Splits the 800 pan radius into thirds of 133.3, giving outer/inner bounds of 400/266.7,
        // 266.7/133.3, 133.3/66.7 and 66.7/0, so each ring's inner radius equals the next ring's
        // outer radius.
        val outerRadius = panSize / 2 / 3
        lay3OutRadius = outerRadius * 3
        lay3PanSize = lay3OutRadius * 2
        lay3InnerRadius = outerRadius * 2

        lay2OutRadius = outerRadius * 2
        lay2PanSize = lay2OutRadius * 2
        lay2InnerRadius = outerRadius

        lay1OutRadius = outerRadius
        lay1PanSize = lay1OutRadius * 2
        lay1InnerRadius = outerRadius * 0.5f

        lay0OutRadius = lay1InnerRadius
        lay0PanSize = lay0OutRadius * 2
        lay0InnerRadius = 0.0f

        squarePanSize = panSize
    }

    val backgroundColor: Color get() {
        return if(isYang) Color.Yellow else Color.White
    }

    fun update() {
        dateState.value = "$year"+"年"+ " $month" + "月 $day"
        timeState.value = "$hour"+"时"+" $minute" + "分"
    }

    /**
     * Converts back to Calendar's zero-based month, while the time-of-day fields keep the current
     * clock values.
     */
    fun getSelection(): Long {
        val instant = Calendar.getInstance()
        instant.set(year, month -1,day)
        return instant.timeInMillis
    }

    fun setDateSelection(selection: Long) {
        val instant = Calendar.getInstance()
        instant.timeInMillis = selection
        year = instant.get(Calendar.YEAR)
        month = instant.get(Calendar.MONTH) + 1
        day = instant.get(Calendar.DAY_OF_MONTH)
        update()
    }

    fun setTimeSelection(h: Int, m: Int) {
        hour = h
        minute = m
        update()
    }

    /**
     * Each tap multiplies by the current factor, and reaching a bound clamps the value and
     * reverses direction. For example, 1.0 goes to 0.8, 0.64, 0.512 and 0.41, then 0.33 clamps to
     * 0.4, and later taps grow by 1.2 up to 1.5.
     */
    fun toggleContainnerScale() {
        var scale = containnerScale * containnerScaleFactor
        if(scale < 0.4f) {
            scale = 0.4f
            containnerScaleFactor = 1.2f
        } else if (scale > 1.5f) {
            scale = 1.5f
            containnerScaleFactor = 0.8f
        }
        containnerScale = scale
    }

    /**
     * Pinch zoom uses its own clamp of 0.4 to 2.0, which is wider than the 1.5 ceiling of the tap
     * cycle.
     */
    fun toggleZoomByTwoFinger(zoom: Float) {
        val scale = containnerScale * zoom
        containnerScale = scale.coerceIn(0.4f, 2.0f)
    }

    /**
     * Rounds each drag delta to whole units and adds it to the running offset.
     */
    fun moveOffset(panChange: Offset) {
        val pan = IntOffset(panChange.x.roundToInt(), panChange.y.roundToInt())
        offset = IntOffset(offset.x + pan.x, offset.y + pan.y)
    }
}
