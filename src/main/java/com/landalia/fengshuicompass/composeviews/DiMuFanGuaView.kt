/*
 * Draws a circular ring split into 24 equal sectors and writes, in each, the star that
 * viewModel.mount2star_dm maps to the matching entry of BaGuaManager.moutain24, red when
 * Star9Manager.getJiXiong returns "吉" and white otherwise. The layer name is registered with the
 * view model once. The canvas is moved to the circle's centre and turned 15 degrees after each
 * sector, so drawPiePart and drawTextHorizontal always draw at the same angle.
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
import com.landalia.fengshuicompass.models.Star9Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val name_diMuFanGua = "地母九星翻卦"

@Composable
fun DiMuFanGuaView(
    outerRadius : Float,
    innerRadius : Float,
    strokeColor: Color,
    fillColor : Color = FengShuiLuoPanManager.currentLuoPanFillColor,
){
    val viewModel: FengShuiCompassViewModel = viewModel()
    val actualSize = outerRadius - innerRadius
    val size = 2 * outerRadius
    var fontSize = 0.7f * actualSize
    val sweepAngleDegree = 360f / 24
    val sweepAngle = Math.toRadians(sweepAngleDegree.toDouble())
    // Font size is capped by the arc length at the ring's middle radius: outer 100 and inner 80
    // give a ring width of 20 and an arc of 90 × 0.2618 ≈ 23.6, which is not below 22, so the size
    // is 0.7 × 20 = 14; outer 100 and inner 60 give an arc of ≈ 20.9, below 44, so the size is
    // half of it, ≈ 10.5.
    val textPlaceRadius = (outerRadius + innerRadius) * 0.5f
    val textPerimeter =  textPlaceRadius * (sweepAngle)

    fontSize =
        if(textPerimeter < 1.1 * actualSize){
            (textPerimeter * 0.5f).toFloat()
        }
        else{
            (actualSize * 0.7).toFloat()
        }
    val linePaint = Paint().apply {
        color=strokeColor
        strokeCap= StrokeCap.Round
        strokeWidth=3f
        isAntiAlias=true
        style= PaintingStyle.Stroke
    }

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(fontSize)
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer name is added only on first composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(name_diMuFanGua)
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
        val temp1 = viewModel.mount2star_dm
        // Without exactly 24 entries nothing is drawn beyond the clipped background fill.
        if(temp1.size != 24){
            return@Canvas
        }
        //draw lines and text
        for(s in BaGuaManager.moutain24){
            drawPiePart(
                canvas,
                linePaint,
                innerRadius,
                outerRadius,
                sweepAngle,
            )

            val str = temp1[s]!!
            textPaint.color = if(Star9Manager.getJiXiong(str) == "吉") Color.Red.toArgb() else Color.White.toArgb()
            textPaint.textSize = getDpToPx(fontSize)
            drawTextHorizontal(
                canvas,
                textPaint,
                innerRadius,
                outerRadius,
                str,
                0f,
            )
            // Rotations accumulate on the canvas: 24 × 15 degrees brings it back to its starting
            // orientation by the end of the loop.
            canvas.rotate(sweepAngleDegree)
        }
    }
}
