package com.landalia.fengshuicompass.daliuren

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Geometry of the 式盘: a round heaven plate (dipper, month generals, twelve generals) turning on a
 * square earth plate whose edges (20 stems and branches, 24 solar terms, 28 lodges) and four
 * corners sit at fixed distances from the centre. Sizes are in dp on a squarePanSize square.
 */
class DaLiuRenShiPanViewModel : ViewModel() {

    val pieCount = 12
    val deltaDegree = 360f / pieCount
    val squarePanSize = 1000f

    var backgroundColor = MaterialColor.yellow200

    // heaven plate, from the centre out: the dipper, the twelve generals, then the month generals,
    // whose three labels a sector need the wider arc of the outer ring
    val dipperPanOutRadius = 130f
    val dipperPanSize = dipperPanOutRadius * 2
    val shen12PanInnerRadius = dipperPanOutRadius
    val shen12PanOutRadius = 210f
    val shen12PanSize = shen12PanOutRadius * 2
    val yueJiangPanInnerRadius = shen12PanOutRadius
    val yueJiangPanOutRadius = 260f
    val yueJiangPanSize = yueJiangPanOutRadius * 2

    // earth plate: distance of each edge from the centre and its font size
    val offset20GanZhi = 300f
    val fontSize20GanZhi = 32f
    val offset24JieQi = 375f
    val fontSize24JieQi = 22f
    val offset28Star = 440f
    val fontSize28Star = 28f
    val offsetCorner = 350f

    var containnerScaleFactor = 0.8f
    // The square starts small enough to fit the screen width, never above 1.
    var containnerScale by mutableStateOf(min(1f, MyApplication.screenWidth / squarePanSize))
    var offset by mutableStateOf(IntOffset.Zero)

    fun toggleContainnerScale() {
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
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 2.0f)
    }

    fun moveOffset(panChange: Offset) {
        offset = IntOffset(offset.x + panChange.x.roundToInt(), offset.y + panChange.y.roundToInt())
    }
}
