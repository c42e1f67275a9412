/*
 * Draws a rotatable ring of pieCount sectors on a Compose Canvas, sized from the view model's
 * renYuan radii, with a label from JinKouJueManager.renYuanPan in each sector. The rotation angle
 * lives in remembered state. Drag deltas are added to it, and when the gesture finishes the angle
 * and pieCount are passed to adjustAngleForAlignment. The draw pass moves the origin to the centre
 * and draws sector zero. It then turns the canvas by one sector angle, so each later sector is
 * drawn at the same local position.
 */
package com.landalia.fengshuicompass.jinkoujue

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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun JinKouJueRenYuanView(viewModel: JinKouJueViewModel){
    // Angle in degrees; remember keeps it across recompositions, and it starts at 0 when the
    // composable first enters.
    val rotate = remember { mutableStateOf(0f) }
    val panSize = viewModel.renYuanPanSize
    val radius = viewModel.renYuanOutRadius
    val innerRadius = viewModel.renYuanInnerRadius
    val pieCount = viewModel.pieCount
    val degree = viewModel.angleDeltaDegree

    val settingPaint = Paint().apply {
        color = Color.Black
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val settingOuterTextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text size is half the ring width, converted from dp to px; with panSize 800 the radii
        // are 160 and 80, so the size is 40 dp.
        textSize = getDpToPx(((radius - innerRadius) * 0.5).toFloat())
        color = android.graphics.Color.BLACK
    }


    Canvas(
        modifier = Modifier
            .size(panSize.dp, panSize.dp)
            .clip(CircleShape)
            .background(color = MaterialColor.orange500)
            .rotate(rotate.value)
            .oneFingerRotation(
                onRotateChange = {
                    rotate.value += it
                },
                onRotateFinish = {
                    rotate.value = adjustAngleForAlignment(rotate.value, pieCount)
                }
            )
    ){
        // Translating first puts (0, 0) at the ring's centre, so the radii passed below are
        // measured from it.
        drawIntoCanvas { canvas->

            canvas.translate(center.x, center.y)

            // With pieCount 12 and degree 30, the twelve rotations add up to 360, so the canvas
            // ends facing the way it started.
            for (index in 0 until pieCount) {
                drawPiePart(
                    canvas = canvas,
                    paint = settingPaint,
                    innerRadius = innerRadius,
                    outerRadius = radius,
                    theta = Math.toRadians(degree.toDouble())
                )
                // Each index from 0 to pieCount - 1 is read, so renYuanPan needs at least pieCount
                // entries.
                val text = JinKouJueManager.renYuanPan[index]
                // Even indices get red text and odd indices green, so neighbouring labels always
                // differ.
                val color = if ((index % 2) == 0) {
                    android.graphics.Color.RED
                } else {
                    android.graphics.Color.GREEN
                }
                settingOuterTextPaint.color = color
                drawTextHorizontal(
                    canvas = canvas,
                    textPaint = settingOuterTextPaint,
                    outerRadius =  radius,
                    innerRadius = innerRadius,
                    name = text
                )
                // Canvas rotations accumulate, so this turn moves the next iteration's sector and
                // label one step around the ring.
                canvas.rotate(degree)
            }
        }
    }


}
