/*
 * Connects the shake sensor and the on-screen button to DivinationManager and exposes the result
 * as Compose state. Each shake moves a state machine. From ShakeToStop a shake throws one line and
 * enters Waiting. After one second the machine goes back to ShakeToStop, or to NewDivination once
 * six lines exist. A shake in NewDivination clears the lines. init registers the accelerometer
 * listener and the shake callback, and onCleared undoes both registrations.
 */
package com.landalia.fengshuicompass.divination

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.liuyaoyiche.DivinationState
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.MyAudioClipManager
import com.landalia.fengshuicompass.shakeit.ShakeDetector
import com.landalia.fengshuicompass.shakeit.ShakeListener

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DivinationViewModel : ViewModel(), ShakeListener {
    lateinit var sensorManager: SensorManager

    /**
     * False during the one-second pause after each shake, and true again when the next line can be
     * thrown.
     */
    var isRotation by mutableStateOf(true)

    var stopRotation: String = "停! 出爻"
    var waiting: String = "⏳⏳⏳"
    var newDivination: String = "新开一卦"

    var shakeButtonTitle by mutableStateOf(stopRotation)

    /**
     * A plain field rather than Compose state, so the UI follows shakeButtonTitle and the other
     * observable fields instead.
     */
    var divinationState = DivinationState.ShakeToStop

    var baGuaViewID by mutableStateOf(DivinationManager.getBaGuaID())

    var baGuaName by mutableStateOf("")

    var isShakeOver by mutableStateOf(false)

    /**
     * Copied from the manager once in init and rebuilt after each deletion, so its indices match
     * the manager's list.
     */
    var divinationLogs = mutableStateListOf<DivinationItem>()

    init {
        MyAudioClipManager.create(MyApplication.context)

        divinationLogs.addAll(DivinationManager.getDivinationLogs())

        sensorManager =
            MyApplication.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // ShakeDetector receives raw accelerometer readings here and calls onShake through the
        // registration below.
        sensorManager.registerListener(
            ShakeDetector,
            sensorManager.getDefaultSensor (Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
        if (this is ShakeListener) ShakeDetector.registerForShakeEvent(this)
    }

    fun shakeSimulate(isPlaySound: Boolean) {
        // The sound plays in every state, including Waiting, where the shake itself is ignored.
        if (isPlaySound) {
            MyAudioClipManager.playShake()
        }

        // Shakes that arrive in Waiting match neither branch, so a shake during the one-second
        // pause throws no extra line.
        if (divinationState == DivinationState.ShakeToStop) {
            DivinationManager.shakeCoins()
            baGuaViewID = DivinationManager.getBaGuaID()

            isRotation = false
            divinationState = DivinationState.Waiting
            shakeButtonTitle = waiting

            // The delay runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                delay(1000L)
                waitNext()
            }
        }
        else if (divinationState == DivinationState.NewDivination) {
            DivinationManager.resetDivination()
            baGuaViewID = DivinationManager.getBaGuaID()

            isRotation = true
            isShakeOver = false

            divinationState = DivinationState.ShakeToStop
            shakeButtonTitle = stopRotation
        }
    }

    private fun waitNext() {
        // True right after the sixth line, once currentShakePosition has reached 6.
        if (DivinationManager.isDivinationOver()) {
            divinationState = DivinationState.NewDivination
            shakeButtonTitle = newDivination
            isShakeOver = true

            val id = DivinationManager.getBaGuaID()
            // The name is looked up only from a complete six-line ID.
            baGuaName = BaGuaManager.getBaGuaName(id)
        }
        else {
            divinationState = DivinationState.ShakeToStop
            shakeButtonTitle = stopRotation
            isRotation = true
        }
    }

    fun deleteLog(index: Int) {
        DivinationManager.deleteDivination(index)
        // Clears the list and fills it again rather than removing the single item, which keeps the
        // whole list in step with the manager.
        divinationLogs.clear()
        divinationLogs.addAll(DivinationManager.getDivinationLogs())
    }

    override fun onCleared() {
        super.onCleared()

        // Releases the audio clips and the sensor and shake registrations made in init.
        MyAudioClipManager.release()
        sensorManager.unregisterListener(
            ShakeDetector,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        )
        if (this is ShakeListener) ShakeDetector.unRegisterForShakeEvent(this)
    }

    override fun onShake() {
        // Passes true so that a physical shake always plays the sound.
        shakeSimulate(true)
    }
}
