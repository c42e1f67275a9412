package com.landalia.fengshuicompass.models

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CompassManager : SensorEventListener, DefaultLifecycleObserver {
    private const val GRAVITY = 9.81F

    private const val TAG = "Compass"

    private var sensorManager: SensorManager? = null
    private var gsensor: Sensor? = null
    private var msensor: Sensor? = null

    /**
     * Both filter arrays start at zero and move only 3% toward each new reading, so early results
     * lag well behind the real field.
     */
    internal val mGravity = FloatArray(3)
    internal val mGeomagnetic = FloatArray(3)

    val R = FloatArray(9)
    val I = FloatArray(9)

    var azimuth = 0F
    var pitch = 0F
    var roll  = 0F

    private var compassListenner: CompassListenner? = null
    fun setCompassListenner(listenner: CompassListenner?) { compassListenner = listenner }

    fun setup(context: Context) {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        gsensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        msensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    fun start() {
        sensorManager?.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager?.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /**
     * calculate Orientation
     */
    override fun onSensorChanged(event: SensorEvent) {
        val sensorType = event.sensor.type
        // The values are copied because the work below runs later on another thread, and the
        // system may reuse the event object after this callback returns.
        val values = event.values.clone()
        GlobalScope.launch(Dispatchers.Default) {
            synchronized(this@CompassManager) {
                // Each reading adds 3% of itself: from 0, a steady 9.81 reading gives about 0.29
                // after one event.
                val alpha = 0.97f

                if(sensorType == Sensor.TYPE_ACCELEROMETER) {
                    // isolate the force of gravity with the low-pass filter.
                    mGravity[0] = alpha * mGravity[0] + (1 - alpha) * values[0];
                    mGravity[1] = alpha * mGravity[1] + (1 - alpha) * values[1];
                    mGravity[2] = alpha * mGravity[2] + (1 - alpha) * values[2];
                }


                if(sensorType == Sensor.TYPE_MAGNETIC_FIELD) {

                    // smooth the magnetic field with the low-pass filter.
                    mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * values[0];
                    mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * values[1];
                    mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * values[2];
                }

                // based on acceleration and magnetic.
                val success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic)
                // When the matrix cannot be built, nothing is stored or reported for this event.
                if (success) {
                    val orientation = FloatArray(3)
                    SensorManager.getOrientation(R, orientation)

                    // getOrientation gives pitch in radians within [-π/2, π/2], and multiplying by
                    // 2/π scales it to [-1, 1]. For example, π/4 becomes 0.5.
                    val newPitch = (orientation[1] * 2 / Math.PI).toFloat() // 范围是[-1,1]
                    val newRoll = (orientation[2] * 2 / Math.PI).toFloat() // 范围是[-1,1]

                    // When either value moves past its threshold, both values are stored, so a
                    // small change in the other is saved too.
                    if (Math.abs(newPitch - this@CompassManager.pitch) > 0.1 || Math.abs(newRoll - this@CompassManager.roll)>0.05) { //变化过大, 仅单独刷新此项
                        this@CompassManager.pitch = newPitch;
                        this@CompassManager.roll = newRoll;
                        // This child coroutine reads the field when it runs on the main thread, so
                        // it may pass a value stored by a later event.
                        this.launch(Dispatchers.Main) {
                            compassListenner?.gradienterChanged(this@CompassManager.pitch, this@CompassManager.roll)
                        }
                    }


                    // The yaw in radians lies in [-π, π]; adding 360 degrees and taking % 360 maps
                    // it to [0, 360), so -90 becomes 270.
                    val newAzimuth =  (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360
                    // The second test handles the wrap at north: from 359.5 to 0.2 the raw
                    // difference is 359.3, and 360 - 359.3 = 0.7, so nothing is reported.
                    if (Math.abs(newAzimuth - this@CompassManager.azimuth) > 1 && 360 - Math.abs(newAzimuth - this@CompassManager.azimuth) > 1) {
                        this@CompassManager.azimuth = newAzimuth
                        this.launch(Dispatchers.Main) {
                            compassListenner?.azimuthChanged(this@CompassManager.azimuth)
                        }
                    }
                }
            }
        }

    }

    /**
     * The SensorManager is null until setup runs, so start does nothing before that.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        start()
    }
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stop()
    }
}
