package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.wenchangwei.WenChangWeiManager
import kotlin.test.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WenChangWeiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun backToMagneticNorth() {
        FengShuiLuoPanManager.isMagneticNorth = true
        FengShuiLuoPanManager.diffDegree = 0f
    }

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

    @Test
    fun studyStarsForTheBirthYearTheYearAndTheFacing() {
        CompassSensors.install()
        rule.tapInList("文昌位")
        val (benMing, liuNian) = pickers()
        benMing.type(3)
        liuNian.type(2024)
        rule.waitForIdle()
        rule.onNodeWithText("进入文昌位排盘").performScrollTo().performClick()
        rule.waitForIdle()
        CompassSensors.passTime(4)
        // born in a year ending in 3: east; 2024: south
        assertEquals(listOf("东", "南"), listOf(WenChangWeiManager.benMingWenChang, WenChangWeiManager.liuNianWenChang))
        // facing south the house sits north (坎): its study star is north-east
        CompassSensors.point(180.0)
        rule.waitUntil(5000) {
            CompassSensors.passTime(0)
            WenChangWeiManager.zhuZhaiWenChang == "东北"
        }
        // with true north 30° west of magnetic, the phone's 90 is a facing of 60: the house sits south-west (坤)
        FengShuiLuoPanManager.isMagneticNorth = false
        FengShuiLuoPanManager.diffDegree = -30f
        CompassSensors.point(90.0)
        rule.waitUntil(5000) {
            CompassSensors.passTime(0)
            WenChangWeiManager.zhuZhaiWenChang == "西"
        }
    }
}
