/*
 * Draws one ring of the compass face as 24 equal sectors between innerRadius and outerRadius, each
 * labelled with a two-digit number. The canvas origin is moved to the circle's centre. Each pass
 * of the loop then draws a sector and its label at the current orientation and turns the canvas
 * back by one sector, so the helper calls always work in the same local frame. The ring's name is
 * sent once to the shared view model when the composable enters composition.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.requiredSize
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
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "24小时"

@Composable
fun Hour24View(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val model: FengShuiCompassViewModel = viewModel()

    val innerR = innerRadius
    val outerR = outerRadius
    val w = 2 * outerRadius
    // With 24 sectors, each spans 360/24 = 15 degrees, and thetaRadian holds the same angle in
    // radians for the sector helper.
    val split = 24

    val thetaDegree = 360F / split
    val thetaRadian = Math.toRadians(thetaDegree.toDouble())
    val paint = Paint()

    paint.color = strokeColor
    paint.strokeWidth = 3F
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    paint.strokeCap = StrokeCap.Round

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Label size scales with the ring's width before dp conversion, so radii 100 and 80 give
        // (100 - 80) * 0.6 = 12.
        textSize = ((outerR - innerR) * 0.6F).dpToPx
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer is registered once per entry into composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.addLayerInfo(layerName)
    }

    Canvas(
        modifier = Modifier
            .requiredSize(w.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)

        // Counting down while rotating by -15 degrees puts labels 24, 23 and so on down to 01 in
        // successive sectors, with %02d padding single digits such as 1 to 01.
        for (i in split downTo 1) {
            drawPiePart(canvas, paint, innerR, outerR, thetaRadian)
            val text = String.format("%02d", i)
            drawTextHorizontal(canvas, textPaint, innerR, outerR, text)
            canvas.rotate(-thetaDegree)
        }
    }
}
