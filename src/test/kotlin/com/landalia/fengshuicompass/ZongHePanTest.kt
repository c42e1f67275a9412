package com.landalia.fengshuicompass

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.models.CompassManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ZongHePanTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun open(item: String) {
        rule.tapInList(item)
        CompassSensors.passTime(4)
    }

    private fun shows(text: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Pixels of the screen in the given colour. */
    private fun pixels(argb: Int) = rule.activity.screenshot().count(argb)

    @Test
    fun plateFollowsSensorsLocksAndShowsItsLayers() {
        CompassSensors.install()
        open("综合罗盘 蓝色")
        assertTrue(pixels(android.graphics.Color.rgb(5, 39, 175)) > 10000, "blue plate")

        // Facing east: 先天离, mountain 卯, 后天震 and hexagram 临; the seat behind is 兑 with 遁.
        CompassSensors.point(90.0)
        shows("90.0°")
        shows("离:火:三 卯:阴 震:木:三 卯:阴 临卦")
        shows("兑:金:七  酉:阴  遁卦")

        // Locked, the plate keeps its heading while the phone turns.
        rule.tapBarIcon(3)
        CompassSensors.point(180.0)
        rule.waitUntil(5000) { abs(CompassManager.azimuth - 180f) < 0.01f }
        rule.waitForIdle()
        shows("90.0°")
        assertEquals(0, rule.onAllNodesWithText("180.0°").fetchSemanticsNodes().size)
        rule.tapBarIcon(3)
        CompassSensors.point(270.0)
        shows("270.0°")
        shows("坎:水:六 酉:阴 兑:金:七 酉:阴")

        // The info button lists the plate's rings.
        rule.tapBarIcon(2)
        shows("中心向外,罗盘名称")
        shows("周天360度")

        // The black variant draws the same plate without the blue.
        rule.tapBarIcon(0)
        open("综合罗盘 黑色")
        assertEquals(0, pixels(android.graphics.Color.rgb(5, 39, 175)))
        assertTrue(pixels(android.graphics.Color.BLACK) > 10000, "black plate")
    }
}
