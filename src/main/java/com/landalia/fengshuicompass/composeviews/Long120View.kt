/*
 * Draws a ring of 120 equal 3-degree slices, with the whole ring turned by -6 degrees first. When
 * showText is set, each slice gets the first and last characters of BaGuaManager.getLong120(i):
 * the first in the inner half of the ring, the last in the outer half. The slice lines and labels
 * go through drawPiePart and drawTextHorizontal while the canvas turns one slice at a time. On
 * first composition the layer name is added to the shared FengShuiCompassViewModel.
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

// 一百二十分金
private const val layerName = "一百二十分金"

@Composable
fun Long120View(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    showText: Boolean = true,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor,
) {
    val viewModel: FengShuiCompassViewModel = viewModel()

    val totalWidth = outerRadius - innerRadius
    // middleRadius splits the ring into two bands of equal width. For example, outer 200 and inner
    // 170 give a width of 30 and a middle radius of 185.
    val middleRadius = outerRadius - totalWidth * 0.5f
    val containerSize = outerRadius * 2
    val theta = 360f / 120 // 每份所占角度
    val thetaRadius = Math.toRadians(theta.toDouble())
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
        // The text size is 40% of the full ring width, so 30 gives 12 before getDpToPx, which fits
        // inside one 15-wide half band.
        textSize = (totalWidth * 0.4f).getDpToPx()
        color = strokeColor.toArgb()
    }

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
        canvas.translate(center.x, center.y)
        // 起始位置偏移 -6 度
        canvas.rotate(-6f)
        // 120 turns of 3 degrees bring the canvas back to the starting -6 degree offset.
        for (i in 0 until 120) {
            drawPiePart(canvas, radialLinePaint, innerRadius, outerRadius, thetaRadius)

            // With showText false, the slice lines are still drawn and only the labels are
            // skipped.
            if (showText) {
                BaGuaManager.getLong120(i).let {
                    // This check keeps first() and last() from throwing on an empty label. A
                    // one-character label has the same character drawn in both bands.
                    if (it.isNotEmpty()) {
                        drawTextHorizontal(
                            canvas,
                            textPaint,
                            innerRadius,
                            middleRadius,
                            it.first().toString()
                        )
                        drawTextHorizontal(
                            canvas,
                            textPaint,
                            middleRadius,
                            outerRadius,
                            it.last().toString()
                        )
                    }
                }
            }

            // 画下一份
            canvas.rotate(theta)
        }
    }
}
