/*
 * Draws a ring of 24 equal sectors between the inner and outer radius, one for each name in
 * BaGuaManager.star24Fan, on a canvas clipped to a circle and filled with fillColor. The canvas is
 * moved to its centre and turned by star24FanOffset. For each name, a sector outline and its label
 * are drawn, and then the canvas turns another 15 degrees so the next name lands one sector
 * further on. A one-time effect registers this layer's name with the shared compass view model.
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun Star24FanView(
    outerRadius: Dp,
    innerRadius: Dp,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val vm = viewModel<FengShuiCompassViewModel>()

    // 360 / 24 gives 15 degrees, about 0.2618 radians, which is the sweep of each sector passed to
    // drawPiePart; the per-sector canvas rotation below uses the same 15 degrees.
    val strokeRadian = Math.toRadians(360.0 / 24)

    // The main paint used to draw arcs (stroke only)
    val paint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }

    // The text paint used to draw text
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // The text is 60% of the ring's width, so radii of 150dp and 120dp give 18dp, which is
        // converted to pixels by getDpToPx.
        textSize = ((outerRadius.value - innerRadius.value) * 0.6f).getDpToPx()
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer is registered once when the view enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        vm.addLayerInfo(layerName)
    }

    // The size is twice the outer radius, so the circular clip and fill cover exactly the disc the
    // ring is drawn in.
    Canvas(
        modifier = Modifier
            .requiredSize((2 * outerRadius.value).dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        // Translate canvas to center, so that all drawing originates from the center
        drawContext.canvas.translate(center.x, center.y)

        // Apply the offset rotation of the 24 stars ring
        drawContext.canvas.rotate(BaGuaManager.star24FanOffset)

        // Draw each piece of the ring, rotating the canvas after each one
        BaGuaManager.star24Fan.forEach {
            // Draw the arc ring
            drawPiePart(
                canvas = drawContext.canvas,
                paint = paint,
                innerRadius = innerRadius.value,
                outerRadius = outerRadius.value,
                theta = strokeRadian
            )

            // Draw text
            drawTextHorizontal(
                canvas = drawContext.canvas,
                textPaint = textPaint,
                innerRadius = innerRadius.value,
                outerRadius = outerRadius.value,
                name = it
            )

            drawContext.canvas.rotate(360f / 24)
        }
    }
}

private const val layerName = "二十四天星"
