/*
 * Draws a circular ring split into 12 equal 30-degree sectors, each with a divider from
 * drawPiePart and one label from BaGuaManager.diZhis placed by drawTextHorizontal, in the given
 * stroke colour over a circular fill. Drawing is relative to the circle's centre, and the canvas
 * turns one sector after each label, so the labels follow the list's order around the ring. The
 * layer name is registered with the view model once.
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

private const val layerName = "十二地支"

@Composable
fun DiZhiView(
    outerRadius : Float,
    innerRadius : Float,
    strokeColor: Color,
    fillColor : Color = FengShuiLuoPanManager.currentLuoPanFillColor,
){
    val viewModel: FengShuiCompassViewModel = viewModel()
    val size = 2 * outerRadius
    val sweepAngleDegree = 360f / 12
    val sweepAngle = Math.toRadians(sweepAngleDegree.toDouble())

    val pinPaint: Paint = Paint().apply {
        color=strokeColor
        strokeWidth=3f
        isAntiAlias=true
        style= PaintingStyle.Stroke
        strokeCap= StrokeCap.Round
    }

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text height is 70% of the ring width, converted from dp: outer 100 and inner 80 give
        // getDpToPx(14).
        textSize = getDpToPx(
            (outerRadius - innerRadius) * 0.7f
        )
        color = strokeColor.toArgb()
    }

    // Runs once when the view enters composition, because it is keyed on Unit.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }

    Canvas(
        modifier = Modifier
            .size(size.dp, size.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val drawContext = drawContext
        val canvas = drawContext.canvas

        canvas.translate(center.x, center.y)

        //draw lines and text
        for(s in BaGuaManager.diZhis){

            drawPiePart(
                canvas,
                pinPaint,
                innerRadius,
                outerRadius,
                sweepAngle,
            )

            drawTextHorizontal(
                canvas,
                textPaint,
                innerRadius,
                outerRadius,
                s,
            )
            // Twelve turns of 30 degrees add up to 360, so the canvas ends the loop in its
            // starting orientation.
            canvas.rotate(sweepAngleDegree)
        }
    }

}
