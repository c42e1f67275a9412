/*
 * Draws a rotatable ring dial on a Compose Canvas. For each of pieCount sectors it outlines a ring
 * segment and writes the branch from JinKouJueManager.getZhiAndShen in the middle, coloured by its
 * position in zhi12. The first and last characters of shen go on either side of that branch. A
 * one-finger drag adds to a remembered rotation that turns the whole canvas, and when the gesture
 * ends the rotation is replaced by adjustAngleForAlignment(rotation, pieCount). Sectors are placed
 * by rotating the canvas by thetaDegree after each one, and a single TextPaint is shared by the
 * helpers, which reset its colour and size before every draw.
 */
package com.landalia.fengshuicompass.jinkoujue

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
fun JinKouJueGuiShenView(viewModel: JinKouJueViewModel) {
    val guiShenPanSize = viewModel.guiShenPanSize
    val innerRadius: Float = viewModel.guiShenPanInnerRadius
    val outerRadius: Float = viewModel.guiShenPanOutRadius
    // base is the ring thickness and middleBase half of it; for example outer 200 and inner 140
    // give base 60, middleBase 30, fontSize 30 and fontSizeSmall 18.
    val base: Float = outerRadius - innerRadius
    val middleBase: Float = base / 2
    val yangColor = Color.Red
    val yingColor = Color.Green
    // Only rotation survives recomposition; the paints below are rebuilt on every composition.
    var rotation by remember { mutableStateOf(0f) }

    val strokeColor = MaterialColor.orange500
    val pieCount: Int = viewModel.pieCount
    val thetaDegree: Float = viewModel.angleDeltaDegree
    // Angular offset of the side labels from the sector's centre line; a thetaDegree of 30 gives
    // 30 * 0.8 / 4 = 6 degrees.
    val theta2Degree: Double = thetaDegree * 0.8 / 4
    val fontSize: Double = base * 0.5
    val fontSizeSmall: Double = base * 0.3
    val localPaint: Paint = Paint()
    localPaint.color = Color.Black
    localPaint.strokeWidth = 3f
    localPaint.isAntiAlias = true
    localPaint.style = PaintingStyle.Stroke
    val paint: TextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    paint.textAlign = android.graphics.Paint.Align.CENTER
    paint.style = android.graphics.Paint.Style.FILL_AND_STROKE
    paint.textSize = getDpToPx(fontSize.toFloat())
    paint.color = android.graphics.Color.BLACK
    Canvas(
        modifier = Modifier
            .size(guiShenPanSize.dp)
            .clip(CircleShape)
            .background(strokeColor)
            .rotate(rotation)
            .oneFingerRotation(
                { value -> rotation += value },
                { rotation = adjustAngleForAlignment(rotation, pieCount) },
            ),
        onDraw = {
            drawContext.canvas.apply {
                // Moves the origin to the centre so every radius below is measured from the dial's
                // middle.
                translate(center.x, center.y)
                for (index in 0 until pieCount) {
                    drawPiePart(
                        canvas = this,
                        paint = localPaint,
                        innerRadius = innerRadius,
                        outerRadius = outerRadius,
                        theta = Math.toRadians(thetaDegree.toDouble())
                    )

                    val (zhi, shen) = JinKouJueManager.getZhiAndShen(index)
                    var color = yangColor
                    // Odd zhi12 positions get yingColor and even ones yangColor; a zhi missing
                    // from zhi12 gives indexOf -1, and -1 % 2 is -1, so it is drawn green too.
                    if (JinKouJueManager.zhi12.indexOf(zhi) % 2 != 0) {
                        color = yingColor
                    }

                    drawMiddle(paint, fontSize, innerRadius, outerRadius, middleBase, this, zhi, color)

                    // A one-character shen shows the same character on both sides, and an empty
                    // one makes first() throw.
                    val shenLeft = shen.first().toString()
                    val shenRight = shen.last().toString()

                    drawLeft(theta2Degree, paint, fontSizeSmall, innerRadius, middleBase, outerRadius, this, shenLeft)
                    drawRight(theta2Degree, paint, fontSizeSmall, innerRadius, middleBase, outerRadius, this, shenRight)

                    // The turns accumulate, so sector index is drawn at index * thetaDegree from
                    // the start.
                    rotate(thetaDegree)
                }
            }
        }
    )
}

private fun drawMiddle(
    paint: TextPaint,
    fontSize: Double,
    innerRadius: Float,
    outerRadius: Float,
    middleBase: Float,
    canvas: Canvas,
    zhi: String,
    color: Color
) {
    val pW = innerRadius
    // Equals innerRadius + middleBase, the ring's mid radius, because outerRadius - base / 2 is
    // the same value.
    val pH = outerRadius - middleBase
    paint.color = color.toArgb()
    paint.textSize = getDpToPx(fontSize.toFloat())

    drawTextHorizontal(canvas, paint, pW, pH, zhi)
}

private fun drawLeft(
    theta: Double,
    paint: TextPaint,
    fontSize: Double,
    innerRadius: Float,
    middleBase: Float,
    outerRadius: Float,
    canvas: Canvas,
    shenLeft: String
) {
    // save and restore keep this side rotation from adding to the loop's accumulated rotation.
    canvas.save()
    canvas.rotate(theta.toFloat())

    paint.color = Color.Black.toArgb()
    paint.textSize = getDpToPx(fontSize.toFloat())
    drawTextHorizontal(canvas, paint, innerRadius + middleBase, outerRadius, shenLeft)

    canvas.restore()
}

private fun drawRight(
    theta: Double,
    paint: TextPaint,
    fontSize: Double,
    innerRadius: Float,
    middleBase: Float,
    outerRadius: Float,
    canvas: Canvas,
    shenRight: String
) {
    canvas.save()
    // The negative angle mirrors drawLeft, putting this label on the other side of the sector's
    // centre line.
    canvas.rotate(-theta.toFloat())

    paint.color = Color.Black.toArgb()
    paint.textSize = getDpToPx(fontSize.toFloat())
    drawTextHorizontal(canvas, paint, innerRadius + middleBase, outerRadius, shenRight)

    canvas.restore()

}
