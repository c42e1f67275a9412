/*
 * Draws a vertical and a horizontal line in lineColor that cross at the centre of the available
 * space, each spanning its full width or height.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

import com.landalia.commons.getDpToPx

@Composable
fun CrossLineView(
    lineColor: Color = Color.Yellow
) {
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Transparent)
    ) {
        // The stroke width is 2 dp converted to pixels, so the lines keep the same physical
        // thickness on screens of different density.
        drawLine(
            color = lineColor,
            start = Offset(x = (size.width / 2), y = 0f),
            end = Offset(x = (size.width / 2), y = size.height),
            strokeWidth = 2f.getDpToPx()
        )
        drawLine(
            color = lineColor,
            start = Offset(x = 0f, y = (size.height / 2)),
            end = Offset(x = size.width, y = (size.height / 2)),
            strokeWidth = 2f.getDpToPx()
        )
    }
}
