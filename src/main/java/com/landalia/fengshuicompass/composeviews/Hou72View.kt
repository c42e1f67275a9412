/*
 * Draws a ring of 72 equal 5-degree sectors, each labeled with a string and color from
 * LiQiLuoPanManager.get72Hou, and registers the layer name with the view model once. For each
 * sector, Hou72View draws the outline and text, then rotates the canvas by one sector.
 * drawVertical either stacks a two-character label across the ring's two halves or draws longer
 * text larger across the whole ring, resetting the shared textPaint before each use.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.LiQiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "七十二候"

@Composable
fun Hou72View(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    val partLen = outerRadius - innerRadius
    val boxSize = 2 * outerRadius
    val num = 72
    // Each of the 72 sectors spans 5 degrees; radius is that angle in radians, for drawPiePart.
    val degres = 360 / num.toFloat()
    val radius = Math.toRadians(degres.toDouble())
    // Font sizes scale with ring width: a width of 20 gives 8 and 12.
    val textSizeSmall = partLen * 0.4f
    val textSizeBig = partLen * 0.6f
    paint.color = strokeColor
    // Keyed on Unit, so this runs once on entering composition, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }
    Canvas(
        modifier = Modifier
            .size(boxSize.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)
        // Rotations accumulate, so this minus-one-sector offset sets where sector 0 starts.
        canvas.rotate(-5f)
        repeat(num) { i ->
            drawPiePart(canvas, paint, innerRadius, outerRadius, radius)
            // Each three consecutive sectors share one index: i = 7 gives index 2, type 0; types
            // cycle -1, 0, 1.
            val index = i / 3
            val type = i % 3 - 1
            val (text, color) = LiQiLuoPanManager.get72Hou(index, type)
            drawVertical(text, color, canvas, innerRadius, outerRadius, textSizeSmall, textSizeBig)
            canvas.rotate(degres)
        }
    }
}

private fun drawVertical(
    text: String,
    color: String,
    canvas: Canvas,
    innerRadius: Float,
    outerRadius: Float,
    fontSize: Float,
    fontSizeBig: Float
) {
    if (text.length == 2) {
        // "green" is drawn blue; anything other than "green" or "red" is black.
        if (color == "green")
            textPaint.color = Color.Blue.toArgb()
        else if (color == "red")
            textPaint.color = Color.Red.toArgb()
        else
            textPaint.color = Color.Black.toArgb()
        val first = text.first().toString()
        textPaint.textSize = getDpToPx(fontSize).toFloat()
        var inner = innerRadius
        // The ring splits at its midpoint: first character inner half, last character outer half.
        var outer = inner + (outerRadius - innerRadius) / 2
        drawTextHorizontal(canvas, textPaint, inner, outer, first)

        val last = text.last().toString()
        inner = outer
        outer = outerRadius
        drawTextHorizontal(canvas, textPaint, inner, outer, last)
    } else {
        textPaint.color = Color.Red.toArgb() // 物候用红色
        textPaint.textSize = getDpToPx(fontSizeBig).toFloat()
        drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, text)
    }

}
