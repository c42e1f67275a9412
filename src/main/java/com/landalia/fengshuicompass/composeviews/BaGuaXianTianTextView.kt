/*
 * Draws a ring of eight 45-degree sectors inside a circular, clipped and filled Compose canvas,
 * one sector per entry of BaGuaManager.xianTianBaGuaNames. For each entry it strokes the sector
 * outline and writes the name in large text. It then writes the entry's cosmos symbol and its
 * number in smaller text, turned to either side of the name. Last, it rotates the canvas on to the
 * next sector. On first composition it registers its layer name with the shared
 * FengShuiCompassViewModel.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "先天八卦卦名"

@Composable
fun BaGuaXianTianTextView(
    outerRadius: Float, innerRadius: Float, strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // The canvas is the full diameter, and outerRadius is treated as a dp value when sizing it.
    val size = outerRadius * 2
    // The text fills most of the band between the radii; for example, outer 150 and inner 100 give
    // a band of 50, text 40 and small text 24.
    val textSize = (outerRadius - innerRadius) * 0.8f
    val smallTextSize = textSize * 0.6f
    // Each sector spans 45 degrees, so eight rotations by this amount bring the canvas back to its
    // starting angle.
    val singleDegree = 360f / 8

    // drawPiePart takes the sector span in radians; 45 degrees is about 0.785.
    val triangleRotateDegree = Math.toRadians(singleDegree.toDouble())
    val pieStrokePaint = Paint().also {
        it.color = strokeColor
        it.strokeWidth = 3f
        it.isAntiAlias = true
        it.style = PaintingStyle.Stroke
        it.strokeCap = StrokeCap.Round
    }

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).also {
        it.textAlign = android.graphics.Paint.Align.CENTER
        it.style = android.graphics.Paint.Style.FILL_AND_STROKE
        it.textSize = getDpToPx(textSize)
        it.color = strokeColor.toArgb()
    }

    // Keying on Unit makes the layer registration run once when the composable enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.addLayerInfo(layerName)
    })

    androidx.compose.foundation.Canvas(
        modifier = Modifier
            .requiredSize(size.dp)
            .clip(CircleShape)
            .background(fillColor),
        onDraw = {
            drawIntoCanvas {
                val canvas = it
                // Moving the origin to the centre lets every sector and label be placed around
                // (0,0), so each rotation pivots on the circle's centre.
                canvas.translate(center.x, center.y)

                // The side labels sit 0.6 * 45 / 2 = 13.5 degrees off the sector's centre line,
                // which keeps them inside the sector.
                val angleRotate = 0.6f * singleDegree / 2
                BaGuaManager.xianTianBaGuaNames.forEach {
                    canvas.drawPiePart(
                        pieStrokePaint, innerRadius,
                        outerRadius, triangleRotateDegree
                    )

                    textPaint.textSize = getDpToPx(textSize)
                    canvas.drawTextHorizontal(
                        textPaint, innerRadius, outerRadius,
                        text = it
                    )

                    // 宇宙符号
                    canvas.save()
                    canvas.rotate(angleRotate)
                    val xianTianBaGuaCosmos = BaGuaManager.getXianTianBaGuaCosmos(it)
                    textPaint.textSize = getDpToPx(smallTextSize)
                    canvas.drawTextHorizontal(
                        textPaint, innerRadius, outerRadius,
                        xianTianBaGuaCosmos
                    )
                    // Restoring removes the +13.5 degree turn, so the number label is offset from
                    // the sector's centre line rather than from the symbol.
                    canvas.restore()

                    // 先天八卦卦数
                    canvas.save()
                    canvas.rotate(-angleRotate)
                    canvas.drawTextHorizontal(
                        textPaint, innerRadius, outerRadius,
                        BaGuaManager.getXianTianBaGuaNumber(it)
                    )
                    canvas.restore()
                    // This rotation sits outside any save/restore, so it builds up across the loop
                    // and moves each next entry to the following sector.
                    canvas.rotate(singleDegree)
                }
            }
        }
    )
}
