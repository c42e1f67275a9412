/*
 * Draws a ring split into 24 equal slices, one for each entry of BaGuaManager.moutain24, and
 * labels each slice with the string BaGuaManager.getJiuXin returns for that entry. The canvas
 * origin is moved to the circle's centre. After each slice the canvas turns by one slice angle, so
 * drawPiePart and drawTextHorizontal always get the same radii and angle. On first composition the
 * view registers its layer name with the shared FengShuiCompassViewModel.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

// 九星翻卦
private const val layerName = "九星翻卦"

@Composable
fun JiuXinFanGuaView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor,
) {
    val viewModel: FengShuiCompassViewModel = viewModel()

    val containerSize = outerRadius * 2
    // 360 / 24 gives 15 degrees per slice, which is about 0.2618 radians in thetaRadius.
    val theta = 360f / 24 // 每份所占角度
    val thetaRadius = Math.toRadians(theta.toDouble())
    // The label is capped by 70% of the ring width and by a third of the outer arc length of one
    // slice. For example, outer 150 and inner 120 give min(21, 150 × 0.2618 / 3 ≈ 13.09), so the
    // size is about 13.09 before getDpToPx.
    val textSize =
        minOf((outerRadius - innerRadius) * 0.7f, (outerRadius * thetaRadius / 3).toFloat())
    val radialLinePaint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = textSize.getDpToPx()
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer is registered once when the view enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }

    Canvas(
        modifier = Modifier
            .size(containerSize.dp)
            .clip(CircleShape)
            .background(fillColor),
    ) {
        val canvas = drawContext.canvas
        // Moving the origin to the centre makes each later rotate pivot around the circle's
        // middle.
        canvas.translate(center.x, center.y)

        // The rotations build up, and 24 turns of 15 degrees add up to a full 360.
        BaGuaManager.moutain24.forEach {
            drawPiePart(canvas, radialLinePaint, innerRadius, outerRadius, thetaRadius)

            drawTextHorizontal(
                canvas,
                textPaint,
                innerRadius,
                outerRadius,
                BaGuaManager.getJiuXin(it)
            )

            // 画下一份
            canvas.rotate(theta)
        }
    }
}
