/*
 * Immutable record that pairs a zhi and a jiang with the startQi and endQi bounding it.
 */
package com.landalia.fengshuicompass.daliuren

data class MonthJiangItem(val zhi: String, val jiang: String, val startQi: String, val endQi: String) {
}
