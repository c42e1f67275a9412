/*
 * Draws one translucent red segment on a circular overlay the size of the dial, and lets the user
 * turn it with one finger. The turn angle lives in remembered state. Each drag delta is added to
 * that angle, and on release the angle is replaced by the result of adjustAngleForAlignment for
 * the view model's pieCount. The rotate modifier reads that state, so each change rotates the
 * whole clipped canvas. The drawing itself never moves inside the canvas.
 */
package com.landalia.fengshuicompass.jinkoujue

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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.fillPieArcPart
import com.landalia.fengshuicompass.composeviews.oneFingerRotation

@Composable
fun JinKouJueDiFenView(
    viewModel: JinKouJueViewModel,
) {
    val cDiPanSize = viewModel.diPanSize
    val radiusOut = viewModel.diPanOutRadius
    val radiusIn = viewModel.diPanInnerRadius
    // Holds the overlay's rotation in degrees, starting at 0. It is kept across recompositions, so
    // each drag adds to the angle already reached.
    val angleRotate = remember { mutableStateOf(0f) }
    val bgColor = Color.Transparent
    val num = viewModel.pieCount
    val angle = viewModel.angleDeltaDegree

    // 绘制参数
    val pieAngle = Math.toRadians(angle.toDouble())

    val basePaint = Paint().apply {
        // The alpha of 0x40 is 64 out of 255, about 25% opaque, so the dial beneath stays visible
        // through the highlight.
        color = Color(0x40FF0000)
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Fill
    }
    val baseModifier = Modifier
        .size(cDiPanSize.dp, cDiPanSize.dp)
        .clip(CircleShape)
        .background(bgColor)

    // Rotation is applied before the gesture modifier, so the drawn segment turns with the
    // accumulated angle.
    val baseRotate = baseModifier.rotate(angleRotate.value)

    Canvas(
        modifier = baseRotate.oneFingerRotation(
            onRotateChange = remember(angleRotate) { { angleDelta: Float -> angleRotate.value += angleDelta } },
            onRotateFinish = remember(angleRotate, num) {
                {
                    // On release, the angle is reset using pieCount, so the stopping position
                    // depends on how many segments the dial has.
                    angleRotate.value =
                        adjustAngleForAlignment(angleRotate.value, num)
                }
            }
        )
    ) {
        drawIntoCanvas { canvas ->
            canvas.translate(center.x, center.y)
            // Only one segment is filled, between radiusIn and radiusOut, with its angle given in
            // radians.
            fillPieArcPart(canvas, basePaint, radiusIn, radiusOut, pieAngle)
        }
    }
}
