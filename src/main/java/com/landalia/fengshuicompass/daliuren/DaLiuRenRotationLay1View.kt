/*
 * Draws one ring of a Da Liu Ren rotating pan on a Compose canvas: pieCount slices between the
 * view model's inner and outer radii, each labelled with the two names that
 * DaLiuRenManager.getDiZhiInfo returns for its 1-based index. Sizes, angle, colours and the isYang
 * flag all come from DaLiuRenViewModel. Each slice is drawn at the same local position, and the
 * canvas is then rotated by thetaDegree, so the slices fan out around the centre. isYang chooses
 * between two layouts: the top/bottom helpers, which split the labels radially, and the left/right
 * helpers, which turn them sideways inside a save/restore pair. Tapping the circular container
 * calls toggleContainnerScale.
 */
package com.landalia.fengshuicompass.daliuren

import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal

/**
 * Nothing here is remembered, so the values and both paints are created anew each time this
 * composable runs.
 */
@Composable
fun DaLiuRenRotationLay1View  (
    viewModel: DaLiuRenViewModel
){
    val isYang = viewModel.isYang


    val pieCount = viewModel.pieCount
    val containerWidth = viewModel.lay1PanSize
    val outerRadius = viewModel.lay1OutRadius
    val innerRadius = viewModel.lay1InnerRadius
    // This is the ring thickness, and half of it is the top/bottom padding. For example, an outer
    // radius of 150 and an inner radius of 100 give a thickness of 50 and a padding of 25.
    val circleHeight: Float = (outerRadius - innerRadius)
    val topBottomPadding = (circleHeight / 2)
    val outStrokeWidth = 3


    val theta = viewModel.thetaDegree
    // Text on the left/right of each slice is rotated by a quarter of the slice angle
    val leftRightPadding = theta / 4f
    // Label sizes are fractions of the ring thickness, taken before dp-to-px conversion. With a
    // thickness of 50, the smaller size is 15 and the larger is 25.
    val zhiCircleTextSize = circleHeight * 0.3
    val gangiCircleGanZhiTextSize = 0.5 * circleHeight

    val border = Color.Black
    val containerBackground = viewModel.backgroundColor



    /**
     * DRAW PAINTS
     */




    val outPaint = Paint().apply {
        // This stroke-only paint draws the slice outlines, and its width is a raw float that is
        // not converted from dp.
        color = border
        strokeWidth = outStrokeWidth.toFloat()
        style = PaintingStyle.Stroke
        isAntiAlias = true
    }


    /**
     * DRAW TEXT PAINTS
     */

    val textPainty: TextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        // The colour and size set here are only defaults, because every draw helper overwrites
        // both on this shared paint before drawing.
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(zhiCircleTextSize.toFloat())
        color = Color.Black.toArgb()
    }

    /**
     * END TEXT PAINTS
     */


    Box(
        modifier = Modifier
            .requiredSize(containerWidth.dp, containerWidth.dp)
            .clip(CircleShape)
            .background(containerBackground)
            .clickable(
                onClick = {
                    viewModel.toggleContainnerScale()
                }
            ),
        contentAlignment = Alignment.Center
    ) {

        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize()
        ) {


            drawContext.canvas.apply {
                // Moving the origin to the container centre makes every radius and rotation below
                // relative to that centre.
                translate(center.x, center.y)
                // Nothing wraps the loop body in save/restore, so the rotations add up: slice i is
                // drawn after i turns of theta, for example slice 3 at 90 degrees when theta is
                // 30.
                for (i in 0 until pieCount){
                    // drawPiePart takes the slice angle in radians, while the rotate at the end of
                    // the loop takes the same angle in degrees.
                    drawPiePart(
                        this,
                        outPaint,
                        innerRadius,
                        outerRadius,
                        Math.toRadians(theta.toDouble())
                    )
                    // The manager is keyed from 1, so loop index 0 asks for entry 1.
                    val info = DaLiuRenManager.getDiZhiInfo(i + 1)
                    val diZhiName = info.first
                    val ganizhiName = info.second

                    // In both branches the first name of the pair gets the larger size and the
                    // second gets the smaller, but the colours swap: the first name gets yingColor
                    // here and yangColor in the else branch.
                    if (isYang){
                        drawTop(
                            textPainty,
                            viewModel,
                            zhiCircleTextSize,
                            innerRadius,
                            topBottomPadding,
                            this,
                            ganizhiName
                        )

                        drawBottom(
                            textPainty,
                            viewModel,
                            gangiCircleGanZhiTextSize,
                            outerRadius,
                            topBottomPadding,
                            this,
                            diZhiName
                        )
                    } else {
                        drawLeft(
                            leftRightPadding,
                            textPainty,
                            gangiCircleGanZhiTextSize,
                            viewModel,
                            innerRadius,
                            outerRadius,
                            this,
                            diZhiName
                        )
                        drawRight(
                            leftRightPadding,
                            textPainty,
                            zhiCircleTextSize,
                            viewModel,
                            innerRadius,
                            outerRadius,
                            this,
                            ganizhiName
                        )
                    }

                    // This turns the canvas by one slice angle, in degrees, ready for the next
                    // iteration.
                    rotate(theta.toFloat())
                }
            }
        }
    }
}


/**
 * Draws a label in yangColor, passing the inner radius and the ring midline. For example, with an
 * inner radius of 100 and a padding of 25, it passes 100 and 125.
 */
private fun drawTop(
    paint: TextPaint,
    model: DaLiuRenViewModel,
    circleGanZhiTextSize: Double,
    innerRadius: Float,
    topBottomPadding: Float,
    canvas: Canvas,
    text: String
) {
    paint.color = model.yangColor.toArgb()
    paint.textSize = getDpToPx(circleGanZhiTextSize.toFloat())

    drawTextHorizontal(
        canvas,
        paint,
        innerRadius,
        innerRadius + topBottomPadding,
        text
    )

}




/**
 * Mirrors drawTop on the outer side, passing the outer radius and the midline, with yingColor. For
 * example, with an outer radius of 150 and a padding of 25, it passes 150 and 125.
 */
private fun drawBottom(
    paint: TextPaint,
    model: DaLiuRenViewModel,
    circleGanZhiTextSize: Double,
    outerRadius: Float,
    topBottomPadding: Float,
    canvas: Canvas,
    text: String
) {
    paint.color = model.yingColor.toArgb()
    paint.textSize = getDpToPx(circleGanZhiTextSize.toFloat())

    drawTextHorizontal(
        canvas,
        paint,
        outerRadius,
        outerRadius - topBottomPadding,
        text
    )
}

/**
 * Draws a label in yangColor, passing the full inner-to-outer span and turned by +leftRightPadding
 * degrees, for example 7.5 degrees when theta is 30.
 */
private fun drawLeft(
    leftRightPadding: Float,
    paint: TextPaint,
    circleGanZhiTextSize: Double,
    model: DaLiuRenViewModel,
    innerRadius: Float,
    outerRadius: Float,
    canvas: Canvas,
    text: String
) {

    canvas.save()
    canvas.rotate(leftRightPadding)
    paint.textSize = getDpToPx(circleGanZhiTextSize.toFloat())
    paint.color = model.yangColor.toArgb()
    drawTextHorizontal(
        canvas,
        paint,
        innerRadius,
        outerRadius,
        text
    )
    // Restoring here undoes the sideways turn, so the loop's accumulated rotation stays a whole
    // multiple of theta; without it, the following slices would be skewed.
    canvas.restore()
}

private fun drawRight(
    leftRightPadding: Float,
    paint: TextPaint,
    circleDiZhiTextSize: Double,
    model: DaLiuRenViewModel,
    innerRadius: Float,
    outerRadius: Float,
    canvas: Canvas,
    text: String
) {
    canvas.save()
    // Turns the opposite way from drawLeft, so the two labels sit symmetrically on either side of
    // the same axis, and this one is drawn in yingColor.
    canvas.rotate(-leftRightPadding)
    paint.textSize = getDpToPx(circleDiZhiTextSize.toFloat())
    paint.color = model.yingColor.toArgb()
    drawTextHorizontal(
        canvas,
        paint,
        innerRadius,
        outerRadius,
        text
    )
    canvas.restore()
}
