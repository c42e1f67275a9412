/*
 * Draws a drag-rotatable ring of pieCount slices, labelling each slice with a shen string from
 * DaLiuRenManager and with two side columns taken from that shen. The composable keeps the drag
 * angle as state, applies it as a whole-canvas rotation, and replaces it with an aligned angle
 * when the gesture ends. Inside the draw block the canvas is moved to the center and turned by one
 * slice angle per loop pass, so the private helpers always draw in the same local frame. The
 * helpers share one TextPaint, and each sets its own size and colour before drawing.
 */
package com.landalia.fengshuicompass.daliuren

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation

@Composable
fun DaLiuRenRotationLay3View(viewModel: DaLiuRenViewModel) {

    // Angle in degrees applied by Modifier.rotate; changing it recomposes and redraws the ring.
    var rotation: Float by remember { mutableStateOf(0f) }
    val isYang = viewModel.isYang

    val pieCount: Int = viewModel.pieCount
    val size = viewModel.lay3PanSize
    val outRadius = viewModel.lay3OutRadius
    val innerRadius = viewModel.lay3InnerRadius
    // Half the ring width, not a radius: with outRadius 150 and innerRadius 50 it is 50, which
    // splits the ring into an inner band from 50 to 100 and an outer band from 100 to 150.
    val middleBaseRadius = (outRadius - innerRadius) / 2
    val theta = viewModel.thetaDegree
    // Side-column turn is three quarters of half a slice: with theta 30 this is 11.25 degrees.
    val theta2 = 0.75f * theta / 2
    // Text sizes scale with the ring width, 0.35 of it for the big text and 0.25 for the side
    // text, and are converted later through dpToPx.
    val fontSizeBig = (outRadius - innerRadius) * 0.35
    val fontSize = (outRadius - innerRadius) * 0.25
    val backgroundColor = viewModel.backgroundColor

    val paitBorder = Paint().apply {
        color = Color.Black
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = fontSize.toFloat().dpToPx
        color = Color.Black.toArgb()
    }

    Canvas(
        modifier = Modifier
            .size(size.dp, size.dp)
            .clip(CircleShape)
            .background(color = backgroundColor)
            .rotate(rotation)
            .oneFingerRotation(
                { offset -> rotation += offset },
                { rotation = adjustAngleForAlignment(rotation, pieCount) }
            )
    ) {

        drawContext.canvas.apply {
            val centerX = center.x
            val centerY = center.y
            // All drawing below uses the center as its origin.
            translate(centerX, centerY)

            // Each pass draws at the same local angle, and the rotate(theta) at the end turns the
            // canvas so pass i lands i*theta further round. That turn is not undone, so any extra
            // turn made by a helper must be restored.
            for (i in 0 until pieCount) {
                drawPiePart(
                    this,
                    paitBorder,
                    innerRadius,
                    outRadius,
                    Math.toRadians(theta.toDouble())
                )

                val shen = DaLiuRenManager.getShen(i, isYang)

                // Yang splits the shen across the two bands; otherwise the whole string goes in
                // the outer band.
                if (isYang) {
                    drawVertical(textPaint, fontSizeBig, innerRadius, middleBaseRadius, outRadius, shen)
                } else {
                    drawHorizontal(textPaint, fontSizeBig, viewModel, outRadius, middleBaseRadius, shen)
                }

                val branchWangXiang = DaLiuRenManager.getWXOf(shen)
                // The right column gets the WX string and the left column gets the place string,
                // both looked up from the same shen.
                drawRightVertical(theta2, textPaint, fontSize, isYang, viewModel, innerRadius, middleBaseRadius, outRadius, branchWangXiang)

                val branchPlace = DaLiuRenManager.getPlaceOf(shen)
                drawLeftVertical(theta2, textPaint, fontSize, isYang, viewModel, innerRadius, middleBaseRadius, outRadius, branchPlace)

                rotate(theta)
            }
        }
    }
}


/**
 * Draws the first character in the inner band and the last in the outer band, both in red. A
 * one-character string appears in both bands, and an empty one makes first() throw.
 */
private fun DrawScope.drawVertical(textPaint: TextPaint, fontSizeBig: Double, innerRadius: Float, middleBaseRadius: Float, outRadius: Float, sky: String) {
    drawContext.canvas.apply {
        val skyStart = sky.first().toString()
        val skyEnd = sky.last().toString()
        textPaint.textSize = fontSizeBig.toFloat().dpToPx
        textPaint.color = Color.Red.toArgb();
        drawTextHorizontal(this, textPaint, innerRadius, innerRadius + middleBaseRadius, skyStart)
        drawTextHorizontal(this, textPaint, outRadius - middleBaseRadius, outRadius, skyEnd)
    }
}

/**
 * Draws the whole string in the outer band, in yingColor and at the big size.
 */
private fun DrawScope.drawHorizontal(textPaint: TextPaint, fontSizeBig: Double, viewModel: DaLiuRenViewModel, outRadius: Float, middleBaseRadius: Float, sky: String) {
    drawContext.canvas.apply {
        textPaint.textSize = fontSizeBig.toFloat().dpToPx
        textPaint.color = viewModel.yingColor.toArgb();
        drawTextHorizontal(this, textPaint, outRadius - middleBaseRadius, outRadius, sky)
    }
}


/**
 * The parameter named branchWangXiang receives branchPlace from the caller. With radii 50 and 150,
 * the first character gets 75 to 100 and the last gets 125 to 100, with the pair passed in
 * reverse. The colour depends on isYang.
 */
private fun DrawScope.drawLeftVertical(
    theta2: Float,
    textPaint: TextPaint,
    fontSize: Double,
    isYang: Boolean,
    viewModel: DaLiuRenViewModel,
    innerRadius: Float,
    middleBaseRadius: Float,
    outRadius: Float,
    branchWangXiang: String
) {

    drawIntoCanvas { canvas ->

        canvas.apply {
            // Temporarily turn towards the left side of the slice
            save()
            rotate(theta2)

            val tg1Text = branchWangXiang.first().toString()
            textPaint.textSize = fontSize.toFloat().dpToPx
            if (isYang) {
                textPaint.color = viewModel.yangColor.toArgb()
            } else {
                textPaint.color = viewModel.yingColor.toArgb()
            }
            drawTextHorizontal(this, textPaint, innerRadius + middleBaseRadius / 2, innerRadius + middleBaseRadius, tg1Text)

            val tg2Text = branchWangXiang.last().toString()
            drawTextHorizontal(this, textPaint, outRadius - middleBaseRadius / 2, outRadius - middleBaseRadius, tg2Text)

            // restore undoes the theta2 turn, so the loop's per-slice rotation stays exact.
            restore()
        }
    }

}

/**
 * Mirror of drawLeftVertical using the same radii, but turned by -theta2 so the column sits the
 * same angle to the other side.
 */
private fun DrawScope.drawRightVertical(
    theta2: Float,
    textPaint: TextPaint,
    fontSize: Double,
    isYang: Boolean,
    viewModel: DaLiuRenViewModel,
    innerRadius: Float,
    middleBaseRadius: Float,
    outRadius: Float,
    wangxiang: String
) {
    drawIntoCanvas { canvas ->
        canvas.apply {
            // Temporarily turn towards the right side of the slice
            save()
            rotate(-theta2)

            val tg1Text = wangxiang.first().toString()
            textPaint.textSize = fontSize.toFloat().dpToPx
            if (isYang) {
                textPaint.color = viewModel.yangColor.toArgb()
            } else {
                textPaint.color = viewModel.yingColor.toArgb()
            }
            drawTextHorizontal(this, textPaint, innerRadius + middleBaseRadius / 2, innerRadius + middleBaseRadius, tg1Text)

            val tg2Text = wangxiang.last().toString()
            drawTextHorizontal(this, textPaint, outRadius - middleBaseRadius / 2, outRadius - middleBaseRadius, tg2Text)

            restore()
        }
    }
}
