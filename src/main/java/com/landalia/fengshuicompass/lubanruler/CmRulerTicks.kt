/*
 * Draws one ruler segment divided into tenths: thick full-height lines at the left edge and
 * middle, and shorter thin ticks at the other eight tenths.
 */
package com.landalia.fengshuicompass.lubanruler

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

val cmRulerTicks: DrawScope.() -> Unit = {
    val len = size.width / 10f
    drawLine(
        Color.Black,
        Offset.Zero,
        Offset(0f, size.height),
        strokeWidth = 2.dp.toPx()
    )
    drawLine(
        Color.Black,
        center,
        Offset(center.x, size.height),
        strokeWidth = 2.dp.toPx()
    )
    repeat(4) { idx ->
        val offsetX = len * (idx + 1)
        // Minor ticks start at 60% of the height and run to the bottom edge.
        drawLine(
            Color.Black,
            Offset(offsetX, size.height * 0.6f),
            Offset(offsetX, size.height),
            strokeWidth = 1.dp.toPx()
        )
    }
    repeat(4) { idx ->
        val offsetX = center.x + len * (idx + 1)
        drawLine(
            Color.Black,
            Offset(offsetX, size.height * 0.6f),
            Offset(offsetX, size.height),
            strokeWidth = 1.dp.toPx()
        )
    }
}
