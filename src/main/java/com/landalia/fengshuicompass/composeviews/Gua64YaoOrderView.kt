/*
 * Draws a ring of 64 equal sectors, each labelled with two characters from
 * BaGuaManager.getGua64YaoOrder, and registers the ring's layer name with the shared
 * FengShuiCompassViewModel. The composable sizes the angles and builds a stroke paint and a text
 * paint. It then draws on a canvas translated to its center, in two mirrored sweeps that both
 * start beside 180 degrees. For each sector, drawYaoOrder places the entry's first and last
 * character on either side of the current rotation.
 */
package com.landalia.fengshuicompass.composeviews

import android.graphics.Paint
import android.text.TextPaint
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
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private val layerName = "六十四卦三百八十四爻序"
@Composable
fun Gua64YaoOrderView(outerRadius: Float, innerRadius: Float, strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    //DP
    val outerDiameter = (outerRadius * 2)
    val outerR = outerRadius
    val innerR = innerRadius
    val textAreaWidth = (outerR - innerR) * 0.8f
    // Each sector spans 360/64 = 5.625 degrees, so each of its six yao spans 0.9375 degrees.
    val eachFengSize = 360f / 64
    val eachFengSizeRadius = Math.toRadians(eachFengSize.toDouble())
    val eachYaoSize = eachFengSize / 6

    val paint = androidx.compose.ui.graphics.Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }

    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL_AND_STROKE
        textSize = textAreaWidth.dpToPx
        color = strokeColor.toArgb()
    }
    // Keyed on Unit, so the layer name is added once when the view enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }
    Canvas(
        modifier = Modifier
            .size(outerDiameter.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)
        val gap = (eachFengSize / 2)
        canvas.save()
        // The first sweep starts at 177.1875 degrees and steps by -5.625, so index 31 ends at
        // 2.8125.
        canvas.rotate(-(gap - 180))
        for (i in 0..31) {
            canvas.drawPiePart(paint, innerR, outerR, eachFengSizeRadius)
            canvas.drawYaoOrder(eachYaoSize, textPaint, innerR, outerR, i)
            canvas.rotate(-eachFengSize)
        }
        // Dropping the first sweep's rotation lets the second sweep start from the plain
        // translated origin.
        canvas.restore()
        // Index 32 starts at 182.8125 and steps forward, so index 63 lands at 357.1875, mirroring
        // the first half.
        canvas.rotate(180 + gap)
        for (i in 32..63) {
            canvas.drawPiePart(paint, innerR, outerR, eachFengSizeRadius)
            canvas.drawYaoOrder(eachYaoSize, textPaint, innerR, outerR, i)
            canvas.rotate(eachFengSize)
        }
    }
}

private fun Canvas.drawYaoOrder(eachSize: Float, textPaint: TextPaint, innerR: Float, outerR: Float, index: Int) {
    // first() and last() throw on an empty string, so each index must map to a non-empty entry. A
    // one-character entry gets the same label on both sides.
    val gua = BaGuaManager.getGua64YaoOrder(index)
    val firstChar = gua.first().toString()
    val lastChar = gua.last().toString()
    save()
    // Two yao widths (1.875 degrees) set the first character off to one side, and the second block
    // sets the last character off by the same angle the other way.
    rotate(eachSize * 2)
    // Both labels end 3 units inside the outer radius.
    val gap = 3f
    val rightL = outerR - gap
    drawTextHorizontal(textPaint, innerR, rightL, firstChar)
    restore()

    save()
    rotate(-eachSize * 2)
    val leftL = outerR - gap
    drawTextHorizontal(textPaint, innerR, leftL, lastChar)
    restore()
}
