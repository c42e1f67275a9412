/*
 * Draws a ring of eight 45° sectors between innerRadius and outerRadius. In each sector it writes,
 * along an arc, the text LongMenBaJuManager.getJuText gives for two things: the mountain gua found
 * from the current azimuth, and that sector's gua name. The origin is moved to the centre, and the
 * canvas is rotated 45° after each gua, so the same pie shape and arc are reused. The layer name
 * is sent to the shared view model once, on first composition.
 */
package com.landalia.fengshuicompass.composeviews

import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import androidx.compose.foundation.Canvas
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
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.LongMenBaJuManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "龙门八局"

@Composable
fun LongMenBaJuView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color
) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    val azimuth = viewModel.azimuth
    // The text arc sits midway across the ring, converted to pixels; radii 100 and 80 give 90 dp.
    val radius = ((outerRadius + innerRadius) * 0.5f).dpToPx
    val circleRadius = 2 * outerRadius

    val degree = 360 / 8f
    val radian = Math.toRadians(degree.toDouble())

    val paint = Paint().apply {
        color = Color.White
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
    }
    textPaint.apply {
        // Text height is 80% of the ring width, so radii 100 and 80 give 16 dp.
        textSize = ((outerRadius - innerRadius) * 0.8f).dpToPx
        color = strokeColor.toArgb()
    }

    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }
    Canvas(
        modifier = Modifier
            .size(circleRadius.dp)
            .clip(CircleShape),
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)
        val hexagrams = LongMenBaJuManager.getMountainGua(azimuth.toDouble())
        BaGuaManager.houTianBaGuaNames.forEach { gua ->
            drawPiePart(canvas, paint, innerRadius, outerRadius, radian)
            val path = Path()
            path.arcTo(
                RectF(-radius, -radius, radius, radius),
                90f + degree / 2,
                90 - degree / 2 - (90 + degree / 2)
            )
            val juText = LongMenBaJuManager.getJuText(hexagrams, gua)
            canvas.nativeCanvas.drawTextOnPath(juText, path, 0f, 28f, textPaint)
            // Rotations add up, so the n-th gua is drawn n×45° from the first.
            canvas.rotate(degree)
        }
    }
}
