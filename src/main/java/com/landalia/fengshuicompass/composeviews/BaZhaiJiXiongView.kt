/*
 * Draws a ring of eight 45-degree sectors between innerRadius and outerRadius on a circle-clipped
 * Canvas, one sector per entry of FengShuiBaZhai.currentBaZhaiJiXiongs. Each entry is drawn as a
 * sector with its label, and then the canvas is rotated 45 degrees so the next entry lands in the
 * next sector. Entries for which isXiong is true are shown in red. BaZhaiJiXiongView outlines the
 * sectors in the caller's color and registers its layer name with the shared view model;
 * BaZhaiJiXiongRealView fills them white or red with contrasting text.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.Canvas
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiBaZhai
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "八宅风水吉凶方位"
@Composable
fun BaZhaiJiXiongView(outerRadius: Float, innerRadius: Float, strokeColor: Color) {
    val model: FengShuiCompassViewModel = viewModel()
    val size = outerRadius * 2f
    // Label size is 70% of the ring width, converted with getDpToPx; for example outer 150 and
    // inner 100 give 35.
    val textSize = (outerRadius - innerRadius) * 0.7f
    val cellCount = 8
    // Eight cells give 45 degrees per sector; theta is the same angle in radians (about 0.785) for
    // the sector helpers.
    val thetaDegree = 360f / cellCount
    val theta = Math.toRadians(thetaDegree.toDouble())
    val paint = androidx.compose.ui.graphics.Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = getDpToPx(textSize)
        color = strokeColor.toArgb()
    }
    // Registers this layer with the compass view model once
    LaunchedEffect(key1 = Unit) {
        model.addLayerInfo(layerName)
    }
    Canvas(modifier = Modifier
        .size(size.dp)
        .clip(CircleShape)) {
        drawContext.canvas.let {
            // Moving the origin to the center makes the sector helpers work around (0, 0), so each
            // later rotate pivots on the compass center.
            it.translate(center.x, center.y)
            // One sector per direction, rotating the canvas after each
            FengShuiBaZhai.currentBaZhaiJiXiongs.forEach { jx ->
                drawPiePart(it, paint, innerRadius, outerRadius, theta)
                // The text paint is shared by all entries, so its color is set on both branches;
                // otherwise a red label would carry over into the next sector.
                if (FengShuiBaZhai.isXiong(jx)) {
                    textPaint.color = Color.Red.toArgb()
                } else {
                    textPaint.color = strokeColor.toArgb()
                }
                drawTextHorizontal(it, textPaint, innerRadius, outerRadius, jx)
                // Rotations add up within this draw pass; with eight entries they total 360
                // degrees.
                it.rotate(thetaDegree)
            }
        }
    }
}

@Composable
fun BaZhaiJiXiongRealView(outerRadius: Float, innerRadius: Float) {
    val size = outerRadius * 2f
    val textSize = (outerRadius - innerRadius) * 0.7f
    val cellCount = 8
    val thetaDegree = 360f / cellCount
    val theta = Math.toRadians(thetaDegree.toDouble())
    val paint = androidx.compose.ui.graphics.Paint().apply {
        color = Color.White
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Fill
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = getDpToPx(textSize)
        color = Color.White.toArgb()
    }
    Canvas(modifier = Modifier
        .size(size.dp)
        .clip(CircleShape)) {
        drawContext.canvas.let {
            it.translate(center.x, center.y)
            // Inauspicious sectors are filled red, auspicious ones white
            FengShuiBaZhai.currentBaZhaiJiXiongs.forEach { jx ->
                if (FengShuiBaZhai.isXiong(jx)) {
                    // Fill and text colors are both reset for every entry, because the same two
                    // paints are reused around the ring.
                    paint.color = Color.Red
                    textPaint.color = Color.White.toArgb()
                } else {
                    paint.color = Color.White
                    textPaint.color = Color.Black.toArgb()
                }
                // The sector is filled before the text so the label is painted on top of it.
                fillPieArcPart(it, paint, innerRadius, outerRadius, theta)
                drawTextHorizontal(it, textPaint, innerRadius, outerRadius, jx)
                it.rotate(thetaDegree)
            }
        }
    }
}
