/*
 * Compose dispose handle that forces portrait orientation when its DisposableEffect ends; the
 * context must be an AppCompatActivity or the cast throws.
 */
package com.landalia.fengshuicompass.lubanruler

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.DisposableEffectResult

class OrientationReset(private val context: Context) : DisposableEffectResult {
    override fun dispose() {
        (context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

}
