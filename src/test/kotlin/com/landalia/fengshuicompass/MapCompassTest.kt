/*
 * Robolectric tests for the map compasses, run on a fixed phone-sized screen with native graphics.
 * Each test opens one menu item, types heading 100 and applies it. It then checks the exact
 * two-line reading, including its double spaces. Last, it presses back and expects the menu item
 * to be shown again.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The five map compasses (maps fragment): the plate over the map area, turned to a typed heading; back returns to the menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MapCompassTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Replaces whatever is in the single text field with the heading, then sends the IME action to
     * apply it.
     */
    private fun open(menu: String, degree: String) {
        rule.tapInList(menu)
        rule.onNode(hasSetTextAction()).performTextReplacement(degree)
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitForIdle()
    }

    /**
     * onActivity runs the back press on the activity's main thread. The final assertion shows that
     * back leads to the menu.
     */
    private fun check(menu: String, reading: String) {
        open(menu, "100")
        rule.onNodeWithText(reading).assertExists()
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        rule.onNodeWithText(menu).assertExists()
    }

    /**
     * At 100° each plate gives its own pair of lines; the 三元 plate also adds hexagram names and
     * arrows.
     */
    @Test fun sanYuan() = check("地图三元罗盘", "离:火:三  乙:阴  损卦  ->\n坎:水:六  辛:阴  咸卦 ->")
    @Test fun sanHe() = check("地图三合罗盘", "震:木:三  乙:阳\n兑:金:七  辛:阴")
    @Test fun shui12ChangSheng() = check("地图十二长生水法罗盘", "震:木:三  乙:阳\n兑:金:七  辛:阴")
    @Test fun diMuFanGuaFuXingShuiFa() = check("地图地母翻卦辅星水法罗盘", "震:木:三  乙:阴\n兑:金:七  辛:阴")
    @Test fun liQi() = check("地图理气罗盘", "震:木:三  乙:阳\n兑:金:七  辛:阴")
}
