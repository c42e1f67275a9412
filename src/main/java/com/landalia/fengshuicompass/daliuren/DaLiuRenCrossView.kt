/*
 * Draws a fixed circular disc with a red cross through its centre, and toggles the view model's
 * container scale when the disc is tapped. panSize sets the disc's size in dp, while the cross
 * arms run from -outRadius to outRadius in pixels around the translated origin.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx

@Composable
fun DaLiuRenCrossView(viewModel: DaLiuRenViewModel) {
    val panSize = viewModel.lay0PanSize
    // outRadius is converted to pixels here because the Offsets passed to drawLine below are in
    // pixels; each arm then spans twice this value.
    val outRadius = getDpToPx(viewModel.lay0OutRadius)
    val innerRadius = viewModel.lay0InnerRadius
    val containerBgColor = viewModel.backgroundColor
    val paint = Paint()
    paint.color = Color.Black
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    // Clip comes before border and background, so both follow the circle's outline.
    val canvasModifier = Modifier
        .size(panSize.dp)
        .clip(CircleShape)
        .border(1.dp, Color.Black, CircleShape)
        .background(containerBgColor)
        .clickable(enabled = true, onClick = { viewModel.toggleContainnerScale() })


    Canvas(modifier = canvasModifier,
        onDraw = {
            val canvas = drawContext.canvas
            canvas.translate(center.x, center.y)
            // center
            drawLine(Color.Red, Offset(0f, -outRadius),Offset(0f, outRadius), getDpToPx(2f))
            drawLine(Color.Red,Offset(-outRadius, 0f), Offset(outRadius, 0f), getDpToPx(2f))
        })
}
