/*
 * Multiplies dp by the system display density to get px and divides px by it to get dp; the Float
 * extensions forward to these functions.
 */
package com.landalia.commons

import android.content.res.Resources

/**
 * dp and px conversions by the display's density.
 */
private val density: Float
    get() = Resources.getSystem().displayMetrics.density

fun getDpToPx(dp: Float): Float = dp * density

@get:JvmName("floatDpToPx")
val Float.dpToPx: Float
    get() = getDpToPx(this)

@JvmName("floatGetDpToPx")
fun Float.getDpToPx(): Float = getDpToPx(this)

fun getPxToDp(px: Float): Float = px / density

/**
 * Truncates the result: at density 2.75, 100 px gives 36.36, so 36.
 */
fun getPxToDp(px: Int): Int = (px / density).toInt()

@JvmName("floatGetPxToDp")
fun Float.getPxToDp(): Float = getPxToDp(this)
