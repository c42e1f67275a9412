/*
 * Holds the state of a Qi Men Dun Jia chart screen: ring radii for the nested pans, zoom and drag
 * for the container, the chosen date and time, and the yin/yang and ju choices. Choosing yin/yang
 * or ju writes into the shared QiMenDunJiaManager and rebuilds its earth and heaven pans at once.
 * The date and time reach the manager only when setupPaiPan is called. Each date or time edit
 * calls update to refresh the text states the UI reads.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import com.landalia.commons.getPxToDp
import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.theme.MaterialColor
import java.util.Calendar
import kotlin.math.min
import kotlin.math.roundToInt

class QiMenDunJiaViewModel : ViewModel() {

    // UI Configuration
    // 45 degrees in radians
    val angleDelta = Math.PI / 4
    /**
     * Diameter of the outer ring. setupRotationSettings splits half of it into seven bands, so it
     * must be declared above the init block, since Kotlin runs initializers in declaration order.
     */
    val panSize: Float = 840f

    /**
     * Month is 1-based here while Calendar months are 0-based, hence the plus or minus one in the
     * conversions below.
     */
    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0

    var backgroundColor = MaterialColor.yellow200
    /**
     * Follows the manager's current direction: delta 1 selects segment 0, and any other delta
     * selects segment 1.
     */
    var selectedYinYangSegmentIndex by
        mutableStateOf(
            if (QiMenDunJiaManager.delta == 1) {
                0
            } else {
                1
            }
        )
    /**
     * Segments are 0-based while juNum starts at 1, so ju 1 is segment 0.
     */
    var selectedJuSegmentIndex by mutableStateOf(QiMenDunJiaManager.juNum - 1)
    var dateState = mutableStateOf("")
    var timeState = mutableStateOf("")

    var yuanDanPanOutRadius = 0f
    var yuanDanPanInnerRadius = 0f
    var yuanDanPanSize = 0f
    var earthPanOutRadius = 0f
    var earthPanInnerRadius = 0f
    var earthPanSize = 0f
    var heavenPanOutRadius = 0f
    var heavenPanInnerRadius = 0f
    var heavenPanSize = 0f
    var starPanOutRadius = 0f
    var starPanInnerRadius = 0f
    var starPanSize = 0f
    var doorPanOutRadius = 0f
    var doorPanInnerRadius = 0f
    var doorPanSize = 0f
    var godPanOutRadius = 0f
    var godPanInnerRadius = 0f
    var godPanSize = 0f
    var yingYangPanSize = 0f

    // cell and text size of the pai pan grid
    var squareSize = 150f
    var fontSize = 12f

    init {
        setupRotationSettings()
        QiMenDunJiaManager.makeEarthHeavenPan()

        setupPaiPanInput()
    }

    var containnerScaleFactor = 0.8f
    /**
     * Starts at 1 unless screenWidth is below panSize, e.g. a width of 420 gives 0.5.
     */
    var containnerScale by mutableStateOf(min(1f, MyApplication.screenWidth / panSize))
    var offset by mutableStateOf(IntOffset.Zero)

    private fun setupRotationSettings() {
        // With panSize 840 each band is 60, so the rings run 420/360 (yuan dan), 360/300, 300/240,
        // 240/180, 180/120, down to god 120/60. Each pan's outer radius equals the inner radius of
        // the ring outside it.
        val degreePanSize = panSize / 2 / 7
        yuanDanPanOutRadius = 7 * degreePanSize
        yuanDanPanSize = 2 * yuanDanPanOutRadius
        yuanDanPanInnerRadius = 6 * degreePanSize

        earthPanOutRadius = yuanDanPanInnerRadius
        earthPanSize = earthPanOutRadius * 2
        earthPanInnerRadius = 5 * degreePanSize

        heavenPanOutRadius = earthPanInnerRadius
        heavenPanSize = heavenPanOutRadius * 2
        heavenPanInnerRadius = 4 * degreePanSize

        starPanOutRadius = heavenPanInnerRadius
        starPanSize = starPanOutRadius * 2
        starPanInnerRadius = 3 * degreePanSize

        doorPanOutRadius = starPanInnerRadius
        doorPanSize = doorPanOutRadius * 2
        doorPanInnerRadius = 2 * degreePanSize

        godPanOutRadius = doorPanInnerRadius
        godPanSize = godPanOutRadius * 2
        godPanInnerRadius = degreePanSize

        // Used as a diameter of 120, so the centre fills the hole left by the god ring's inner
        // radius of 60.
        yingYangPanSize = godPanOutRadius
    }

    fun toggleContainnerScale() {
        // multiply by the factor and reverse direction at the limits
        var scale = containnerScale * containnerScaleFactor
        if (scale < 0.4f) {
            scale = 0.4f
            containnerScaleFactor = 1.2f
        } else if (scale > 1.5f) {
            scale = 1.5f
            containnerScaleFactor = 0.8f
        }
        containnerScale = scale
    }

    fun toggleZoomByTwoFinger(zoom: Float) {
        // Pinch zoom allows up to 2.0, above the 1.5 cap of the tap toggle.
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 2.0f)
    }

    fun moveOffset(panChange: Offset) {
        val newOffset = offset
        // Each drag delta is rounded per axis on its own, e.g. 0.4 becomes 0, then added to the
        // stored offset.
        val intPanChange = IntOffset(
            panChange.x.roundToInt(),
            panChange.y.roundToInt()
        )
        offset = IntOffset(newOffset.x + intPanChange.x, newOffset.y + intPanChange.y)
    }

    fun setupPaiPanInput() {
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]

        update()
    }


    fun update() {
        // Assigning the mutable states is what makes the date and time labels recompose.
        dateState.value = "${year}年 ${month}月 ${day}"
        timeState.value = "${hour}时 ${minute}分"
    }

    fun getSelection(): Long {
        val calendar = Calendar.getInstance()
        // Only year, month and day are set, so the other fields keep the current clock time.
        calendar.set(year, month - 1, day)
        return calendar.timeInMillis
    }

    fun setDateSelection(selection: Long) {
        val calendar = Calendar.getInstance()
        // Only the date fields are taken from the picked millis, and hour and minute keep their
        // prior values.
        calendar.timeInMillis = selection
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        update()
    }

    fun setTimeSelection(h: Int, m: Int) {
        hour = h
        minute = m
        update()
    }

    /**
     * Index 0 is yang dun, 1 yin dun. The earth and heaven stems are laid out again for the ju.
     */
    fun onSelectYinYangItem(index: Int) {
        selectedYinYangSegmentIndex = index
        // Index 0 gives delta 1 and any other index gives -1, the same mapping used to set the
        // segment at start.
        QiMenDunJiaManager.delta = if (index == 0) 1 else -1
        QiMenDunJiaManager.makeEarthHeavenPan()
    }

    fun onSelectJuItem(index: Int) {
        selectedJuSegmentIndex = index
        QiMenDunJiaManager.juNum = index + 1
        QiMenDunJiaManager.makeEarthHeavenPan()
    }

    fun setupPaiPan() {
        // The manager sees the chosen date and time only here. Later edits have no effect on it
        // until this runs again.
        QiMenDunJiaManager.setDateTime(year, month, day, hour, minute)

        setupPaiPanSettings()
    }

    private fun setupPaiPanSettings() {
        // Takes the smaller of width / 3.2 and the current size, e.g. 360 gives 112.5, so
        // squareSize can only shrink over repeated calls. fontSize is then a quarter of it, 28.125
        // in that example.
        squareSize = min(
            getPxToDp(MyApplication.context.resources.displayMetrics.widthPixels) / 3.2f,
            squareSize
        )
        fontSize = squareSize / 4
    }

}
