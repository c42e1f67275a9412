/*
 * Draws a second rotatable orange disc of sectorCount ring sectors, each labelled from
 * XiaoLiuRenManager.liuShou, using the layer2 size and radii. A drag feeds deltas through
 * oneFingerRotation into the remembered rotation state, which the rotate modifier applies.
 * adjustAngleForAlignment rewrites that state when the gesture finishes. Drawing happens in a
 * frame translated to the centre that is turned by theta after every sector, so one set of radii
 * and one angle serve every sector.
 */
package com.landalia.fengshuicompass.xiaoliuren

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.PI

@Composable
fun XiaoLiuRenLay2View(){
    val layer2_size = XiaoLiuRenManager.layer2_size
    val layer2_outer_radius = XiaoLiuRenManager.layer2_outer_radius
    val layer2_inner_radius = XiaoLiuRenManager.layer2_inner_radius

    var rotation = remember { mutableStateOf(0f) }
    var sectorCount: Int = XiaoLiuRenManager.sectorCount
    // theta is in radians; with 6 sectors it is about 1.047, converted to 60° when the canvas
    // turns.
    var theta: Double = 2.0 * PI / sectorCount

    val paint = Paint().apply {
        this.style = PaintingStyle.Stroke
        this.strokeWidth = 3f
        this.color = Color.Black
        this.isAntiAlias = true
    }
    val textPaint: TextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = android.graphics.Paint.Align.CENTER
    textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE
    // The font is sized to half the gap between the layer2 radii, so a wider ring gives larger
    // labels. For example, 90 minus 50 gives 20 before getDpToPx.
    textPaint.textSize = getDpToPx(((layer2_outer_radius- layer2_inner_radius) * 0.5).toFloat())
    textPaint.color = Color.Black.toArgb()

    Canvas(
        modifier =
            Modifier
                .size(Dp(layer2_size), Dp(layer2_size))
                .clip(CircleShape)
                .background(MaterialColor.orange500)
                .rotate(rotation.value)
                .oneFingerRotation(onRotateChange = remember(rotation) {
                    { angle: Float -> rotation.value += angle }
                },
                    // snap to the nearest sector when the drag ends
                    onRotateFinish = remember(rotation, sectorCount) {
                        { rotation.value = adjustAngleForAlignment(rotation.value, sectorCount) }
                    })
    ){
        val canvas = this.drawContext.canvas
        // The canvas is translated first so that each rotate below spins about the centre.
        canvas.translate(center.x, center.y)
        val liuShou = XiaoLiuRenManager.liuShou
        for (i in 0 until sectorCount) {
            drawPiePart(canvas, paint, layer2_inner_radius, layer2_outer_radius, theta)

            // liuShou needs at least sectorCount items for this lookup to stay in range.
            val name = liuShou[i]
            // Only the entry equal to this literal is drawn red. The colour is set again on every
            // pass, so later labels fall back to black.
            textPaint.color = if (name == "青龙") Color.Red.toArgb() else Color.Black.toArgb()
            drawTextHorizontal(canvas, textPaint, layer2_inner_radius, layer2_outer_radius, name)
            canvas.rotate(Math.toDegrees(theta).toFloat())
        }
    }
}
