/*
 * Draws a ring of equal segments, one per entry of dataSource, each with its label, and turns the
 * whole ring to the segment picked by count. The turn angle is held in an Animatable, and a
 * LaunchedEffect keyed on count slides it one segment forward whenever count changes. The Canvas
 * block translates to the centre, then for every entry draws the segment outline and text before
 * rotating by one segment.
 */
package com.landalia.fengshuicompass.timecompass

import android.graphics.Paint
import android.text.TextPaint

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal

@Composable
fun TimeCompassCircleView(
    outerRadius: Float,
    innerRadius: Float,
    dataSource: List<String>,
    count: Int
) {
    val circleSize = outerRadius * 2
    // Labels fill 60% of the ring's width; for example, radii 100 and 80 give 12, which is then
    // converted from dp to pixels.
    val textSize = (outerRadius - innerRadius) * 0.6f
    // Each entry gets an equal share of the circle; 12 entries give 30°, so count 3 animates from
    // 60° to 90°.
    val angleUnit: Float = 360f / dataSource.size
    val perUnitAngle: Double = Math.toRadians(angleUnit.toDouble())
    val startAngle: Float = angleUnit * (count - 1)
    val endAngle: Float = angleUnit * count
    // Because of remember, startAngle only seeds the Animatable on first composition; later turns
    // come from the effect below.
    val rotateAnimateCompletion = remember { Animatable(startAngle) }
    LaunchedEffect(key1 = count) {
        // When count wraps back to 0, the ring sits at (size-1)·angleUnit, for example 330°;
        // snapping to -angleUnit (-30°, the same orientation) makes it step forward to 0 instead
        // of spinning back almost a full turn.
        if (count == 0) {
            rotateAnimateCompletion.snapTo(startAngle)
        }
        rotateAnimateCompletion.animateTo(endAngle)
    }

    // Both paints are rebuilt on every recomposition.
    val circlePaint = androidx.compose.ui.graphics.Paint()
    circlePaint.let {
        it.color = Color.White
        it.strokeWidth = 3f
        it.isAntiAlias = true
        it.style = PaintingStyle.Stroke
        it.strokeCap = StrokeCap.Round
    }

    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    textPaint.let {
        it.textAlign = Paint.Align.CENTER
        it.style = Paint.Style.FILL_AND_STROKE
        it.textSize = textSize.dpToPx
        it.color = Color.White.toArgb()
    }


    Canvas(
        modifier = Modifier
            .size(circleSize.dp, circleSize.dp)
            .clip(CircleShape)
            .background(Color.Transparent)
            .rotate(rotateAnimateCompletion.value)
    ) {
        drawContext.canvas.apply {
            // Moving the origin to the centre makes each rotate below pivot around the ring's
            // middle.
            translate(center.x, center.y)
            dataSource.forEach {
                drawPiePart(circlePaint, innerRadius, outerRadius, perUnitAngle)
                drawTextHorizontal(textPaint, innerRadius, outerRadius, it)
                // Rotating by minus one segment places the next entry beside the last, and after
                // all entries the canvas has turned a full circle.
                rotate(-angleUnit)
            }
        }
    }
}
