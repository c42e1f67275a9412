/*
 * Draws one ring of a compass dial as a circle-clipped, filled canvas split into eight equal
 * sectors, each labelled with text laid along an arc at the ring's middle radius. The level picks
 * both the labels from JinSuoYuGuanManager and a layer name that is sent once to
 * FengShuiCompassViewModel. The origin is moved to the center and the canvas is rotated one sector
 * per loop pass, so every sector reuses the same geometry.
 */
package com.landalia.fengshuicompass.composeviews

import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import androidx.compose.foundation.Canvas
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
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.JinSuoYuGuanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Layer names for levels 0 to 5; any other level registers an empty name.
 */
private const val name1 = "金锁玉关1"
private const val name2 = "金锁玉关2"
private const val name3 = "金锁玉关3"
private const val name4 = "金锁玉关4"
private const val name5 = "金锁玉关5"
private const val name6 = "金锁玉关6"


@Composable
fun JinSuoYuGuanTextView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    level: Int,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // The text arc sits midway across the ring, e.g. outer 100 and inner 80 give 90 before
    // conversion to pixels.
    val averageRadius: Float = ((outerRadius + innerRadius) * 0.5F).getDpToPx()
    val diameter: Float = 2F * outerRadius
    val arcDegree = (360F) / 8
    val arcRadian: Double = Math.toRadians(arcDegree.toDouble())

    val paint = Paint().apply {
        this.color = strokeColor
        this.strokeWidth = 3F
        this.isAntiAlias = true
        this.style = PaintingStyle.Stroke
        this.strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text height is 40% of the ring width, e.g. width 20 gives 8 before conversion.
        textSize = ((outerRadius - innerRadius) * 0.4F).getDpToPx()
        color = strokeColor.toArgb()
    }

    // Keyed on Unit, so the layer is registered once per entry into composition, even if level
    // later changes.
    LaunchedEffect(key1 = Unit) {
        val layerType: String = when(level) {
            0 -> name1
            1 -> name2
            2 -> name3
            3 -> name4
            4 -> name5
            5 -> name6
            else -> ""
        }
        viewModel.addLayerInfo(layerType)
    }

    Canvas(modifier = Modifier
        .size(diameter.dp)
        .clip(CircleShape)
        .background(fillColor),
        onDraw = {
            val canvas = drawContext.canvas
            // Move the origin to the center
            val centerX = center.x
            val centerY = center.y
            canvas.translate(centerX, centerY)
            for (i in 0..7) {
                drawPiePart(canvas = canvas, paint = paint, innerRadius = innerRadius, outerRadius = outerRadius, theta = arcRadian)
                val path = Path()
                // The arc starts at 112.5 degrees and sweeps -45 to 67.5, spanning the bottom
                // sector so text runs left to right.
                path.arcTo(
                    RectF(-averageRadius, -averageRadius, averageRadius, averageRadius),
                    90F + (arcDegree / 2F),
                    90F - (arcDegree / 2F) - (90F + (arcDegree / 2F))
                )
                val text = JinSuoYuGuanManager.getTextAt(level, i)
                // Text is centered on the arc and pushed 8 pixels off the path.
                canvas.nativeCanvas.drawTextOnPath(text, path, 0F, 8F, textPaint)
                // Each 45-degree turn brings the next sector to the bottom, and eight passes make
                // 360 degrees.
                canvas.rotate(arcDegree)
            }
        }
    )


}
