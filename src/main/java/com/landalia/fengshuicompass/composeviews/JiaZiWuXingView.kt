/*
 * Draws a ring of 64 filled sectors, each labelled with one entry from BaZiManager's 64-gua list
 * followed by that entry's WuXing value. The canvas origin is moved to the circle's centre and
 * turned by half a sector first. Each pass then fills a sector, writes its label and turns the
 * canvas forward by one sector, so entry i lands i sectors past the starting slot. Both the fill
 * colour and the text colour come from BaGuaManager lookups on the same WuXing string. The ring's
 * name is registered once with the shared view model on entering composition.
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
import com.landalia.fengshuicompass.models.BaZiManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "六十花甲配五行"

@Composable
fun JiaZiWuXingView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val model: FengShuiCompassViewModel = viewModel()

    val innerR = innerRadius
    val outerR = outerRadius
    val w = 2 * outerRadius
    val h = w
    // With 64 sectors, each spans 360/64 = 5.625 degrees, and the loop reads indices 0 through 63
    // of g64.
    val split = 64

    val thetaDegree = 360F / split
    val thetaRadian = Math.toRadians(thetaDegree.toDouble())
    val paint = Paint()

    paint.color = strokeColor
    paint.strokeWidth = 3F
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    paint.strokeCap = StrokeCap.Round

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text size is half the ring width before dp conversion, so radii 100 and 80 give (100 -
        // 80) * 0.5 = 10.
        textSize = ((outerR - innerR) * 0.5F).dpToPx
        color = strokeColor.toArgb()
    }

    LaunchedEffect(Unit) {
        model.addLayerInfo(layerName)
    }

    Canvas(
        modifier = Modifier
            .size(w.dp, h.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)
        // A half-sector turn of 2.8125 degrees shifts every sector boundary by half a slot from
        // where it would otherwise fall.
        canvas.rotate(thetaDegree / 2)


        val g64 = BaZiManager.getJiaZiIn64Gua()

        for (i in 0 until split) {
            val gStr = g64[i]
            val wStr = BaZiManager.getWuXingOf(gStr)
            val wColor = BaGuaManager.getWuXingColor(wStr)
            val txtColor = BaGuaManager.getWuXingTextColor(wStr)
            val text = gStr + wStr
            // The shared paint is recoloured and switched to fill mode on every pass, so the
            // stroke colour and style set above are replaced before any sector is drawn.
            paint.color = wColor
            paint.style = PaintingStyle.Fill
            fillPieArcPart(canvas, paint, innerR, outerR, Math.toRadians(thetaDegree.toDouble()))
            textPaint.color = txtColor.toArgb()
            drawTextHorizontal(canvas, textPaint, innerR, outerR, text)
            // A positive rotation moves each following entry one slot further in the same
            // direction, the opposite of the turn used by Hour24View.
            canvas.rotate(thetaDegree)
        }
    }
}
