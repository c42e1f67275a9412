/*
 * Draws a ring of eight 45-degree sectors between innerRadius and outerRadius, each holding a
 * dot-and-line figure with 1, 2, 3, 4, 6, 7, 8 or 9 dots. LuoShuSuView sizes a circular, clipped
 * Canvas and moves the origin to its centre. It then loops eight times: it outlines a sector with
 * drawPiePart, calls one drawCellN helper, and rotates the canvas by 45 degrees. Every helper
 * builds its points in the same local frame, mirrored about the +y axis, so the rotation alone
 * places each figure. One Paint object is shared through the whole loop, and each helper changes
 * its colour, width and style.
 */
package com.landalia.fengshuicompass.composeviews

import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.cos
import kotlin.math.sin

// 河图洛书 layer name
private const val layerName = "河图洛书"

/**
 * outerRadius and innerRadius are dp values: the Canvas is sized with circleDiameter.dp, while the
 * helpers pass every coordinate through getDpToPx. The helpers place their points on the ring's
 * middle radius, (outer + inner) / 2, or a fraction of the ring width inward or outward from it.
 * With inner 100 and outer 140 the middle radius is 120, and a quarter of the 40-unit ring width
 * is 10. fillColor defaults to FengShuiLuoPanManager.currentLuoPanFillColor.
 */
@Composable
fun LuoShuSuView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this view
    // shares it with other composables under that owner.
    val viewModel: FengShuiCompassViewModel = viewModel()
    val circleDiameter = 2 * outerRadius
    // Eight equal sectors of 45 degrees each. The radian form (about 0.785) feeds the helpers' sin
    // and cos, while the degree form feeds canvas.rotate, which takes degrees.
    val sweepAngle = 360f / 8
    val sweepAngleRad = Math.toRadians(sweepAngle.toDouble())

    // Created outside onDraw and mutated inside it, so its settings at any moment are whatever the
    // last helper left; the loop restores the sector settings on every pass.
    val paint = Paint()
    paint.color = strokeColor
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke

    // Keyed on Unit, so addLayerInfo runs when this composable enters composition, not on each
    // recomposition; leaving and re-entering composition runs it again.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }

    // Clipping to CircleShape before the background keeps the fill and every stroke inside the
    // circle. The translate to center makes the helpers' coordinates relative to the middle of the
    // canvas.
    Canvas(modifier = Modifier
        .size(circleDiameter.dp, circleDiameter.dp)
        .clip(shape = CircleShape)
        .background(fillColor),
        onDraw = {
            val canvas = drawContext.canvas
            canvas.translate(center.x, center.y)

            val dotPositionRadius = 3f
            for(i in 0 until 8){
                // Restored on every pass because the previous cell left the paint red or
                // strokeColor at width 6. Without this, each sector outline after the first would
                // take the previous figure's colour and width.
                paint.color = strokeColor   // 画扇形
                paint.style = PaintingStyle.Stroke
                paint.strokeWidth = 3f
                // Called in the already rotated frame, so the current sector is outlined in the
                // same coordinates the cell helpers use.
                drawPiePart(canvas, paint, innerRadius, outerRadius, sweepAngleRad)
                // Middle of the ring: inner 100 and outer 140 give 120, the arc on which most
                // figure points sit.
                val radius = (outerRadius + innerRadius) / 2f
                // Loop positions 0 to 7 draw cells 1, 8, 3, 4, 9, 2, 7, 6 in that order, one
                // 45-degree step apart. Cells 1, 3, 7 and 9 set red and cells 2, 4, 6 and 8 set
                // strokeColor, each inside its own helper.
                when (i) {
                    0 ->// 画Cell 1
                        drawCell1(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            dotPositionRadius,
                            canvas
                        )

                    1 ->        // 画Cell 8
                        drawCell8(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            strokeColor,
                            dotPositionRadius,
                            canvas
                        )

                    2 ->        // 画Cell 3
                        drawCell3(sweepAngleRad, outerRadius, innerRadius, radius, paint, dotPositionRadius, canvas)

                    3 ->        // 画Cell 4
                        drawCell4(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            strokeColor,
                            dotPositionRadius,
                            canvas
                        )

                    4 ->        // 画Cell 9
                        drawCell9(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            dotPositionRadius,
                            canvas
                        )

                    5 ->        // 画Cell 2
                        drawCell2(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            strokeColor,
                            dotPositionRadius,
                            canvas
                        )

                    6 ->           // 画Cell 7
                        drawCell7(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            dotPositionRadius,
                            canvas
                        )

                    7 ->// 画Cell 6
                        drawCell6(
                            sweepAngleRad,
                            radius,
                            outerRadius,
                            innerRadius,
                            paint,
                            strokeColor,
                            dotPositionRadius,
                            canvas
                        )
                }
                // Rotation accumulates on the canvas: after pass i the frame has turned (i + 1) ×
                // 45 degrees, so eight passes come back to the start. In the y-down frame the
                // figure at i = 0 lies straight below the centre, and later ones follow clockwise.
                canvas.rotate(sweepAngle)
            }
        })
}

private fun drawDot(paint: Paint, dotPositionRadius: Float, point: Offset, canvas: Canvas) {
    paint.style = PaintingStyle.Fill
    canvas.drawCircle(point, getDpToPx(dotPositionRadius), paint)
}

/**
 * Fills a circle of radius getDpToPx(dotPositionRadius) at point in the paint's current colour. It
 * leaves the shared paint in Fill, so callers set Stroke again before drawing a path, or the path
 * would be filled.
 */
private fun drawDotAt(paint: Paint, dotPositionRadius: Float, point: PointF, canvas: Canvas) {
    paint.style = PaintingStyle.Fill
    canvas.drawCircle(Offset(point.x, point.y), getDpToPx(dotPositionRadius), paint)
}


/**
 * Draws one dot at the middle of the mid arc and a wavy line through it made of four quadratic
 * Béziers. Points use x = r·sin θ, y = r·cos θ with θ measured from +y, so mirrored points share y
 * and flip x. The on-curve points lie on the mid radius at −11.25°, −5.625°, 0°, +5.625° and
 * +11.25°. The control points alternate outer, inner, outer, inner (130, 110, 130, 110 for a
 * 100–140 ring) at −8.44°, −2.81°, +2.81° and +8.44°.
 */
private fun drawCell1(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    // A quarter of the sector: π/16, or 11.25°. Figures therefore span ±11.25°, the middle half of
    // the 45° sector, and stay clear of the sector lines.
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4
    var h = radius + otherRadius
    val angle2 = 3 * angle1 / 4
    val leftX2 = getDpToPx((h * sin(angle2)).toFloat())
    val leftY2 = getDpToPx((h * cos(angle2)).toFloat())
    val leftX3 = getDpToPx((radius * sin(angle1 / 2)).toFloat())
    val leftY3 = getDpToPx((radius * cos(angle1 / 2)).toFloat())

    // h is reassigned between outer and inner offsets for the four control points; swapping these
    // assignments would move controls to the other side of the arc and flip the wave.
    h = radius - otherRadius
    val angle3 = angle1 / 4
    val leftX4 = getDpToPx((h * sin(angle3)).toFloat())
    val leftY4 = getDpToPx((h * cos(angle3)).toFloat())

    h = radius + otherRadius
    val rightX0 = getDpToPx((h * sin(angle3)).toFloat())
    val rightY0 = getDpToPx((h * cos(angle3)).toFloat())
    h = radius - otherRadius
    val rightX1 = getDpToPx((h * sin(angle2)).toFloat())
    val rightY1 = getDpToPx((h * cos(angle2)).toFloat())

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pl2 = PointF(-leftX2, leftY2)
    val pl3 = PointF(-leftX3, leftY3)
    val pl4 = PointF(-leftX4, leftY4)
    val p5 = PointF(0f, getDpToPx(radius))
    val pr1 = PointF(rightX0, rightY0)
    val pr2 = PointF(leftX3, leftY3)
    val pr3 = PointF(rightX1, rightY1)
    val pr4 = PointF(leftX1, leftY1)

    // Draw the points
    paint.color = Color.Red
    // Width 6 is for the figure's lines only; the caller sets 3 again before the next sector
    // outline.
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, p5, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()
    path.moveTo(pl1.x, pl1.y)

    // first
    path.quadraticBezierTo(pl2.x, pl2.y, pl3.x, pl3.y)
    path.quadraticBezierTo(pl4.x, pl4.y, p5.x, p5.y)
    path.quadraticBezierTo(pr1.x, pr1.y, pr2.x, pr2.y)
    path.quadraticBezierTo(pr3.x, pr3.y, pr4.x, pr4.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws two dots at the ends of the mid arc (±11.25°), joined by two quadratic Béziers that meet
 * on the axis at the mid radius. otherRadius is half the ring width, so the left control point
 * lies on the outer edge and the right one on the inner edge. For a 100–140 ring these are radii
 * 140 and 100, both 5.625° from the axis, which gives an S-shaped curve.
 */
private fun drawCell2(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    strokeColor: Color,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4 * 2
    var h = radius + otherRadius
    val angle2 = angle1 / 2
    val leftX2 = getDpToPx((h * sin(angle2)).toFloat())
    val leftY2 = getDpToPx((h * cos(angle2)).toFloat())

    h = radius - otherRadius
    val rightX1 = getDpToPx((h * sin(angle2)).toFloat())
    val rightY1 = getDpToPx((h * cos(angle2)).toFloat())

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pl2 = PointF(-leftX2, leftY2)
    val p3 = PointF(0f, getDpToPx(radius))
    val pr1 = PointF(rightX1, rightY1)
    val pr2 = PointF(leftX1, leftY1)

    // Draw the points
    paint.color = strokeColor
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, pr2, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()
    path.moveTo(pl1.x, pl1.y)

    // first
    path.quadraticBezierTo(pl2.x, pl2.y, p3.x, p3.y)
    path.quadraticBezierTo(pr1.x, pr1.y, pr2.x, pr2.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws three dots joined by an open V whose apex points outward. The end dots sit at ±11.25° on
 * radius minus one eighth of the ring width, 115 for a 100–140 ring, and the apex sits on the axis
 * at radius plus one eighth, 125. The parameter order differs from the other helpers: radius comes
 * after innerRadius, and the caller passes values in that order.
 */
private fun drawCell3(
    sweepAngleRad: Double,
    outerRadius: Float,
    innerRadius: Float,
    radius: Float,
    paint: Paint,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    var otherRadius = (outerRadius - innerRadius) / 4 / 2
    val h = radius - otherRadius
    val leftX1 = getDpToPx((h * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((h * cos(angle1)).toFloat())

    // otherRadius is reused here to hold the apex's absolute distance from the centre, no longer
    // an offset.
    otherRadius = radius + otherRadius

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pr1 = PointF(leftX1, leftY1)
    val p2 = PointF(0f, getDpToPx(otherRadius))

    // Draw the points
    paint.color = Color.Red
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, p2, canvas)
    drawDotAt(paint, dotPositionRadius, pr1, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()
    path.moveTo(pl1.x, pl1.y)

    // first
    path.lineTo(p2.x, p2.y)
    path.lineTo(pr1.x, pr1.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws four dots as a closed diamond: two on the mid arc at ±11.25° and two on the axis at radius
 * ∓ ring/4 (110 and 130 for a 100–140 ring). The path goes left, inner, right, outer and back to
 * left.
 */
private fun drawCell4(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    strokeColor: Color,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4
    val h = radius - otherRadius

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pc1 = PointF(0f, getDpToPx(h))
    val pr1 = PointF(leftX1, leftY1)
    val pc2 = PointF(0f, getDpToPx(radius + otherRadius))

    // Draw the points
    paint.color = strokeColor
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, pc1, canvas)
    drawDotAt(paint, dotPositionRadius, pr1, canvas)
    drawDotAt(paint, dotPositionRadius, pc2, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()
    path.moveTo(pl1.x, pl1.y)

    // left
    path.lineTo(pc1.x, pc1.y)

    // right
    path.lineTo(pr1.x, pr1.y)
    path.lineTo(pc2.x, pc2.y)
    path.lineTo(pl1.x, pl1.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws six dots: four on the mid arc at −11.25°, −5.625°, +5.625° and +11.25°, and two on the
 * axis at radius ∓ ring/4. The first subpath runs from the far-left dot into a diamond through the
 * inner axis dot, the inner-right arc dot and the outer axis dot, then back to the second left
 * dot. A second subpath adds a tail out to the far-right dot.
 */
private fun drawCell6(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    strokeColor: Color,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4
    val h = radius
    val leftX2 = getDpToPx((h * sin(angle1 / 2)).toFloat())
    val leftY2 = getDpToPx((h * cos(angle1 / 2)).toFloat())

    // The points
    // on the arc
    val pl1 = PointF(-leftX1, leftY1)
    val pl2 = PointF(-leftX2, leftY2)

    // center
    val pc1 = PointF(0f, getDpToPx(radius - otherRadius))
    val pc2 = PointF(0f, getDpToPx(radius + otherRadius))

    // right
    val pr1 = PointF(leftX2, leftY2)
    val pr2 = PointF(leftX1, leftY1)

    // Draw the points
    paint.color = strokeColor
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, pl2, canvas)
    drawDotAt(paint, dotPositionRadius, pc1, canvas)
    drawDotAt(paint, dotPositionRadius, pc2, canvas)
    drawDotAt(paint, dotPositionRadius, pr1, canvas)
    drawDotAt(paint, dotPositionRadius, pr2, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()

    // left
    path.moveTo(pl1.x, pl1.y)
    path.lineTo(pl2.x, pl2.y)
    path.lineTo(pc1.x, pc1.y)
    path.lineTo(pr1.x, pr1.y)
    path.lineTo(pc2.x, pc2.y)
    path.lineTo(pl2.x, pl2.y)
    // The same Path keeps growing, so the next drawPath strokes this subpath again together with
    // the tail; both strokes share one paint setup.
    canvas.drawPath(path, paint)

    // right
    path.moveTo(pr1.x, pr1.y)
    path.lineTo(pr2.x, pr2.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws seven dots as two mirrored closed quadrilaterals that share the axis dot on the mid arc.
 * The left one joins the mid-arc dot at −11.25°, the −5.625° dot on radius − ring/4 (110), the
 * axis dot and the −5.625° dot on radius + ring/4 (130). The right one mirrors it, and the shared
 * Path means the second drawPath also strokes the left shape again.
 */
private fun drawCell7(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4
    var h = radius - otherRadius
    val leftX2 = getDpToPx((h * sin(angle1 / 2)).toFloat())
    val leftY2 = getDpToPx((h * cos(angle1 / 2)).toFloat())

    // center
    val pc1 = PointF(0f, getDpToPx(radius))

    // outer
    h = radius + otherRadius
    val rightX1 = getDpToPx((h * sin(angle1 / 2)).toFloat())
    val rightY1 = getDpToPx((h * cos(angle1 / 2)).toFloat())

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pl2 = PointF(-leftX2, leftY2)
    val pl3 = PointF(-rightX1, rightY1)

    val pr1 = PointF(leftX2, leftY2)
    val pr2 = PointF(leftX1, leftY1)
    val pr3 = PointF(rightX1, rightY1)

    // Draw the points
    paint.color = Color.Red
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, pl2, canvas)
    drawDotAt(paint, dotPositionRadius, pc1, canvas)
    drawDotAt(paint, dotPositionRadius, pl3, canvas)
    drawDotAt(paint, dotPositionRadius, pr1, canvas)
    drawDotAt(paint, dotPositionRadius, pr2, canvas)
    drawDotAt(paint, dotPositionRadius, pr3, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()

    // left
    path.moveTo(pl1.x, pl1.y)
    path.lineTo(pl2.x, pl2.y)
    path.lineTo(pc1.x, pc1.y)
    path.lineTo(pl3.x, pl3.y)
    path.lineTo(pl1.x, pl1.y)
    canvas.drawPath(path, paint)

    // right
    path.moveTo(pc1.x, pc1.y)
    path.lineTo(pr1.x, pr1.y)
    path.lineTo(pr2.x, pr2.y)
    path.lineTo(pr3.x, pr3.y)
    path.lineTo(pc1.x, pc1.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws eight dots: six on the mid arc at ±3.75°, ±7.5° and ±11.25°, which are thirds of angle1,
 * and two on the axis at radius ∓ ring/4. A chain from −11.25° reaches −3.75°. A diamond through
 * the inner axis dot, +3.75° and the outer axis dot then closes back at −3.75°. A second subpath
 * runs from +3.75° out to +11.25°, and its drawPath also strokes the first subpath again.
 */
private fun drawCell8(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    strokeColor: Color,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4
    val leftX2 = getDpToPx((radius * sin(2 * angle1 / 3)).toFloat())
    val leftY2 = getDpToPx((radius * cos(2 * angle1 / 3)).toFloat())
    val angle2 = angle1 / 3
    val leftX3 = getDpToPx((radius * sin(angle2)).toFloat())
    val leftY3 = getDpToPx((radius * cos(angle2)).toFloat())

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pl2 = PointF(-leftX2, leftY2)
    val pl3 = PointF(-leftX3, leftY3)
    val pc1 = PointF(0f, getDpToPx(radius - otherRadius))
    val pr1 = PointF(leftX3, leftY3)
    val pc2 = PointF(0f, getDpToPx(radius + otherRadius))
    val pr2 = PointF(leftX2, leftY2)
    val pr3 = PointF(leftX1, leftY1)

    // Draw the points
    paint.color = strokeColor
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, pl2, canvas)
    drawDotAt(paint, dotPositionRadius, pl3, canvas)
    drawDotAt(paint, dotPositionRadius, pc1, canvas)
    drawDotAt(paint, dotPositionRadius, pr1, canvas)
    drawDotAt(paint, dotPositionRadius, pc2, canvas)
    drawDotAt(paint, dotPositionRadius, pr2, canvas)
    drawDotAt(paint, dotPositionRadius, pr3, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()

    //  left
    path.moveTo(pl1.x, pl1.y)
    path.lineTo(pl2.x, pl2.y)
    path.lineTo(pl3.x, pl3.y)
    path.lineTo(pc1.x, pc1.y)
    path.lineTo(pr1.x, pr1.y)
    path.lineTo(pc2.x, pc2.y)
    path.lineTo(pl3.x, pl3.y)
    canvas.drawPath(path, paint)

    // right
    path.moveTo(pr1.x, pr1.y)
    path.lineTo(pr2.x, pr2.y)
    path.lineTo(pr3.x, pr3.y)
    canvas.drawPath(path, paint)
}

/**
 * Draws nine dots as a chain, two diamonds and a tail. The dots at ±7.5°, ±11.25° and on the axis
 * lie on the mid arc; the dots at ±3.75° lie on radius − ring/4 and radius + ring/4. The left
 * diamond joins −7.5°, inner −3.75°, the axis dot and outer −3.75°. The lower-right diamond joins
 * the axis dot, inner +3.75°, +7.5° and outer +3.75°.
 */
private fun drawCell9(
    sweepAngleRad: Double,
    radius: Float,
    outerRadius: Float,
    innerRadius: Float,
    paint: Paint,
    dotPositionRadius: Float,
    canvas: Canvas,
) {
    val angle1 = sweepAngleRad / 4
    val leftX1 = getDpToPx((radius * sin(angle1)).toFloat())
    val leftY1 = getDpToPx((radius * cos(angle1)).toFloat())
    val otherRadius = (outerRadius - innerRadius) / 4
    val leftX2 = getDpToPx((radius * sin(2 * angle1 / 3)).toFloat())
    val leftY2 = getDpToPx((radius * cos(2 * angle1 / 3)).toFloat())
    val angle2 = angle1 / 3
    // h first takes the inner offset radius (110 for a 100–140 ring), then the outer one (130);
    // the x and y pairs computed from it are used for both mirrored sides.
    var h = radius - otherRadius
    val leftX3 = getDpToPx((h * sin(angle2)).toFloat())
    val leftY3 = getDpToPx((h * cos(angle2)).toFloat())
    h = radius + otherRadius
    val leftX4 = getDpToPx((h * sin(angle2)).toFloat())
    val leftY4 = getDpToPx((h * cos(angle2)).toFloat())

    // The points
    val pl1 = PointF(-leftX1, leftY1)
    val pl2 = PointF(-leftX2, leftY2)
    val pl3 = PointF(-leftX3, leftY3)
    val pc1 = PointF(0f, getDpToPx(radius))
    val pl4 = PointF(-leftX4, leftY4)
    val pr1 = PointF(leftX3, leftY3)
    val pr2 = PointF(leftX2, leftY2)
    val pr3 = PointF(leftX1, leftY1)
    val pr4 = PointF(leftX4, leftY4)

    // Draw the points
    paint.color = Color.Red
    paint.strokeWidth = 6f
    drawDotAt(paint, dotPositionRadius, pl1, canvas)
    drawDotAt(paint, dotPositionRadius, pl2, canvas)
    drawDotAt(paint, dotPositionRadius, pl3, canvas)
    drawDotAt(paint, dotPositionRadius, pc1, canvas)
    drawDotAt(paint, dotPositionRadius, pl4, canvas)
    drawDotAt(paint, dotPositionRadius, pr1, canvas)
    drawDotAt(paint, dotPositionRadius, pr2, canvas)
    drawDotAt(paint, dotPositionRadius, pr3, canvas)
    drawDotAt(paint, dotPositionRadius, pr4, canvas)
    paint.style = PaintingStyle.Stroke
    val path = Path()

    // left
    path.moveTo(pl1.x, pl1.y)
    path.lineTo(pl2.x, pl2.y)
    path.lineTo(pl3.x, pl3.y)
    path.lineTo(pc1.x, pc1.y)
    path.lineTo(pl4.x, pl4.y)
    path.lineTo(pl2.x, pl2.y)
    canvas.drawPath(path, paint)

    // lower right
    path.moveTo(pc1.x, pc1.y)
    path.lineTo(pr1.x, pr1.y)
    path.lineTo(pr2.x, pr2.y)
    path.lineTo(pr4.x, pr4.y)
    path.lineTo(pc1.x, pc1.y)
    canvas.drawPath(path, paint)

    // upper right
    path.moveTo(pr2.x, pr2.y)
    path.lineTo(pr3.x, pr3.y)
    // The Path has not been reset, so this last stroke draws all three subpaths, two of which were
    // already stroked by the earlier drawPath calls.
    canvas.drawPath(path, paint)
}
