/*
 * Holds three Compose colours, named for text, background and fill.
 */
package com.landalia.fengshuicompass.models

import androidx.compose.ui.graphics.Color

data class FengShuiLuoPan(val textColor: Color, val backgroundColor: Color, val fillColor: Color)
