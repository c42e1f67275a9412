/*
 * Draws a round plate split into eight equal ring sectors, each holding a name, a door and star
 * pair, and a branch. The composable reads sizes and radii from the view model and the labels from
 * QiMenDunJiaManager's arrays by sector index. drawLeft and drawRight save and restore the canvas
 * around their own tilt, so the only rotation that builds up is the one the loop adds after each
 * sector.
 */
package com.landalia.fengshuicompass.qimendunjia

import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal

@Composable
fun QiMenDunJiaYuanDanView(viewModel: QiMenDunJiaViewModel) {
    val yuanDanPanSize = viewModel.yuanDanPanSize
    val yuanDanPanOutRadius = viewModel.yuanDanPanOutRadius
    val yuanDanPanInnerRadius = viewModel.yuanDanPanInnerRadius
    // Each sector spans π/4 (45°). textAngle is three quarters of half a sector: 3π/32, about
    // 16.9°. Side labels tilted by that much stay inside the 22.5° half-sector.
    val pieAngle = Math.PI * 2 / 8
    val textAngle = 3f / 4f * pieAngle / 2
    val ringThickness = yuanDanPanOutRadius - yuanDanPanInnerRadius
    // Small labels get 0.3 of the ring thickness and the name gets 0.5. With outer radius 100 and
    // inner 60, the thickness of 40 gives 12 and 20 before getDpToPx.
    val smallTextSize = 0.3*ringThickness

    val linePaint = Paint().apply {
        color = Color.Black
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx((ringThickness * 0.5).toFloat())
        color = android.graphics.Color.BLACK
    }
    val smallTextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(smallTextSize.toFloat())
        color = android.graphics.Color.BLACK
    }

    // Clipping to a circle keeps the white background round like the plate.
    androidx.compose.foundation.Canvas(modifier = Modifier
        .size(yuanDanPanSize.dp, yuanDanPanSize.dp)
        .clip(CircleShape)
        .background(color = Color.White)) {
        // The loop never restores this shared canvas. Eight turns of 45° add up to 360°, so sector
        // i is drawn with i turns already applied.
        val canvas = drawContext.canvas
        // 移动坐标，以圆心为坐标原点
        canvas.translate(center.x, center.y)

        (0 until 8).forEach { i ->
            // draw pie part
            drawPiePart(canvas, linePaint, yuanDanPanInnerRadius, yuanDanPanOutRadius, pieAngle)

            // draw text
            drawTextHorizontal(
                canvas,
                textPaint,
                innerRadius = yuanDanPanInnerRadius,
                outerRadius = yuanDanPanOutRadius,
                name = QiMenDunJiaManager.yuanDanPan[i])

            // draw left
            drawLeft(
                canvas,
                smallTextPaint,
                innerRadius = yuanDanPanInnerRadius,
                outerRadius = yuanDanPanOutRadius,
                theta2 = textAngle,
                door = QiMenDunJiaManager.men8[i],
                star = QiMenDunJiaManager.star8ForPan[i])

            // 画地支
            drawRight(
                canvas,
                smallTextPaint,
                innerRadius = yuanDanPanInnerRadius,
                outerRadius = yuanDanPanOutRadius,
                theta2 = textAngle,
                zhi = QiMenDunJiaManager.zhi12ForPan[i]
            )

            // ready for next part (关键代码)
            canvas.rotate(Math.toDegrees(pieAngle).toFloat())
        }
    }
}

/**
 * Tilts by -theta2, the opposite side from drawLeft, and centres zhi on the ring's middle radius.
 * With radii 60 and 100 the baseline lands at 80. The radius goes through getDpToPx, as the text
 * sizes do.
 */
fun drawRight(
    canvas: Canvas,
    textPaint: TextPaint,
    innerRadius: Float,
    outerRadius: Float,
    theta2: Double,
    zhi: String
) {
    canvas.save()
    // rotate
    canvas.rotate(Math.toDegrees(-theta2).toFloat())
    val y = outerRadius - (outerRadius - innerRadius) / 2
    canvas.nativeCanvas.drawText(zhi, 0f, getDpToPx(y), textPaint)
    canvas.restore()
}

/**
 * Tilts by +theta2 and draws two labels along the same ray. With radii 60 and 100 the thickness is
 * 40, so door's baseline is at 76 and star's at 92. Larger y lies farther from the centre in the
 * rotated frame.
 */
fun drawLeft(
    canvas: Canvas,
    textPaint: TextPaint,
    innerRadius: Float,
    outerRadius: Float,
    theta2: Double,
    door: String,
    star: String
) {
    canvas.save()
    // rotate
    canvas.rotate(Math.toDegrees(theta2).toFloat())
    val fontHeight = (outerRadius - innerRadius)
    val y = outerRadius - fontHeight * 0.6f
    canvas.nativeCanvas.drawText(door, 0f, getDpToPx(y), textPaint)
    val y2 = outerRadius - fontHeight * 0.2f
    canvas.nativeCanvas.drawText(star, 0f, getDpToPx(y2), textPaint)
    // Restoring drops the tilt, so the caller's next rotation starts from the sector axis.
    canvas.restore()
}
