/*
 * Draws a filled circular compass ring outlined in strokeColor, with 24 red sectors of the same
 * angular width spaced evenly around it. When it first enters composition it also adds a text
 * label to the shared compass view model, picking the nine-degree or the 7.5-degree label from
 * scopeAngleDegree. Drawing works on one reused Paint and a canvas whose origin is moved to the
 * centre.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val labelFiveDegrees = "正兼向度数指标(地盘各山七.五度之内)"
private const val labelNineDegrees = "正兼向度数指标(地盘各山九度之内)"

@Composable
fun CircleZhengJianXiangDegreeIndicatorView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    scopeAngleDegree: Double,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val fengShuiViewModel: FengShuiCompassViewModel = viewModel()
    val diameter = 2 * outerRadius
    // The colour, width and style set here are overwritten inside the draw block before each
    // shape, so only the later settings take effect.
    val paint = Paint().apply {
        color = Color.Red
        strokeWidth = 0f
        isAntiAlias = true
        style = PaintingStyle.Fill
    }
    // Keyed on Unit, so this runs once per entry into composition and does not re-run if
    // scopeAngleDegree later changes; e.g. 9.0 is above 8.0 and adds labelNineDegrees, while 7.5
    // adds labelFiveDegrees.
    LaunchedEffect(Unit) {
        if (scopeAngleDegree > 8.0) {
            fengShuiViewModel.addLayerInfo(labelNineDegrees)
        } else {
            fengShuiViewModel.addLayerInfo(labelFiveDegrees)
        }
    }
    Canvas(
        modifier = Modifier
            .requiredSize(diameter.dp, diameter.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        drawIntoCanvas {
            // Moving the origin to the centre lets the circle be drawn at Offset.Zero and makes
            // every later rotate turn around the ring's centre.
            it.translate(center.x, center.y)

            paint.style = PaintingStyle.Stroke
            paint.strokeWidth = 3f
            paint.color = strokeColor
            it.drawCircle(Offset.Zero, outerRadius.getDpToPx(), paint)

            // The paint must be switched back to fill here, or the sectors would be drawn as
            // outlines in strokeColor.
            paint.style = PaintingStyle.Fill
            paint.strokeWidth = 0f
            paint.color = Color.Red
            // One marked sector per mountain: 24 sectors, 15 degrees apart
            for (i in 0 until 24) {
                fillPieArcPart(
                    canvas = it,
                    paint = paint,
                    innerRadius = innerRadius,
                    outerRadius = (outerRadius - 1),
                    theta = Math.toRadians(scopeAngleDegree)
                )
                // Rotations add up on the canvas: 24 steps of 15 degrees give 360, spreading the
                // sectors evenly around the ring.
                it.rotate(15f)
            }
        }
    }
}
