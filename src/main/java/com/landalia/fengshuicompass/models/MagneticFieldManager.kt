/*
 * Wraps the device's default magnetic field sensor in one shared object. setup must run first to
 * resolve the sensor manager and sensor; before that, start and stop do nothing. As a lifecycle
 * observer, it registers on onStart and unregisters on onStop. Each reading is copied, moved to a
 * background coroutine, then posted to the main thread for the single listener.
 */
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

object MagneticFieldManager : SensorEventListener, DefaultLifecycleObserver {

    /**
     * Only one listener at a time; it gets the raw x, y, z axis values, and assigning a new one
     * replaces the old.
     */
    var magneticListenner : MagneticFieldListenner? = null
    private const val TAG = "Compass"
    private var sensorManager: SensorManager? = null
    private var msensor: Sensor? = null

    fun setup(context: Context){
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        msensor= sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    fun start(){
        // SENSOR_DELAY_UI asks for a rate suited to updating the screen.
        sensorManager?.registerListener(this, msensor, SensorManager.SENSOR_DELAY_UI);
    }
    fun stop(){
        sensorManager?.unregisterListener(this)
    }

    // Reads the values off the sensor thread and delivers them to the listener on the main thread
    override fun onSensorChanged(event: SensorEvent) {
        // The copy keeps the three axis values intact after this callback returns, since the
        // framework may reuse the event.
        val values = event.values.clone()
        GlobalScope.launch(Dispatchers.Default) {
            synchronized (this){

                var x = values[0]
                var y = values[1]
                var z = values[2]

                // Child coroutine of the background one, so the listener is only ever called on
                // the main thread.
                launch(Dispatchers.Main){
                    magneticListenner?.valueChanged(x,y,z)
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        start()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        stop()
    }

    /**
     * Accuracy changes are ignored; readings are forwarded regardless of accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
}
