/*
 * Draws a circular ring of twelve equal segments, one for each entry in the view model's
 * zhangShen12ToMountain12 list. Each segment gets a background fill, an outline and centered text,
 * with colors looked up per entry from Mount24Manager. The layer name is registered with the view
 * model once, when the view enters composition. Drawing moves the origin to the center, then draws
 * each segment and rotates the canvas, so list order decides where each entry appears around the
 * ring.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Label passed to addLayerInfo to register this ring as a layer.
 */
private val name = "向上十二长生水法"
@Composable
fun ZhangShen12ShuiView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val model = viewModel<FengShuiCompassViewModel>()

    val diameter = outerRadius * 2f
    // Text fills 70% of the ring's width, for example outer 150 and inner 110 give 28, which is
    // then converted with dpToPx.
    val textSize = 0.7f * (outerRadius - innerRadius)
    // Twelve segments give 30 degrees each. The arc helpers take theta in radians, while
    // canvas.rotate takes degrees.
    val thetaDegree = 360f / 12
    val theta = Math.toRadians(thetaDegree.toDouble())

    val paint = Paint().apply {
        color = strokeColor
        strokeCap = StrokeCap.Round
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = textSize.dpToPx
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer is added once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.addLayerInfo(name)
    }

    androidx.compose.foundation.Canvas(
        modifier = Modifier
            .size(diameter.dp, diameter.dp)
            .clip(CircleShape)
            .background(fillColor),
        onDraw = {
            drawIntoCanvas {
                val canvas = it

                // Moving the origin to the center lets the helpers draw with radii measured from
                // the origin.
                canvas.translate(center.x, center.y)
                canvas.rotate(0f)

                val temp = model.zhangShen12ToMountain12
                // With no entries, only the clipped background circle shows.
                if(temp.isEmpty()) { return@drawIntoCanvas }
                // One ring segment per entry, rotating the canvas to the next segment after each
                temp.forEach {
                    // The same paint is used for both fill and outline, so its color and style are
                    // set again on every pass.
                    paint.color = Mount24Manager.getZhangShen12BgColor(it)
                    paint.style = PaintingStyle.Fill
                    canvas.fillPieArcPart(
                        paint,
                        innerRadius,
                        outerRadius,
                        theta
                    )

                    paint.color = strokeColor
                    paint.style = PaintingStyle.Stroke

                    canvas.drawPiePart(
                        paint,
                        innerRadius,
                        outerRadius,
                        theta
                    )

                    textPaint.color = Mount24Manager.getZhangShen12TextColor(it).toArgb()
                    canvas.drawTextHorizontal(
                        textPaint,
                        innerRadius,
                        outerRadius,
                        it
                    )
                    // Rotations add up, so the n-th entry is drawn n×30 degrees from the first.
                    canvas.rotate(thetaDegree)
                }

            }
        }
    )
}
