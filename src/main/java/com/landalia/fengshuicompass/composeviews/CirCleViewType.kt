/*
 * Two ways to draw a circle: filled or outlined.
 */
package com.landalia.fengshuicompass.composeviews

enum class CirCleViewType {
    Fill,
    Stroke,
}
