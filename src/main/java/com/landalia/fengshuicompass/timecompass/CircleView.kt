/*
 * Draws an empty ring with a 2 dp white border, taking radius in dp so the box is 2 * radius dp
 * across.
 */
package com.landalia.fengshuicompass.timecompass

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CircleView(radius: Float) {
    // The transparent background leaves whatever lies beneath visible inside the ring;
    // PiGua12PanView passes 65, giving a 130 dp circle.
    Box(
        modifier = Modifier
            .size((2*radius).dp)
            .clip(CircleShape)
            .border(2.dp, Color.White, CircleShape)
            .background(Color.Transparent)
    )
}
