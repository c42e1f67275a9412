package com.landalia.fengshuicompass.shakeit

/**
 * Time window in milliseconds, held as an Int.
 */
private const val SHAKE_SLOP_TIME_MS : Int = 500

private const val SHAKE_THRESHOLD_GRAVITY : Float = 2.7f
