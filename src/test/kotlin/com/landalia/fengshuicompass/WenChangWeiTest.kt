package com.landalia.fengshuicompass

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.landalia.fengshuicompass.wenchangwei.WenChangWeiManager
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class WenChangWeiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun pickers(v: View = rule.activity.window.decorView): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Types a value into the picker's field and leaves it, as the keyboard does. */
    private fun NumberPicker.type(value: Int) {
        val field = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().single()
        field.requestFocus()
        field.setText(value.toString())
        field.clearFocus()
    }

    private val sensors: SensorManager
        get() = rule.activity.getSystemService(SensorManager::class.java)

    /** A phone lying flat, its top turned `heading` degrees east of north (enough readings to fill the smoothing). */
    private fun point(heading: Double) {
        val r = Math.toRadians(heading)
        repeat(100) {
            send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
            send(Sensor.TYPE_MAGNETIC_FIELD, (-30 * sin(r)).toFloat(), (30 * cos(r)).toFloat(), -40f)
        }
    }

    private fun send(type: Int, vararg values: Float) {
        val sensor = sensors.getDefaultSensor(type)
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor)
    }

    @Test
    fun studyStarsForTheBirthYearTheYearAndTheFacing() {
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).forEach { shadowOf(sensors).addSensor(ShadowSensor.newInstance(it)) }
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("文昌位"))
        rule.onNodeWithText("文昌位").performClick()
        rule.waitForIdle()
        val (benMing, liuNian) = pickers()
        benMing.type(3)
        liuNian.type(2024)
        rule.waitForIdle()
        rule.onNodeWithText("进入文昌位排盘").performScrollTo().performClick()
        rule.waitForIdle()
        // the compass ignores the sensors for its first 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // born in a year ending in 3: east; 2024: south
        assertEquals(listOf("东", "南"), listOf(WenChangWeiManager.benMingWenChang, WenChangWeiManager.liuNianWenChang))
        // facing south the house sits north (坎): its study star is north-east
        point(180.0)
        rule.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            WenChangWeiManager.zhuZhaiWenChang == "东北"
        }
    }
}
