/*
 * Draws a ring of 15° sectors on a circle filled with the current luopan fill colour. For each
 * mountain in BaGuaManager.moutain24, it writes the substitute star that
 * Mount24Manager.getStarSubstitude returns. The origin is moved to the centre and the canvas is
 * rotated one sector after each mountain. drawPiePart and drawTextHorizontal therefore always draw
 * at the same spot, while the rotation carries the result round the ring. The layer name is
 * registered with the view model once, on first composition.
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
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "二十山替卦起星图"
@Composable
fun Mountain24SubstitudeView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color
)
{
    val viewModel:FengShuiCompassViewModel = viewModel()
    // Read at composition, so the background uses whatever colour is current then.
    val fillColor = FengShuiLuoPanManager.currentLuoPanFillColor

    val circleRadius = 2 * outerRadius

    val degree = 360 / 24f
    val radian = Math.toRadians(degree.toDouble())

    val paint = Paint().apply {
        color = strokeColor
        strokeCap = StrokeCap.Round
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
    }
    textPaint.apply {
        // Text height is half the ring width; radii 100 and 70 give 15 dp before conversion to
        // pixels.
        textSize = ((outerRadius - innerRadius) * 0.5f).dpToPx
        color = strokeColor.toArgb()
    }

    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }
    Canvas(
        modifier = Modifier
            .size(circleRadius.dp)
            .clip(CircleShape)
            .background(
                fillColor
            ),
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x,center.y)
        val mountains24 = BaGuaManager.moutain24
        mountains24.forEach {
            drawPiePart(canvas, paint, innerRadius,outerRadius, radian)
            drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius,
                Mount24Manager.getStarSubstitude(it))
            // Each turn is 15°, so the k-th mountain is drawn k×15° from the first.
            canvas.rotate(degree)
        }
    }
}
