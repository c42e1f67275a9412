/*
 * Draws a circular, transparent canvas whose side is twice outerRadius and hands it to
 * fillPieArcPart to paint blue filled slice shapes between innerRadius and outerRadius. The slice
 * angle comes from splitting a full turn by pieCount.
 */
package com.landalia.fengshuicompass.timecompass

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.composeviews.fillPieArcPart
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.PI

@Composable
fun TimeCompassBackgroundView(
    outerRadius: Float,
    innerRadius: Float,
    pieCount: Int
) {
    val shape = CircleShape
    // The square's side is the circle's diameter, so a radius of 120 gives a 240 by 240 dp canvas.
    val componentSize = DpSize((outerRadius * 2).dp, (outerRadius * 2).dp)
    val color = MaterialColor.blue600
    val configColor = Color.Transparent
    val paint = androidx.compose.ui.graphics.Paint()
    paint.color = color
    paint.strokeWidth = 1f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Fill
    // One slice's angle in radians: pieCount 12 gives 2π/12, about 0.524.
    val theta = 2 * PI / pieCount
    Canvas(
        Modifier
            .size(componentSize.width, componentSize.height)
            .clip(shape)
            .background(color = configColor)
    ) {
        // Moves the origin to the canvas center so the radii passed below are measured from the
        // middle.
        drawContext.canvas.translate(center.x, center.y)
        drawContext.canvas.fillPieArcPart(
            paint = paint,
            innerRadius = innerRadius,
            outerRadius = outerRadius,
            theta = theta
        )
    }
}
