package com.landalia.fengshuicompass.shakeit

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Time window in milliseconds, held as an Int.
 */
private const val SHAKE_SLOP_TIME_MS : Int = 500

private const val SHAKE_THRESHOLD_GRAVITY : Float = 2.7f

/**
 * Accelerometer listener: a reading above SHAKE_THRESHOLD_GRAVITY (in g) is a shake, and readings
 * within SHAKE_SLOP_TIME_MS of the last shake count as the same one. Each shake calls onShake of
 * every registered ShakeListener.
 */
object ShakeDetector : SensorEventListener {
    private val listeners = mutableListOf<ShakeListener>()
    private var shakeTimestampMs = 0L

    fun registerForShakeEvent(listener: ShakeListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unRegisterForShakeEvent(listener: ShakeListener) {
        listeners.remove(listener)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        // About 1 when the phone lies still.
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return
        // The event time is in nanoseconds.
        val nowMs = event.timestamp / 1_000_000
        if (shakeTimestampMs != 0L && nowMs - shakeTimestampMs < SHAKE_SLOP_TIME_MS) return
        shakeTimestampMs = nowMs
        listeners.toList().forEach { it.onShake() }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
