/*
 * Draws a 360-degree dial ring on a Compose Canvas, with a tick at every degree, a longer tick
 * every 5 degrees and a number every 10 degrees. Both composables move the origin to the canvas
 * center. Each loop pass draws at the same local coordinates and then turns the canvas one degree,
 * so 360 passes sweep the full circle. CircleDegreeView fills its circle and registers a layer
 * name with the shared view model. CircleDegree keeps a transparent background and sizes its
 * labels and long ticks from 0.6 of the ring width.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Registered with the view model once, when CircleDegreeView first enters composition.
 */
private const val layerName = "\u5468\u5929360\u5ea6"

@Composable
fun CircleDegreeView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val model: FengShuiCompassViewModel = viewModel()
    // Keyed on Unit, so the registration runs on entry to composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.addLayerInfo(layerName)
    }
    // Radii are in dp. For example, outer 150 and inner 100 give a width of 50, short ticks from
    // 135 to 150, long ticks from 120 to 150 and a text size of 25.
    val outerToInnerDistance = outerRadius - innerRadius
    val shortMarkerInnerRadius = outerRadius - outerToInnerDistance * 0.3f
    val longMarkerInnerRadius = outerRadius - outerToInnerDistance * 0.6f
    val textSize = outerToInnerDistance * 0.5f
    val size = 2 * outerRadius

    val strokePaint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // The text size is derived in dp, so it is converted to pixels before the platform paint
        // uses it.
        this.textSize = getDpToPx(textSize)
        color = strokeColor.toArgb()
    }

    Canvas(
        modifier = Modifier
            .size(size.dp, size.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        drawContext.canvas.apply {
            translate(center.x, center.y)
            // A positive y points down from the center, so degree 0 is drawn straight below the
            // center. Because the canvas turns by a positive angle after each pass, later degrees
            // follow clockwise.
            val outerPoint = Offset(0f, getDpToPx(outerRadius))
            val longInnerPoint = Offset(0f, getDpToPx(longMarkerInnerRadius))
            val shortInnerPoint = Offset(0f, getDpToPx(shortMarkerInnerRadius))
            for (i in 0 until 360) {
                // The label is passed the inner radius and a spot 2 units inside the long ticks.
                if (i % 10 == 0) {
                    drawTextHorizontal(
                        this, textPaint,
                        innerRadius,
                        longMarkerInnerRadius - 2,
                        "$i"
                    )
                }
                // Multiples of 5, including every labelled multiple of 10, get the long tick.
                if (i % 5 == 0) {
                    drawLine(
                        outerPoint,
                        longInnerPoint,
                        strokePaint
                    )
                } else {
                    drawLine(
                        outerPoint,
                        shortInnerPoint,
                        strokePaint
                    )
                }

                // The rotation adds up across passes, so the turn for degree i is i degrees.
                rotate(1f)
            }
        }
    }
}


@Composable
fun CircleDegree(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color
) {
    // Logs the radii on every composition of this function.
    Log.d("CircleDegreeView", "$outerRadius  $innerRadius")
    val outerToInnerDistance = outerRadius - innerRadius
    val shortMarkerInnerRadius = outerRadius - outerToInnerDistance * 0.3f
    // This variant uses 0.6 of the ring width, so long ticks reach as far in as the text size. For
    // example, outer 150 and inner 100 give long ticks from 120 to 150.
    val textSize = outerToInnerDistance * 0.6f
    val size = 2 * outerRadius

    val strokePaint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = getDpToPx(textSize)
        color = strokeColor.toArgb()
    }

    Canvas(
        modifier = Modifier
            .size(size.dp, size.dp)
            .clip(CircleShape)
            .background(Color.Transparent)
    ) {
        drawContext.canvas.apply {
            translate(center.x, center.y)
            val outerPoint = Offset(0f, getDpToPx(outerRadius))
            val longInnerPoint = Offset(0f, getDpToPx(outerRadius - textSize))
            val shortInnerPoint = Offset(0f, getDpToPx(shortMarkerInnerRadius))
            for (i in 0 until 360) {
                if (i % 10 == 0) {
                    drawTextHorizontal(
                        this, textPaint,
                        innerRadius,
                        outerRadius - textSize - 2,
                        "$i"
                    )
                }
                if (i % 5 == 0) {
                    drawLine(
                        outerPoint,
                        longInnerPoint,
                        strokePaint
                    )
                } else {
                    drawLine(
                        outerPoint,
                        shortInnerPoint,
                        strokePaint
                    )
                }

                rotate(1f)
            }
        }
    }
}
