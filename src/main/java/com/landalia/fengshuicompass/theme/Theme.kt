/*
 * Wraps content in MaterialTheme with the shared Typography and Shapes, choosing the dark or light
 * palette from the system setting unless the caller passes darkTheme.
 */
package com.landalia.fengshuicompass.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Both palettes use yellow800 as primary; they differ only in primaryVariant, secondary and the
 * onPrimary text colour, white here and black in the light palette.
 */
private val DarkColorPalette = darkColors(
    primary = MaterialColor.yellow800,
    primaryVariant = MaterialColor.yellow100,
    secondary = MaterialColor.yellow50,
    onPrimary = Color.White
)

private val LightColorPalette = lightColors(
    primary = MaterialColor.yellow800,
    primaryVariant = MaterialColor.yellow500,
    secondary = MaterialColor.yellow700,
    onPrimary = Color.Black
)

@Composable
fun FengShuiCompassTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the colours switch with darkTheme; typography and shapes stay the same in both modes.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
