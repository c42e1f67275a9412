/*
 * Enum choosing between the XianTian and HouTian BaGua variants.
 */
package com.landalia.fengshuicompass.composeviews

enum class BaGuaType {
    XianTian,
    HouTian,
}
