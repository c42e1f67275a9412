/*
 * Draws a draggable ring of pieCount sectors, each labelled with the pair of names that
 * DaLiuRenManager.getShen returns for that sector's index. The composable reads sizes and angles
 * from the view model and keeps the ring's rotation in remembered state that the one-finger
 * gesture updates. In onDraw it rotates the canvas by deltaDegree after each sector, so every
 * sector and label is drawn at the same local position. The three private helpers share one
 * TextPaint, and each sets its own size and colour before drawing, so no styling carries over from
 * one sector to the next.
 */
package com.landalia.fengshuicompass.daliuren

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun DaLiuRen12ShenPanView(viewModel: DaLiuRenShiPanViewModel) {
    val pieCount = viewModel.pieCount
    val panSize = viewModel.shen12PanSize
    val outRadius = viewModel.shen12PanOutRadius
    val innerRadius = viewModel.shen12PanInnerRadius
    // This is half the ring's width, not a distance from the centre: with outRadius 100 and
    // innerRadius 60 it is 20, which splits the ring into an inner band from 60 to 80 and an outer
    // band from 80 to 100.
    val middleRadius = (outRadius - innerRadius) / 2
    val deltaDegree = viewModel.deltaDegree
    // Text sizes scale with the ring width, so a 40-unit ring gives 12 and 16; these are treated
    // as dp and converted with getDpToPx before drawing.
    val smallFontSize = (outRadius - innerRadius) * 0.3f
    val bigFontSize = (outRadius - innerRadius) * 0.4f

    // The angle is remembered so it survives recomposition; the first gesture callback adds each
    // delta, and the second replaces the angle with adjustAngleForAlignment of the current angle
    // and pieCount.
    val rotationAngle = remember { mutableStateOf(0f) }
    val containerBgColor = viewModel.backgroundColor
    val paint = Paint()
    paint.color = Color.Black
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = android.graphics.Paint.Align.CENTER
    textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE
    textPaint.textSize = getDpToPx(smallFontSize)
    textPaint.color = android.graphics.Color.BLACK


    val canvasModifier = Modifier
        .size(panSize.dp)
        .clip(CircleShape)
        .background(containerBgColor)
        .rotate(rotationAngle.value)
        .oneFingerRotation(
            { rotationAngle.value += it },
            { rotationAngle.value = adjustAngleForAlignment(rotationAngle.value, pieCount) }
        )


    Canvas(modifier = canvasModifier,
        onDraw = {
            val canvas = drawContext.canvas
            canvas.translate(center.x, center.y)
            // 神
            repeat(pieCount) {
                drawPiePart(canvas, paint, innerRadius, outRadius, Math.toRadians(deltaDegree.toDouble()))
                val (shenTop, shenBottom)= DaLiuRenManager.getShen(it)
                // When both halves are equal, one name is shown large and split by character;
                // otherwise the top name goes to the inner band in red and the bottom name to the
                // outer band in black.
                if(shenTop == shenBottom){
                    if(shenTop == "贵人") {
                        drawLarge(textPaint, bigFontSize, innerRadius, middleRadius, outRadius, canvas, shenTop, MaterialColor.red500)
                    }else {
                        drawLarge(textPaint, bigFontSize, innerRadius, middleRadius, outRadius, canvas, shenTop, Color.Black)
                    }
                }else{
                    drawTop(textPaint, smallFontSize, innerRadius, middleRadius, canvas, shenTop)
                    drawBottom(textPaint, smallFontSize, outRadius, middleRadius, canvas, shenBottom)
                }

                // If deltaDegree is 30 and pieCount is 12, the twelve rotations total 360 degrees,
                // so each sector lands one step further round the ring.
                canvas.rotate(deltaDegree)
            }

        })
}

private fun drawTop(
    textPaint: TextPaint,
    smallFontSize: Float,
    innerRadius: Float,
    middleRadius: Float,
    canvas: Canvas,
    shenTop: String
) {
    // Size and colour are set again on every call because drawLarge may have left the shared paint
    // at the big size or in another colour.
    textPaint.textSize = getDpToPx(smallFontSize)
    textPaint.color = MaterialColor.red500.toArgb()
    drawTextHorizontal(canvas, textPaint, innerRadius, innerRadius + middleRadius, shenTop)
}

private fun drawBottom(
    textPaint: TextPaint,
    smallFontSize: Float,
    outRadius: Float,
    middleRadius: Float,
    canvas: Canvas,
    shenBottom: String
) {
    textPaint.textSize = getDpToPx(smallFontSize)
    textPaint.color = Color.Black.toArgb()
    drawTextHorizontal(canvas, textPaint, outRadius - middleRadius, outRadius, shenBottom)
}

private fun drawLarge(
    textPaint: TextPaint,
    bigFontSize: Float,
    innerRadius: Float,
    middleRadius: Float,
    outRadius: Float,
    canvas: Canvas,
    shenTop: String,
    color: Color
) {
    // The first character goes in the inner band and the last in the outer band; a one-character
    // name shows the same character twice, and an empty name would make first() throw.
    val divide = shenTop.first().toString()
    textPaint.textSize = getDpToPx(bigFontSize)
    textPaint.color = color.toArgb()
    drawTextHorizontal(canvas, textPaint, innerRadius, innerRadius + middleRadius, divide)
    drawTextHorizontal(canvas, textPaint, outRadius - middleRadius, outRadius, shenTop.last().toString())
}
