package com.landalia.fengshuicompass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.landalia.fengshuicompass.models.CompassManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

/**
 * The phone's accelerometer and magnetometer for tests: install() puts both sensors on the
 * SensorManager shadow (before a screen registers for them); point() sends the readings of a
 * phone lying flat with its top turned `heading` degrees east of magnetic north (multiples of 90
 * keep the readings exact whatever order the manager's coroutines run them in).
 */
object CompassSensors {
    private val sensorManager: SensorManager
        get() = ApplicationProvider.getApplicationContext<Context>().getSystemService(SensorManager::class.java)!!

    fun install() {
        val shadow = shadowOf(sensorManager)
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    /** Sends one magnetometer reading (µT) to the listeners of that sensor. */
    fun field(x: Float, y: Float, z: Float) = send(Sensor.TYPE_MAGNETIC_FIELD, x, y, z)

    fun point(heading: Double, times: Int = 20) {
        // CompassManager is one object for the whole run: its smoothing filter starts from zero
        // again and its last heading is set far away, so the screen gets exactly this heading.
        listOf("mGravity", "mGeomagnetic").forEach {
            (CompassManager::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) as FloatArray).fill(0f)
        }
        CompassManager.azimuth = ((heading + 180) % 360).toFloat()
        val r = Math.toRadians(heading)
        repeat(times) {
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
            field((-30 * sin(r)).toFloat(), (30 * cos(r)).toFloat(), -40f)
        }
    }

    /** Lets the view models' start-up delays (3 s) pass. */
    fun passTime(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun send(type: Int, x: Float, y: Float, z: Float) {
        val sensor = sensorManager.getDefaultSensor(type)!!
        val event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(x, y, z))
            .setTimestamp(System.nanoTime()).build()
        shadowOf(sensorManager).sendSensorEventToListeners(event, sensor)
    }
}
