/*
 * Draws a ring of coloured sectors, one for each name in BaGuaManager.houTianBaGuaNames, inside a
 * round canvas that is outerRadius * 2 dp across. The origin sits at the centre. Each pass fills
 * the sector between innerRadius and outerRadius in its wuxing colour and writes the name. It then
 * writes the wuxing and the number on either side and turns the canvas one sector further. The two
 * paints are shared and changed between passes, so colour, style and size are set before each
 * draw.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun BaZhaiBaGuaHouTianTextView(
    outerRadius: Float,
    innerRadius: Float
) {
    val paletteWhite = Color.White

    val houTianRadius = outerRadius
    val houTianDiameter = houTianRadius * 2

    // Font size follows the ring width: outer 100 and inner 60 give 40 × 0.8 = 32, and the small
    // size is 32 × 0.8 = 25.6.
    val baseFontSize = (outerRadius - innerRadius) * 0.8f
    val houTianFontSize = baseFontSize
    val houTianSmallFontSize = houTianFontSize * 0.8f

    val houTianPieAngle = 360f / 8
    // One sector is 45°, about 0.785 rad, and it is passed to fillPieArcPart in radians.
    val houTianPieRadian = Math.toRadians(houTianPieAngle.toDouble())

    val outBorderPaint = Paint().apply {
        color = MaterialColor.orange500
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = houTianFontSize.getDpToPx()
        color = paletteWhite.toArgb()
    }

    Canvas(
        modifier = Modifier
            .size(houTianDiameter.dp, houTianDiameter.dp)
            .clip(CircleShape),
        onDraw = {
            drawContext.canvas.apply {
                // With the origin at the centre, every rotate below pivots on the ring's centre.
                translate(size.width / 2, size.height / 2)

                // The side labels sit 45 × 0.6 / 2 = 13.5° to either side of the name.
                val offsetAngle = houTianPieAngle * 0.6f / 2
                BaGuaManager.houTianBaGuaNames.forEach {
                    val wuxing = BaGuaManager.getHouTianBaGuaWuXing(it)
                    val wuxingBgColor = BaGuaManager.getWuXingColor(wuxing)
                    val wuxingTextColor = BaGuaManager.getWuXingTextColor(wuxing)

                    // bg for pie
                    outBorderPaint.color = wuxingBgColor
                    // Replaces the stroke style set at creation, so each sector is filled.
                    outBorderPaint.style = PaintingStyle.Fill
                    fillPieArcPart(this, outBorderPaint, innerRadius, outerRadius, houTianPieRadian)

                    // text for bagua name
                    textPaint.color = wuxingTextColor.toArgb()
                    // The size is reset on every pass because the smaller wuxing size set below
                    // stays on the shared paint.
                    textPaint.textSize = houTianFontSize.getDpToPx()
                    drawTextHorizontal(this, textPaint, innerRadius, outerRadius, it)

                    // draw wuxing
                    save()
                    rotate(offsetAngle)
                    val pieWuxing = BaGuaManager.getHouTianBaGuaWuXing(it)
                    textPaint.textSize = houTianSmallFontSize.getDpToPx()
                    drawTextHorizontal(this, textPaint, innerRadius, outerRadius, pieWuxing)
                    restore()

                    // draw number
                    save()
                    // The number keeps the small text size from the wuxing label, since restore
                    // undoes only the canvas rotation and not paint changes.
                    rotate(-offsetAngle)
                    val num = BaGuaManager.getHouTianBaGuaNumber(it)
                    drawTextHorizontal(this, textPaint, innerRadius, outerRadius, num)
                    restore()

                    // This rotation is outside save/restore, so it adds up; eight sectors of 45°
                    // make a full turn.
                    rotate(houTianPieAngle)
                }
            }
        }
    )
}
