/*
 * Fixed Compose colors, named by Material shade, that the views reference; each one is fully
 * opaque except black87.
 */
package com.landalia.fengshuicompass.theme

import androidx.compose.ui.graphics.Color

/**
 * The Material Design palette entries that the views name.
 */
object MaterialColor {
    val red500 = Color(0xFFF44336)
    val red600 = Color(0xFFE53935)
    val red800 = Color(0xFFC62828)
    val orange300 = Color(0xFFFFB74D)
    val orange400 = Color(0xFFFFA726)
    val orange500 = Color(0xFFFF9800)
    val orange600 = Color(0xFFFB8C00)
    val orange800 = Color(0xFFEF6C00)
    val yellow50 = Color(0xFFFFFDE7)
    val yellow100 = Color(0xFFFFF9C4)
    val yellow200 = Color(0xFFFFF59D)
    val yellow300 = Color(0xFFFFF176)
    val yellow500 = Color(0xFFFFEB3B)
    val yellow700 = Color(0xFFFBC02D)
    val yellow800 = Color(0xFFF9A825)
    val green500 = Color(0xFF4CAF50)
    val blue600 = Color(0xFF1E88E5)
    /**
     * Alpha 0xDE is 222 of 255, about 87% opacity, which the name reflects.
     */
    val black87 = Color(0xDE000000)
}
