/*
 * Draws a rotatable circular dial of eight ring segments, each labelled with the star that
 * QiMenDunJiaManager returns for its index. Text is red when getStarJiXiong gives "吉" and black
 * otherwise. One-finger drags add to a remembered angle that rotates the whole dial, and releasing
 * hands that angle to adjustAngleForAlignment for eight parts.
 */
package com.landalia.fengshuicompass.qimendunjia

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
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun QiMenDunJiaStarView(viewModel: QiMenDunJiaViewModel) {
    // Read so the view recomposes when the selection changes
    viewModel.selectedJuSegmentIndex
    viewModel.selectedYinYangSegmentIndex

    // Dial angle in degrees for Modifier.rotate; remember keeps it across recompositions, and it
    // starts at 0.
    val rot = remember { mutableStateOf(0F)}

    val orange500 = MaterialColor.orange500

    val size = viewModel.starPanSize
    val outerR = viewModel.starPanOutRadius
    val innerR = viewModel.starPanInnerRadius
    // 2π/8 = π/4 rad, or 45°, per segment; it must stay consistent with partNum.
    val sweepAngleRad = Math.PI * 2 / 8
    val partNum = 8

    val paint = androidx.compose.ui.graphics.Paint().apply {
        color = Color.Black
        strokeWidth = 3F
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text size comes from the ring width: for example, outerR 150 and innerR 100 give 30
        // before getDpToPx.
        textSize = getDpToPx(((outerR - innerR) * 0.6).toFloat())
        color = Color.Black.toArgb()
    }
    val modifier = Modifier.size(size.dp).clip(CircleShape).background(orange500).rotate(rot.value)
    // Each drag delta is added, so the angle can grow past 360 without wrapping.
    val onRotate: (Float) -> Unit = { rot.value += it }
    val onReleaseFn: () -> Unit = {
        rot.value = adjustAngleForAlignment(rot.value, partNum)
    }

    Canvas(modifier = modifier.oneFingerRotation(onRotateChange = onRotate, onRotateFinish = onReleaseFn), onDraw = {
        val nativeCanvas = this.drawContext.canvas
        nativeCanvas.translate(center.x, center.y)
        for (i in 0 until partNum) {
            // Each segment is drawn in the canvas's current orientation, which the rotate at the
            // end of the loop body advances.
            drawPiePart(canvas = nativeCanvas, paint = paint, innerRadius = innerR, outerRadius = outerR, theta = sweepAngleRad)

            val starIndex = i
            val star = QiMenDunJiaManager.getStar(starIndex)
            val starJiXiong = QiMenDunJiaManager.getStarJiXiong(star)

            textPaint.apply {
                // The colour is set on every pass because one textPaint is shared by all eight
                // labels.
                color = if (starJiXiong == "吉") Color.Red.toArgb() else Color.Black.toArgb()
            }
            drawTextHorizontal(nativeCanvas, textPaint, innerR, outerR, star)

            // Rotations accumulate: segment i sits at i × 45°, and eight passes turn the canvas a
            // full 360°.
            nativeCanvas.rotate(Math.toDegrees(sweepAngleRad).toFloat())
        }
    })
}
