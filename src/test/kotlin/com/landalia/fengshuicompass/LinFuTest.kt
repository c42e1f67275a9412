package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 灵符: a talisman's image shows; a tap shows its text over it, a second tap hides it. */
@RunWith(RobolectricTestRunner::class)
class LinFuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun tapShowsAndHidesTheTalismanText() {
        rule.tapInList("灵符")
        rule.onNodeWithText("镇宅安家符", substring = true).assertDoesNotExist()
        // the clickable nodes: one talisman per row, then the back arrow
        val second = rule.onAllNodes(hasClickAction())[1]
        second.performClick()
        rule.waitForIdle()
        rule.onNodeWithText("镇宅安家符", substring = true).assertExists()
        rule.onNodeWithText("咒语:天雷殷殷", substring = true).assertExists()
        second.performClick()
        rule.waitForIdle()
        rule.onNodeWithText("镇宅安家符", substring = true).assertDoesNotExist()
    }
}
