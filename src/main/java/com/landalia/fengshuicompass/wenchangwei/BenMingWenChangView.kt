/*
 * Draws one round compass layer as eight 45° sectors in the ring between innerRadius and
 * outerRadius, with the text WenChangWeiManager returns for each direction. The canvas is moved to
 * the centre and rotated by one sweep after each direction. drawPiePart and drawTextHorizontal
 * therefore draw in one fixed local position, and the rotation carries each result to its own
 * sector. On entering composition the layer name is registered with the shared
 * FengShuiCompassViewModel.
 */
package com.landalia.fengshuicompass.wenchangwei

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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Name registered through addLayerInfo.
 */
private const val layerName = "本命文昌位"

@Composable
fun BenMingWenChangView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val compassViewModel: FengShuiCompassViewModel = viewModel()
    val radius = outerRadius
    // eight directions, one sector each
    val sweep = 360f / 8
    // Radians for drawPiePart (π/4 ≈ 0.785), while canvas.rotate below takes the same sweep in
    // degrees.
    val radianSweep = Math.toRadians(sweep.toDouble())
    val betrayPaint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // 70% of the ring width before dp-to-px conversion; outerRadius 150 and innerRadius 120
        // give 21.
        textSize = getDpToPx((radius - innerRadius) * 0.7f)
        color = strokeColor.toArgb()
    }
    // Keyed on Unit, so the layer is registered once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        compassViewModel.addLayerInfo(layerName)
    }
    // Radii are treated as dp, so the side is radius*2 dp; the circle clip keeps the background
    // fill round.
    Canvas(
        modifier = Modifier
            .size(
                width = (radius * 2).dp,
                height = (radius * 2).dp
            )
            .clip(CircleShape)
            .background(fillColor)

    ) {
        drawIntoCanvas { canvas ->
            canvas.translate(center.x, center.y)
            // The order of directions decides which sector gets which text; eight 45° rotations
            // bring the canvas back to its start.
            BaGuaManager.directions.forEach {
                drawPiePart(canvas, betrayPaint, innerRadius, radius, radianSweep)
                val benMingWenChang = WenChangWeiManager.getBenMingWenChang(it)
                // An empty result leaves the sector with its outline only.
                if (benMingWenChang.isNotEmpty()) {
                    canvas.drawTextHorizontal(
                        textPaint,
                        innerRadius,
                        radius,
                        benMingWenChang
                    )
                }
                canvas.rotate(sweep)
            }
        }
    }
}
