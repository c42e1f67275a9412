/*
 * Draws two compass dials on a Compose Canvas: a full dial with ring, orange needle, four
 * direction labels and a tick ruler, and a simpler needle-and-labels dial. Radii are in dp and are
 * converted with getDpToPx only when drawing. Each composable centres the canvas and passes one
 * Canvas and one Paint through private helpers in a fixed order. The helpers change that Paint's
 * style and colour, and any helper that rotates the canvas ends after exactly a full turn.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun NorthPointerView(outerRadius: Float, innerRadius: Float, strokeColor: Color) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // The ring width sets label size, needle length and tick lengths; outerRadius 100 and
    // innerRadius 80 give 20.
    val circleThickness = outerRadius - innerRadius
    val width = outerRadius * 2

    val paint = Paint().apply {
        color = strokeColor
        strokeWidth = 2f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Label text size is 40% of the ring width, so a 20 dp ring gives 8 dp, converted to
        // pixels.
        textSize = getDpToPx(0.4f * circleThickness)
        color = strokeColor.toArgb()
    }


    Canvas(
        modifier = Modifier
            .size(width.dp, width.dp)
            .clip(CircleShape)
            .clickable {
                // Each tap calls toggleContainnerScale on the view model obtained through
                // viewModel().
                viewModel.toggleContainnerScale()
            }
    ) {
        drawIntoCanvas {
            val canvas: Canvas = it
            canvas.translate(size.width / 2, size.height / 2)
            //1. 绘制外圆
            canvas.drawCircle(
                center = Offset.Zero,
                getDpToPx(outerRadius),
                paint
            )
            // Order matters: the ring is drawn while paint is still a stroke, drawArrow switches
            // it to orange fill, and drawCircleRuler switches it back to stroke before the ticks.
            drawArrow(paint, circleThickness, outerRadius, canvas)
            drawDirections(circleThickness, outerRadius, textPaint, canvas)
            drawCircleRuler(paint, strokeColor, outerRadius, circleThickness, canvas)
        }
    }
}

private fun drawArrow(
    paint: Paint,
    circleThickness: Float,
    outerRadius: Float,
    canvas: Canvas
) {
    paint.style = PaintingStyle.Fill
    paint.color = MaterialColor.orange800
    val path = Path()
    // Already in pixels, so x and y below are pixels too; the needle ends 0.6 ring widths inside
    // the outer edge.
    val aline = getDpToPx(outerRadius - 0.6f * circleThickness)
    val angle = Math.toRadians(4.0)
    // The two corners sit 4 degrees either side of vertical at distance aline; with aline 100 px,
    // x is about 99.76 and y about 6.98, a base about 14 px wide.
    val x = (aline * cos(angle)).toFloat()
    val y = (aline * sin(angle)).toFloat()
    with(path) {
        // One point below the centre and two corners above it make a thin triangle across the
        // centre.
        moveTo(0f, aline)
        lineTo(-y, -x)
        lineTo(y, -x)
        close()
    }
    canvas.drawPath(path, paint)
}

private fun drawDirections(
    circleThickness: Float,
    outerRadius: Float,
    textPaint: TextPaint,
    canvas: Canvas
) {
    val dirArray = arrayOf("北", "东", "南", "西")
    val textY = getDpToPx(outerRadius - 0.4f * circleThickness)
    // Each label is drawn at the same local spot below the centre, and the rotation moves the next
    // one a quarter turn on; four turns restore the angle for drawCircleRuler.
    for (i in 0..3) {
        canvas.nativeCanvas.drawText(
            dirArray[i], 0f, textY, textPaint
        )
        canvas.rotate(90f)
    }
}

private fun drawCircleRuler(
    paint: Paint,
    strokeColor: Color,
    outerRadius: Float,
    circleThickness: Float,
    canvas: Canvas
) {
    //绘制刻度
    paint.style = PaintingStyle.Stroke
    paint.color = strokeColor
    val longRulerY = outerRadius - 0.2f * circleThickness
    val shortRukerY = outerRadius - 0.3f * circleThickness
    for (i in 0..71) {
        // Even ticks reach 0.2 ring widths inward and odd ticks 0.3; a 20 dp ring gives 4 dp and 6
        // dp. 72 steps of 5 degrees close the circle.
        val finalY = if (i % 2 == 0) longRulerY else shortRukerY
        canvas.drawLine(
            Offset(0f, getDpToPx(outerRadius)),
            Offset(0f, getDpToPx(finalY)),
            paint
        )
        canvas.rotate(5f)
    }
}

/**
 * Draws no ring, ruler or click handler, and its label text size equals the full ring width.
 */
@Composable
fun NorthPointer(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    isMagneticNorth: Boolean
) {
    val circleThickness = outerRadius - innerRadius
    val width = outerRadius * 2

    val paint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(circleThickness)
        color = strokeColor.toArgb()
    }

    Canvas(
        modifier = Modifier
            .size(width.dp, width.dp)
            .clip(CircleShape)
    ) {
        drawIntoCanvas {
            val canvas: Canvas = it
            canvas.translate(size.width / 2, size.height / 2)
            drawNorthArrow(paint, strokeColor, circleThickness, outerRadius, canvas)
            drawNorthDirections(isMagneticNorth, circleThickness, outerRadius, textPaint, canvas)
        }
    }
}

private fun drawNorthArrow(
    paint: Paint,
    strokeColor: Color,
    circleThickness: Float,
    outerRadius: Float,
    canvas: Canvas
) {
    paint.style = PaintingStyle.Fill
    paint.color = strokeColor
    val path = Path()

    // Ends 1.2 ring widths inside the edge with corners only 2 degrees apart, so it is shorter and
    // narrower than drawArrow's needle.
    val aline = getDpToPx(outerRadius - 1.2f * circleThickness)
    val angle = Math.toRadians(2.0)
    val x = (aline * cos(angle)).toFloat()
    val y = (aline * sin(angle)).toFloat()
    with(path) {
        moveTo(0f, aline)
        lineTo(-y, -x)
        lineTo(y, -x)
        close()
    }
    canvas.drawPath(path, paint)
}


private fun drawNorthDirections(
    isMagneticNorth: Boolean,
    circleThickness: Float,
    outerRadius: Float,
    textPaint: TextPaint,
    canvas: Canvas
) {
    // Only the north label differs: 磁北 (magnetic north) when isMagneticNorth is true, else 真北
    // (true north).
    val dirArray =
        if (isMagneticNorth) arrayOf("磁北", "东", "南", "西") else arrayOf("真北", "东", "南", "西")
    val textY = getDpToPx(outerRadius - 0.4f * circleThickness)
    for (i in dirArray.indices) {
        canvas.nativeCanvas.drawText(
            dirArray[i], 0f, textY, textPaint
        )
        canvas.rotate(90f)
    }
}
