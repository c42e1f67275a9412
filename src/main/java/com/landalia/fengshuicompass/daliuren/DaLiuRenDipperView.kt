/*
 * Two overloads of a Compose view, one per view-model type, that draw a seven-star pattern inside
 * a round, bordered pan and call toggleContainnerScale on the model when the pan is tapped. Each
 * overload takes its pan size and outer radius from its own view model. It places seven points in
 * polar form around the canvas centre, paints a filled dot at each, then strokes one open polyline
 * through them in order. The overloads differ only in where size and radius come from and in the
 * dot radius: 12 pixels for DaLiuRenViewModel and 24 for DaLiuRenShiPanViewModel.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawDot

import kotlin.math.cos
import kotlin.math.sin

@Composable
fun DaLiuRenDipperView(viewModel: DaLiuRenViewModel) {
    val panSize = viewModel.lay0PanSize
    // The outer radius goes through getDpToPx because every star below is a pixel offset, while
    // panSize is applied as dp in the size modifier.
    val panOutRadius = viewModel.lay0OutRadius.getDpToPx()
    val per1Degree = Math.toRadians(1.0)
    val backgroundColor = viewModel.backgroundColor
    val lineColor = Color.Black
    val strokeWidth = 3f
    // The paint is built during composition and reused by the draw lambda. That lambda switches it
    // to Stroke at the end of every pass, so the fill setting made here only lasts for the first
    // dots.
    val paint = Paint()
    paint.color = lineColor
    paint.strokeWidth = strokeWidth
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Fill
    // Each ratio scales the outer radius for one star; ratio1 serves both point1 and point8, so
    // those two stars lie on the same circle.
    val ratio1 = 0.9
    val ratio2 = 0.7
    val ratio3 = 0.45
    val ratio4 = 0.5
    val ratio5 = 0.4
    val ratio5P = 0.82
    val r = 12f
    Canvas(modifier = Modifier
        .size(panSize.dp, panSize.dp)
        .clip(CircleShape)
        .border(1.dp, lineColor, CircleShape)
        .background(backgroundColor)
        .clickable(enabled = true, onClick = { viewModel.toggleContainnerScale() })
    ) {
        val canvas = drawContext.canvas
        // Moving the origin to the centre lets each star be written as radius times cos and sin of
        // its angle. Because y grows downward on a Compose canvas, negative angles such as -15 and
        // -60 land above the centre line and positive ones below it.
        canvas.translate(center.x, center.y)

        // Needed on every draw pass, because the previous pass left the shared paint in Stroke
        // style and the dots must be filled.
        paint.style = PaintingStyle.Fill

        // the seven stars, each given by a fraction of the outer radius and an angle in degrees
        var point1 = Offset((panOutRadius * ratio1 * cos(per1Degree * 19)).toFloat(), (panOutRadius * ratio1 * sin(per1Degree * 19)).toFloat())
        // Worked example for point1 with an outer radius of 100 px: 100 * 0.9 * cos 19° ≈ 85.1 and
        // 100 * 0.9 * sin 19° ≈ 29.3, so the first star sits right of and a little below the
        // centre; the other stars follow the same formula.
        var point3 = Offset((panOutRadius * ratio2 * cos(per1Degree * -15)).toFloat(), (panOutRadius * ratio2 * sin(per1Degree * -15)).toFloat())
        var point4 = Offset((panOutRadius * ratio3 * cos(per1Degree * -60)).toFloat(), (panOutRadius * ratio3 * sin(per1Degree * -60)).toFloat())
        var point5 = Offset((panOutRadius * ratio4 * cos(per1Degree * -120)).toFloat(), (panOutRadius * ratio4 * sin(per1Degree * -120)).toFloat())
        var point6 = Offset((panOutRadius * ratio5 * cos(per1Degree * 175)).toFloat(), (panOutRadius * ratio5 * sin(per1Degree * 175)).toFloat())
        var point7 = Offset((panOutRadius * ratio5P * cos(per1Degree * 185)).toFloat(), (panOutRadius * ratio5P * sin(per1Degree * 185)).toFloat())
        var point8 = Offset((panOutRadius * ratio1 * cos(per1Degree * -145)).toFloat(), (panOutRadius * ratio1 * sin(per1Degree * -145)).toFloat())

        // Dots are painted before the path, so the 8 px line is drawn over them.
        drawDot(canvas, point1, r, paint)
        drawDot(canvas, point3, r, paint)
        drawDot(canvas, point4, r, paint)
        drawDot(canvas, point5, r, paint)
        drawDot(canvas, point6, r, paint)
        drawDot(canvas, point7, r, paint)
        drawDot(canvas, point8, r, paint)

        // The path is never closed, so the line stops at point8 and does not run back to point1.
        val path = Path()
        path.moveTo(point1.x, point1.y)
        path.lineTo(point3.x, point3.y)
        path.lineTo(point4.x, point4.y)
        path.lineTo(point5.x, point5.y)
        path.lineTo(point6.x, point6.y)
        path.lineTo(point7.x, point7.y)
        path.lineTo(point8.x, point8.y)
        // Width, round caps and Stroke style set here remain on the shared paint after this pass.
        paint.strokeWidth = 8f
        paint.color = Color.Black
        paint.strokeCap = StrokeCap.Round
        paint.style = PaintingStyle.Stroke

        canvas.drawPath(path, paint)
    }
}

/**
 * Same drawing as the overload above; only the size source (dipperPanSize, dipperPanOutRadius) and
 * the larger dot radius differ.
 */
@Composable
fun DaLiuRenDipperView(viewModel: DaLiuRenShiPanViewModel) {
    val panSize = viewModel.dipperPanSize
    val panOutRadius = viewModel.dipperPanOutRadius.getDpToPx()
    val per1Degree = Math.toRadians(1.0)
    val backgroundColor = viewModel.backgroundColor
    val lineColor = Color.Black
    val strokeWidth = 3f
    val paint = Paint()
    paint.color = lineColor
    paint.strokeWidth = strokeWidth
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Fill
    val ratio1 = 0.9
    val ratio2 = 0.7
    val ratio3 = 0.45
    val ratio4 = 0.5
    val ratio5 = 0.4
    val ratio5P = 0.82
    // Twice the dot radius of the other overload; the line width stays at 8 for both.
    val r = 24f
    Canvas(modifier = Modifier
        .size(panSize.dp, panSize.dp)
        .clip(CircleShape)
        .border(1.dp, lineColor, CircleShape)
        .background(backgroundColor)
        .clickable(enabled = true, onClick = { viewModel.toggleContainnerScale() })
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)

        // Resets the Stroke style left on the shared paint by the previous draw pass.
        paint.style = PaintingStyle.Fill

        // the seven stars, each given by a fraction of the outer radius and an angle in degrees
        var point1 = Offset((panOutRadius * ratio1 * cos(per1Degree * 19)).toFloat(), (panOutRadius * ratio1 * sin(per1Degree * 19)).toFloat())
        var point3 = Offset((panOutRadius * ratio2 * cos(per1Degree * -15)).toFloat(), (panOutRadius * ratio2 * sin(per1Degree * -15)).toFloat())
        var point4 = Offset((panOutRadius * ratio3 * cos(per1Degree * -60)).toFloat(), (panOutRadius * ratio3 * sin(per1Degree * -60)).toFloat())
        var point5 = Offset((panOutRadius * ratio4 * cos(per1Degree * -120)).toFloat(), (panOutRadius * ratio4 * sin(per1Degree * -120)).toFloat())
        var point6 = Offset((panOutRadius * ratio5 * cos(per1Degree * 175)).toFloat(), (panOutRadius * ratio5 * sin(per1Degree * 175)).toFloat())
        var point7 = Offset((panOutRadius * ratio5P * cos(per1Degree * 185)).toFloat(), (panOutRadius * ratio5P * sin(per1Degree * 185)).toFloat())
        var point8 = Offset((panOutRadius * ratio1 * cos(per1Degree * -145)).toFloat(), (panOutRadius * ratio1 * sin(per1Degree * -145)).toFloat())

        drawDot(canvas, point1, r, paint)
        drawDot(canvas, point3, r, paint)
        drawDot(canvas, point4, r, paint)
        drawDot(canvas, point5, r, paint)
        drawDot(canvas, point6, r, paint)
        drawDot(canvas, point7, r, paint)
        drawDot(canvas, point8, r, paint)

        // Same open polyline as above, drawn after the dots.
        val path = Path()
        path.moveTo(point1.x, point1.y)
        path.lineTo(point3.x, point3.y)
        path.lineTo(point4.x, point4.y)
        path.lineTo(point5.x, point5.y)
        path.lineTo(point6.x, point6.y)
        path.lineTo(point7.x, point7.y)
        path.lineTo(point8.x, point8.y)
        paint.strokeWidth = 8f
        paint.color = Color.Black
        paint.strokeCap = StrokeCap.Round
        paint.style = PaintingStyle.Stroke

        canvas.drawPath(path, paint)
    }
}
