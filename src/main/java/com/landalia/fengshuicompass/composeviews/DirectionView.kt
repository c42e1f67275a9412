/*
 * Draws a filled circular dial with one outlined 45° wedge per entry in BaGuaManager.directions,
 * each labelled with that entry. The DrawUtil helpers draw centred on straight down from the
 * origin, so the canvas is first moved to the centre and then rotated 45° clockwise after each
 * entry. On entering composition it also registers its layer name with the shared
 * FengShuiCompassViewModel.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "八方向图"

@Composable
fun DirectionView(outerRadius: Float, innerRadius: Float, strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor){
    val compassViewModel = viewModel<FengShuiCompassViewModel>()

    // One pie slice per direction, eight in total
    val thetaDegree = 360f / 8
    // theta is in radians for the trig in drawPiePart, while thetaDegree feeds canvas.rotate,
    // which takes degrees.
    val theta = Math.toRadians(thetaDegree.toDouble())
    val paint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }

    // Radii are treated as dp here because the size uses diameter.dp, and the helpers convert them
    // with getDpToPx before drawing.
    val diameter = 2 * outerRadius

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text fills 70% of the ring width, so radii 150 and 100 give a 35 dp size.
        textSize = ((outerRadius - innerRadius) * .7f).getDpToPx()
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer is added once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        compassViewModel.addLayerInfo(layerName)
    })

    Canvas(modifier = Modifier
            .size(diameter.dp, diameter.dp)
            .clip(CircleShape)
            .background(fillColor),
        onDraw = {
            val canvas = this.drawContext.canvas
            canvas.translate(center.x, center.y)
            BaGuaManager.directions.iterator().forEach { direction ->
                drawPiePart(canvas, paint, innerRadius, outerRadius, theta)
                drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, direction)
                // Rotations accumulate across iterations, so the Nth entry lands N×45° clockwise
                // from the bottom slot.
                canvas.rotate(thetaDegree)
            }
        })
}
