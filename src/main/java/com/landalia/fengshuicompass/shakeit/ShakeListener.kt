/*
 * Callback that ShakeDetector invokes once for each detected shake.
 */
package com.landalia.fengshuicompass.shakeit

interface ShakeListener {
    fun onShake()
}
