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
        val gravity = filter("mGravity").apply { fill(0f) }
        val geomagnetic = filter("mGeomagnetic").apply { fill(0f) }
        CompassManager.azimuth = ((heading + 180) % 360).toFloat()
        val r = Math.toRadians(heading)
        repeat(times) {
            sendFiltered(gravity, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
            sendFiltered(geomagnetic, Sensor.TYPE_MAGNETIC_FIELD, (-30 * sin(r)).toFloat(), (30 * cos(r)).toFloat(), -40f)
        }
    }

    private fun filter(name: String) =
        CompassManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as FloatArray

    /**
     * CompassManager filters each reading on a background thread; the next one is sent once this
     * one is in the filter (or after 2 s, when nothing listens), so that no reading of an earlier
     * point() lands after the reset of a later one.
     */
    private fun sendFiltered(filter: FloatArray, type: Int, x: Float, y: Float, z: Float) {
        val before = filter[2]
        send(type, x, y, z)
        val end = System.currentTimeMillis() + 2000
        while (filter[2] == before && System.currentTimeMillis() < end) Thread.sleep(1)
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
