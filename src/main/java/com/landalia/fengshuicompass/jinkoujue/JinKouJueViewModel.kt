/*
 * Holds the state for the JinKouJue screens: the chosen date and time, a selected index, the sizes
 * of the nested rings, and the container's zoom and pan. The init block reads the current time and
 * fills the date and time strings through update. It then derives every ring radius from panSize.
 * The date and time setters write the plain fields first and call update afterwards, which keeps
 * dateState and timeState in step. The selected index, scale and offset are backed by
 * MutableState, so composables that read them recompose when they change.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import com.nlf.calendar.Solar
import com.landalia.fengshuicompass.MyApplication
import java.util.Calendar
import kotlin.math.min
import kotlin.math.roundToInt

class JinKouJueViewModel: ViewModel() {
    /**
     * Reads and writes go through dfIndexState, so a change triggers recomposition in readers.
     */
    var dfIndex: Int
        get() = dfIndexState.value
        set(value) {
            dfIndexState.value = value
        }
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    private val dfIndexState: MutableState<Int> = mutableStateOf(0)
    var dateState: MutableState<String> = mutableStateOf("")
    var timeState: MutableState<String> = mutableStateOf("") //格式10时 10分
    val pieCount: Int = 12
    /**
     * 360 / 12 gives 30 degrees per sector.
     */
    val angleDeltaDegree = 360f / pieCount
    var panSize: Float = 800f //基准尺寸

    var diPanOutRadius: Float = 0f
    var diPanSize: Float = 0f
    var diPanInnerRadius: Float = 0f

    //将盘
    var jiangPanOutRadius: Float = 0f
    var jiangPanSize: Float = 0f
    var jiangPanInnerRadius: Float = 0f
    //贵神盘
    var guiShenPanOutRadius: Float = 0f
    var guiShenPanSize: Float = 0f
    var guiShenPanInnerRadius: Float = 0f

    //人元盘
    var renYuanOutRadius:Float = 0f
    var renYuanPanSize: Float = 0f
    var renYuanInnerRadius: Float = 0f

    //中间的阴阳盘
    var yingYangPanSize: Float = 0f

    var containnerScaleFactor: Float = 0f
    
    /**
     * This has no initializer; init assigns it, and it must be assigned before the first read of
     * containnerScale.
     */
    private val containnerScaleState: MutableState<Float>
    var containnerScale: Float 
        get() = containnerScaleState.value
        set(value) {
            containnerScaleState.value = value
        }
    private val offsetState: MutableState<IntOffset>
    var offset: IntOffset 
        get() = offsetState.value
        set(value) {
            offsetState.value = value
        }


    init {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DATE)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)

        update()

        // Each ring steps inward by a fifth of half of panSize; with 800 the step is 80, giving
        // outer and inner radii of 400/320, 320/240, 240/160 and 160/80, each ring's outer radius
        // being the previous one's inner radius.
        diPanOutRadius = panSize/2/5f * 5f
        diPanSize = diPanOutRadius * 2
        diPanInnerRadius = panSize/2 / 5f * 4f

        jiangPanOutRadius = diPanInnerRadius
        jiangPanSize = jiangPanOutRadius * 2
        jiangPanInnerRadius = panSize/2 / 5f * 3f

        guiShenPanOutRadius = jiangPanInnerRadius
        guiShenPanSize = guiShenPanOutRadius * 2
        guiShenPanInnerRadius = panSize/2 / 5f * 2f

        renYuanOutRadius = guiShenPanInnerRadius
        renYuanPanSize = renYuanOutRadius * 2
        renYuanInnerRadius = panSize/2 / 5f * 1f

        // With panSize 800 this is 160, equal to the renYuan ring's inner diameter (2 × 80).
        yingYangPanSize = renYuanOutRadius
        containnerScaleFactor = 0.8f
        // The scale starts at screenWidth / panSize but never above 1; a width of 400 gives 0.5.
        containnerScaleState = mutableStateOf(min(1f, MyApplication.screenWidth / panSize))
        offsetState = mutableStateOf(IntOffset.Zero)
    }

    /**
     * This only rebuilds the display strings from the fields, so call it after changing year,
     * month, day, hour or minute.
     */
    fun update() {
        dateState.value = "${year}年 ${month}月 ${day}"
        timeState.value = "${hour}时 ${minute}分"
        val solar = Solar.fromYmdHms(year, month, day, hour, minute, 0)
        val lunar = solar.lunar
    }

    fun setDateSelection(selection: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selection
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1 // month is 0-based
        day = calendar.get(Calendar.DATE)
        update()
    }

    /**
     * Calendar months are 0-based, hence month - 1; set(year, month, day) leaves the hour, minute,
     * second and millisecond of the current moment in place.
     */
    fun getSelection(): Long {
        return Calendar.getInstance().apply {
            set(year, month - 1, day)
        }.timeInMillis
    }

    fun setTimeSelection(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        update()
    }

    fun selectDiFen(index: Int) {
        dfIndex = index
    }


    /**
     * Repeated calls bounce between bounds: starting at 1 with factor 0.8 gives 0.8, 0.64, 0.512
     * and 0.41, then 0.33 is clamped to 0.4 and the factor flips to 1.2. Growth then runs up to
     * 1.43, after which 1.72 is clamped to 1.5 and the factor flips back to 0.8.
     */
    fun toggleContainnerScale() {
        var newScale = containnerScale * containnerScaleFactor
        if ( newScale < 0.4f) {
            newScale = 0.4f
            containnerScaleFactor = 1.2f
        } else if (newScale > 1.5f) {
            newScale = 1.5f
            containnerScaleFactor = 0.8f
        }
        containnerScale = newScale
    }

    fun toggleZoomByTwoFinger(zoom: Float) {
        // Pinch zoom is clamped to 0.4–2, so it can reach scales above the 1.5 cap used by
        // toggleContainnerScale.
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 2f)
    }

    fun moveOffset(panChange: Offset) {
        // Each component is rounded to the nearest integer, so a change of (2.6, -1.4) adds (3,
        // -1).
        offset = offset.plus(IntOffset(panChange.x.roundToInt(), panChange.y.roundToInt()))
    }

    /**
     * Resetting the factor to 0.8 makes the next toggle shrink from 1 again.
     */
    fun resetTransform() {
        offset = IntOffset.Zero
        containnerScale = 1f
        containnerScaleFactor = 0.8f
    }


    /**
     * The two tabs of the rotation pan: the gui shen run clockwise (ClockwiseTab) or counter-clockwise
     * (CounterClockwiseTab).
     */
    sealed class Tab(val title: String, val index: Int)
    class ClockwiseTab(title: String) : Tab(title, 0)
    class CounterClockwiseTab(title: String) : Tab(title, 1)

    class ScreenSetting {
        /**
         * Because this is Compose state, tab bars reading it recompose when setTab changes it.
         */
        var selectedIndex by mutableStateOf(0)
    }

    companion object {
        // Shared by every rotation pan screen, like the delta it sets on JinKouJueManager.
        val screenSetting = ScreenSetting()

        /**
         * The tab's index selects the tab, and its type sets JinKouJueManager.delta to 1 for
         * ClockwiseTab and -1 for any other Tab.
         */
        fun setTab(tab: Tab) {
            screenSetting.selectedIndex = tab.index
            JinKouJueManager.delta = if (tab is ClockwiseTab) 1 else -1
        }
    }
}
