/*
 * Draws one ruler segment split into twentieths, with ticks hanging down from the top edge and a
 * thick line at the left.
 */
package com.landalia.fengshuicompass.lubanruler

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

val cunRulerTicks: DrawScope.() -> Unit = {
    val millimeter = size.width / 20f
    drawLine(
        Color.Black,
        Offset.Zero,
        Offset(0f, size.height),
        strokeWidth = 2.dp.toPx()
    )
    // Alternate short thin ticks with longer thick ones
    repeat(19) { idx ->
        val offsetX = millimeter * (idx + 1)
        // idx 0 is the first inner tick, so the 1st, 3rd and later odd ticks are short.
        val length = if (idx % 2 == 0) {
            size.height * 0.3f
        } else {
            size.height * 0.5f
        }
        drawLine(
            Color.Black,
            Offset(offsetX, 0f),
            Offset(offsetX, length),
            strokeWidth = if (idx % 2 == 0) 1.dp.toPx() else 2.dp.toPx()
        )
    }
}
