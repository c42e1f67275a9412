/*
 * Holds one vibrator and a predefined click effect. setup must be called with a Context before
 * tick, or reading the lateinit fields in tick throws.
 */
package com.landalia.fengshuicompass.timecompass

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object HapticManager {
    private lateinit var vibrateor : Vibrator
    private lateinit var tickEffect : VibrationEffect

    fun setup(context: Context) {
        // On S and later the default vibrator comes from VibratorManager; older releases get the
        // vibrator service directly.
        vibrateor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // The effect is built once here, so each tick replays the same platform click.
        tickEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
    }

    fun tick() {
        vibrateor.vibrate(tickEffect)
    }
}
