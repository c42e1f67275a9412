/*
 * Draws a 360-tick degree scale on a canvas whose origin the caller has already moved to the
 * ring's center. Each tick is drawn at the same local position, and the canvas is then rotated one
 * degree.
 */
package com.landalia.fengshuicompass.canvasbitmap

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.text.TextPaint

import com.landalia.commons.getDpToPx

fun drawCircleDegree(canvas: Canvas, outerRadius: Float, innerRadius: Float, strokeColor: Color){
    val ringRadius = outerRadius - innerRadius
    // Example: outer 100 and inner 60 give ringRadius 40. The five-degree radius is then 88 and
    // the ten-degree radius is 76.
    val fiveDegreeInnerRadius  = outerRadius - 0.3f * ringRadius
    val tenDegreeInnerRadius = outerRadius - 0.6f * ringRadius
    val strokePaint = Paint().apply {
        color  = strokeColor.toArgb()
        strokeWidth  = 3f
        isAntiAlias    = true
        style            = Paint.Style.STROKE
    }

    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        style  = Paint.Style.FILL_AND_STROKE
        // Text height is half the ring width, 20 in the example above.
        textSize  = getDpToPx(ringRadius * 0.5f)
        color  = strokeColor.toArgb()
    }
    val strokeLarge = PointF(0f, getDpToPx(outerRadius))
    val strokeMid = PointF(0f, getDpToPx(tenDegreeInnerRadius))
    val StrokeSmall = PointF(0f, getDpToPx(fiveDegreeInnerRadius))
    for (degree in 0 until 360){
        // Labels at 0, 10, …, 350 sit on a baseline 2 units nearer the center than the inner end
        // of the long ticks.
        if (degree % 10 == 0) {
            canvas.drawText(
                degree.toString(),
                strokeMid.x,
                getDpToPx(tenDegreeInnerRadius - 2),
                textPaint
            )
        }
        // Multiples of 5 get a long tick running to tenDegreeInnerRadius, and every other degree
        // gets a short tick to fiveDegreeInnerRadius.
        if (degree % 5 == 0) {
            canvas.drawLine(
                strokeLarge.x,
                strokeLarge.y,
                strokeMid.x,
                strokeMid.y,
                strokePaint
            )
        }else{
            canvas.drawLine(
                strokeLarge.x,
                strokeLarge.y,
                StrokeSmall.x,
                StrokeSmall.y,
                strokePaint
            )
        }
        // Three hundred and sixty one-degree turns add up to a full turn, so the canvas ends at
        // its starting angle.
        canvas.rotate(1f)
    }

}
