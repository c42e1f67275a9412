/*
 * Corner radii for the Material small, medium and large shapes, which FengShuiCompassTheme passes
 * to MaterialTheme.
 */
package com.landalia.fengshuicompass.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp)
)
