/*
 * Draws ring sectors on a Compose Canvas whose origin is already at the circle's centre. Every
 * sector spans theta radians centred on the positive y axis, which is straight down on screen, so
 * callers rotate the canvas to place each one. Radii arrive in dp and are converted with
 * getDpToPx. drawPiePart strokes a sector's outline, fillPiePart and fillPieArcPart fill a whole
 * or ring-shaped sector, and the text helpers put a label in the ring band, either flat or bent
 * along an arc.
 */
package com.landalia.fengshuicompass.composeviews

import android.graphics.RectF
import android.text.TextPaint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import com.landalia.commons.getDpToPx
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shared default paints: white centred 10 dp text and a black 3 px round-capped stroke.
 */
val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
    textAlign = android.graphics.Paint.Align.CENTER
    style = android.graphics.Paint.Style.FILL_AND_STROKE
    textSize = 10f.getDpToPx()
    color = android.graphics.Color.WHITE
}

val paint = Paint().apply {
    color = Color.Black
    strokeWidth = 3f
    isAntiAlias = true
    style = PaintingStyle.Stroke
    strokeCap = StrokeCap.Round
}

fun drawPiePart(canvas: Canvas, paint: Paint, innerRadius: Float, outerRadius: Float, theta:Double){
    val path = Path()
    // Radial edge from the inner radius out to the outer radius
    path.moveTo(
        (-innerRadius * sin(theta / 2).toFloat()).getDpToPx(),
        (innerRadius * cos(theta / 2).toFloat()).getDpToPx())
    path.lineTo(
        (-outerRadius * kotlin.math.sin(theta / 2).toFloat()).getDpToPx(),
        (outerRadius * kotlin.math.cos(theta / 2).toFloat()).getDpToPx()
    )
    // Canvas angles run clockwise from +x, so 90+θ/2 points at the slice's left edge. The sweep
    // reduces to −θ, so θ=π/4 runs the arc from 112.5° back to 67.5°, the mirrored right edge.
    val startAngleDegree = (90 + Math.toDegrees(theta).toFloat() / 2)
    val sweepAngleDegree = 90 - Math.toDegrees(theta).toFloat() / 2 - startAngleDegree

    val outerRadiusPx = outerRadius.getDpToPx()
    // addArc opens a new contour, so only the left radial edge and the outer arc are stroked. In a
    // full ring, the slice drawn after the next rotation supplies the shared edge.
    path.addArc(Rect(-outerRadiusPx, -outerRadiusPx, outerRadiusPx, outerRadiusPx), startAngleDegree, sweepAngleDegree )
    canvas.drawPath(path, paint)
}


fun fillPiePart(canvas: Canvas, paint: Paint, innerRadius: Float, outerRadius: Float, theta:Double){
    val path = Path()
    path.moveTo(0f, 0f)
    path.lineTo(
        (-outerRadius * kotlin.math.sin(theta / 2).toFloat()).getDpToPx(),
        (outerRadius * kotlin.math.cos(theta / 2).toFloat()).getDpToPx()
    )
    val startAngleDegree = (90 + Math.toDegrees(theta).toFloat() / 2)
    val sweepAngleDegree = 90 - Math.toDegrees(theta).toFloat() / 2 - startAngleDegree

    val outerRadiusPx = outerRadius.getDpToPx()
    path.addArc(Rect(-outerRadiusPx, -outerRadiusPx, outerRadiusPx, outerRadiusPx), startAngleDegree, sweepAngleDegree )
    // addArc left the current point at the arc's end, so this line and close() turn the arc into a
    // full sector reaching the centre. The first contour is a single line and encloses nothing.
    path.lineTo(0f, 0f)
    path.close()
    canvas.drawPath(path, paint)
}

fun fillPieArcPart(canvas: Canvas, paint: Paint, innerRadius: Float, outerRadius: Float, theta:Double){
    // Traces an annular sector as one closed contour: inner-left out to outer-left, along the
    // outer arc, in to inner-right, then back along the inner arc.
    val path = Path()
    path.moveTo(
        (-innerRadius * sin(theta / 2).toFloat()).getDpToPx(),
        (innerRadius * cos(theta / 2).toFloat()).getDpToPx())

    path.lineTo(
        (-outerRadius * kotlin.math.sin(theta / 2).toFloat()).getDpToPx(),
        (outerRadius * kotlin.math.cos(theta / 2).toFloat()).getDpToPx()
    )

    val startAngleDegree = (90 + Math.toDegrees(theta).toFloat() / 2)
    val sweepAngleDegree = 90 - Math.toDegrees(theta).toFloat() / 2 - startAngleDegree

    val outerRadiusPx = outerRadius.getDpToPx()
    // forceMoveTo=false joins the arc to the current point, unlike addArc, so the outline stays
    // one shape and fills as a single region.
    path.arcTo(Rect(-outerRadiusPx, -outerRadiusPx, outerRadiusPx, outerRadiusPx), startAngleDegree, sweepAngleDegree, false)

    // Mirror of the starting point on the inner radius
    path.lineTo(
        -(-innerRadius * kotlin.math.sin(theta / 2).toFloat()).getDpToPx(),
        (innerRadius * kotlin.math.cos(theta / 2).toFloat()).getDpToPx()
    )
    val innerRadiusPx = innerRadius.getDpToPx()
    // Inner arc traced back in the opposite direction
    path.arcTo(Rect(-innerRadiusPx, -innerRadiusPx, innerRadiusPx, innerRadiusPx), (90 - Math.toDegrees(theta).toFloat() / 2),
        -sweepAngleDegree, false)

    path.close()

    canvas.drawPath(path, paint)
}

fun drawTextHorizontal(canvas: Canvas, textPaint: TextPaint, innerRadius: Float, outerRadius: Float, name: String, offsetX: Float = 0f){
    // The baseline sits 40% of the ring width out from the inner radius, plus half the text size
    // to roughly centre the glyphs. For example, radii 150 and 100 put it at 120 dp converted,
    // plus textSize/2.
    val offsetY = (outerRadius - (outerRadius - innerRadius) * .6f).getDpToPx() + textPaint.textSize / 2
    canvas.nativeCanvas.drawText(name, offsetX, offsetY, textPaint)
}

/**
 * Each extension compiles to a static method taking Canvas first, which is the same JVM signature
 * as the plain function it forwards to. The distinct JvmName avoids that clash.
 */
@JvmName("canvasDrawPiePart")
fun Canvas.drawPiePart(paint: Paint, innerRadius: Float, outerRadius: Float, theta: Double) = drawPiePart(this, paint, innerRadius, outerRadius, theta)
@JvmName("canvasFillPieArcPart")
fun Canvas.fillPieArcPart(paint: Paint, innerRadius: Float, outerRadius: Float, theta: Double) = fillPieArcPart(this, paint, innerRadius, outerRadius, theta)
@JvmName("canvasDrawTextHorizontal")
fun Canvas.drawTextHorizontal(textPaint: TextPaint, innerRadius: Float, outerRadius: Float, text: String, offsetX: Float = 0f) = drawTextHorizontal(this, textPaint, innerRadius, outerRadius, text, offsetX)

fun drawTextArcPath(canvas: Canvas, textPaint: TextPaint, innerRadius: Float, outerRadius: Float, name: String, angleDegree: Float){
    // The text follows the band's mid radius. For example, radii 150 and 100 give a 125 dp path
    // and a 30 dp text size.
    val textPathRadius = ((outerRadius + innerRadius) * .5f).getDpToPx()
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = ((outerRadius - innerRadius) * .6f).getDpToPx()
        color = android.graphics.Color.WHITE
    }

    val textPath = android.graphics.Path().apply {
        // The arc starts at 90+θ/2 and sweeps back to 90−θ/2, running left to right along the
        // bottom of the circle. Text therefore reads left to right with its tops toward the
        // centre.
        arcTo(RectF(-textPathRadius, -textPathRadius, textPathRadius, textPathRadius), 90 + angleDegree / 2, 90 - angleDegree / 2 - (90 + angleDegree / 2))
    }

    // With Align.CENTER and hOffset 0, the label is centred on the arc. The 8 px vOffset pushes it
    // slightly away from the centre.
    canvas.nativeCanvas.drawTextOnPath(name, textPath, 0F, 8.0f, textPaint)
}

fun drawDot(canvas: Canvas, point: Offset, radius: Float, paint: Paint){
    canvas.drawCircle(point, radius, paint)
}
