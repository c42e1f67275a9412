/*
 * Draws the fixed dial: an orange circle split into pieCount ring segments between the view
 * model's inner and outer radii, each labelled from JinKouJueManager.zhi12. Every segment is drawn
 * at the same canvas position. The canvas is then rotated by angleDeltaDegree, so the rotations
 * add up and each label lands on the next segment.
 */
package com.landalia.fengshuicompass.jinkoujue

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun JinKouJueDiPanView(
    viewModel: JinKouJueViewModel,
) {
    val cDiPanSize = viewModel.diPanSize
    val radiusOut = viewModel.diPanOutRadius
    val radiusIn = viewModel.diPanInnerRadius
    val colorEven = Color.Red
    val colorOdd = Color.Green
    val colorBg = MaterialColor.orange500
    val colorLine = Color.Black
    val num = viewModel.pieCount
    val angle = viewModel.angleDeltaDegree

    // 绘制参数
    val pieAngle = Math.toRadians(angle.toDouble())

    val basePaint = Paint().apply {
        color = colorLine
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    // The text size is half the ring width, converted from dp to pixels. For example, an outer
    // radius of 100 and an inner radius of 60 give 20 dp.
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(((radiusOut - radiusIn) * 0.5.toFloat()))
        this.color = android.graphics.Color.BLACK
    }
    val baseModifier = Modifier
        .size(cDiPanSize.dp, cDiPanSize.dp)
        .clip(CircleShape)
        .background(colorBg)

    Canvas(
        modifier = baseModifier,
    ) {
        drawIntoCanvas { canvas ->
            canvas.translate(center.x, center.y)
            // 表盘数据
            val zhis = JinKouJueManager.zhi12
            // The order of steps matters: outline, then label, then rotate. Rotating before
            // drawing would shift every label by one segment.
            for (i in 0 until num) {
                // 绘制扇形
                drawPiePart(canvas, basePaint, radiusIn, radiusOut, pieAngle)
                // 方位字符
                val text = zhis[i]
                // Labels alternate colour: even indices 0, 2, 4 are red, and odd indices are
                // green.
                textPaint.color = if (i % 2 == 0) colorEven.toArgb() else colorOdd.toArgb()
                drawTextHorizontal(canvas, textPaint, radiusIn, radiusOut, text)
                // canvas.rotate takes degrees, so it uses angle, while the drawing helpers take
                // pieAngle in radians.
                canvas.rotate(angle)
            }
        }
    }
}
