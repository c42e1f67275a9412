/*
 * Robolectric tests for shake divination. The first test adds a fake accelerometer and sends it
 * timed events. It checks that a reading at rest throws nothing, and that a strong reading throws
 * one line with its coin sum and its sound. Five more strong readings, each sent after the
 * one-second pause, complete the hexagram, and the shown cast must survive a return from its
 * reading. The second test fills the shared DivinationManager log and deletes the newest entry. It
 * then checks that only the remaining entry comes back after the activity is saved and recreated.
 */
package com.landalia.fengshuicompass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.landalia.fengshuicompass.divination.DivinationManager
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.MyAudioClipManager
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDivinationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun eachShakeThrowsALineWithItsSoundAndSixMakeAHexagram() {
        val sensorManager = rule.activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Added before the screen opens, so the accelerometer exists when the screen looks for it.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        rule.tapInList("摇卦占卜")
        // Sends one accelerometer event stamped at the given second, in nanoseconds, with g times
        // gravity on the x axis only.
        fun shake(seconds: Long, g: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(seconds * 1_000_000_000)
                .setValues(floatArrayOf(g * SensorManager.GRAVITY_EARTH, 0f, 0f)).build())

        shake(1, 1f) // the phone at rest is no shake
        rule.waitForIdle()
        // After the resting reading, none of the six lines is decided yet.
        assertTrue(DivinationManager.getBaGuaID() == "??????")
        shake(2, 3f)
        rule.waitForIdle()
        val coins = DivinationManager.getCoinsExplain()
        // Each of the three coins counts 2 or 3, so the sum lies between 6 and 9, followed by its
        // yin or yang line.
        assertTrue(Regex("[23] \\+ [23] \\+ [23] = [6-9]  [阴阳]爻").matches(coins), coins)
        rule.onNodeWithText(coins).assertExists()
        assertTrue(shadowOf(MyAudioClipManager.soundPool).wasResourcePlayed(R.raw.shake))
        // Five more shakes bring the total to six. Before each, 1.1 s of main-looper time passes,
        // which is past the one second in which shakes are ignored.
        for (s in 3L..7L) {
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS) // shakes are ignored for a second
            shake(s, 3f)
        }
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        rule.waitForIdle()
        val id = DivinationManager.getBaGuaID()
        // Every one of the six places is now a decided 0 or 1.
        assertTrue(id.all { it == '0' || it == '1' }, id)
        rule.onNodeWithText(BaGuaManager.getBaGuaName(id)).assertExists()
        rule.onNodeWithText("新开一卦").assertExists()
        // back from the reading, the cast is still the one shown
        rule.onNodeWithText("解卦并记录").performClick()
        // The back press runs on the UI thread.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertEquals(id, DivinationManager.getBaGuaID())
    }

    @Test
    fun logListsTheSavedCastsDeletesAndSurvivesARestart() {
        // The log lives in a shared object, so it is emptied first to hold just the two entries
        // added here.
        DivinationManager.divinationLog.clear()
        DivinationManager.addDivinationLog("111111", "1、乾卦\n乾为天", 1)
        DivinationManager.addDivinationLog("000000", "2、坤卦\n坤为地", 2)
        rule.tapInList("摇卦占卜")
        rule.onNodeWithText("占卜记录").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("2、坤卦 坤为地").assertExists()
        // the newest is first; delete it
        rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("delete"))[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("2、坤卦 坤为地").assertDoesNotExist()

        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED) // onPause saves the log
        // Empties the in-memory log, so the entry shown after recreation can only come from what
        // was saved.
        DivinationManager.divinationLog.clear()
        rule.activityRule.scenario.recreate() // onCreate restores it
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.onNodeWithText("占卜记录").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("1、乾卦 乾为天").assertExists()
        // The deleted entry is still gone after the restart.
        rule.onNodeWithText("2、坤卦 坤为地").assertDoesNotExist()
    }
}
