/*
 * Draws the 64 hexagram names as a ring between innerRadius and outerRadius on a circular canvas
 * filled with fillColor, and registers the layer's name with the shared compass view model once.
 * The canvas origin is moved to the centre, and each slice is drawn by drawPiePart and labelled by
 * drawTextHorizontal before the canvas turns by one slice. Hexagrams 0 to 31 fill one half of the
 * ring and 32 to 63 fill the other, so both halves are placed from the same starting angle.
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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Label passed to addLayerInfo for this ring.
 */
private const val layerName = "六十四卦卦名"

@Composable
fun Gua64NameView(outerRadius: Float, innerRadius: Float, strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val paint = Paint()
    paint.color = strokeColor
    paint.strokeWidth = 3F
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    paint.strokeCap = StrokeCap.Round
    val diameter = outerRadius.times(2)
    // Each hexagram gets 360 / 64 = 5.625 degrees; radian is the same angle, which is what
    // drawPiePart receives.
    val degree = (360F / 64)
    val radian = Math.toRadians(degree.toDouble())
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = android.graphics.Paint.Align.CENTER
    textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE
    // Text height is 70% of the ring width; for example, radii 200 and 180 give 14 before
    // getDpToPx converts it.
    textPaint.textSize = getDpToPx((outerRadius - innerRadius) * 0.7F)
    textPaint.color = strokeColor.toArgb()
    val fengShuiCompassViewModel: FengShuiCompassViewModel = viewModel()
    // Keyed on Unit, so the layer is registered once while the view stays in composition, not on
    // every recomposition.
    LaunchedEffect(Unit, block = {
        fengShuiCompassViewModel.addLayerInfo(layerName)
    })
    Canvas(
        modifier = Modifier.size(diameter.dp)
            .clip(CircleShape)
            .background(fillColor),
        onDraw = {
            drawIntoCanvas {
                val canvas = it
                // Later rotations pivot around the centre because the origin is moved here first.
                canvas.translate(center.x, center.y)
                val startOffset = degree / 2F
                // First 32 hexagrams run one way from the bottom, the other 32 the opposite way
                canvas.save()
                // The first half starts at 177.1875 degrees and steps by −5.625, so its last slice
                // sits at 2.8125.
                canvas.rotate(180F - startOffset)
                for (i in 0..31) {
                    drawPiePart(canvas, paint, innerRadius, outerRadius, radian)
                    // Drop the last character of the hexagram name
                    val name = BaGuaManager.get64GuaName(i)
                        .let { it.substring(0, it.length - 1) }
                    drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, name)
                    canvas.rotate(- degree)
                }
                // This returns the canvas to the translated-only state, so the second half does
                // not inherit the first half's rotation.
                canvas.restore()
                // The second half starts at 182.8125 degrees and steps by +5.625 up to 357.1875,
                // so the two halves meet at 0 and 180 without overlapping.
                canvas.rotate(180F + startOffset)
                for (i in 32..63) {
                    drawPiePart(canvas, paint, innerRadius, outerRadius, radian)
                    val name = BaGuaManager.get64GuaName(i)
                        .let { it.substring(0, it.length - 1) }
                    drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, name)
                    canvas.rotate(degree)
                }
            }
        })
}
