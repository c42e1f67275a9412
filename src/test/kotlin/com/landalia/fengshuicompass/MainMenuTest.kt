/*
 * A Robolectric test of the main menu. It checks that the list scrolls to distant items and that
 * the search box filters by tag and by part of a title. It then checks that clearing the search
 * brings back every item. Finally it opens About, whose text is read from View-based TextViews,
 * because Compose text finders do not see them.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.test.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * onNode needs exactly one scrollable node. performScrollToNode fails if no item with this
     * text can be reached.
     */
    private fun scrollTo(text: String) =
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    @Test
    fun menuListsSearchesAndOpensAbout() {
        rule.onNodeWithText("磁北与真北").assertExists()
        scrollTo("2024050211")
        scrollTo("梅花易数")

        // the search box matches a tag ("mhys") and then a part of a title
        rule.onNode(hasSetTextAction()).performTextInput("mhys")
        rule.onNodeWithText("梅花易数").assertExists()
        rule.onNodeWithText("磁北与真北").assertDoesNotExist()
        // Replaces the tag query rather than adding to it. Two plates contain 三元 in their titles
        // and both match.
        rule.onNode(hasSetTextAction()).performTextReplacement("三元")
        rule.onNodeWithText("三元罗盘 蓝色").assertExists()
        rule.onNodeWithText("户型图三元罗盘").assertExists()
        rule.onNodeWithText("梅花易数").assertDoesNotExist()
        // clearing it brings every item back
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        scrollTo("磁北与真北")
        scrollTo("梅花易数")

        scrollTo("关于")
        rule.onNodeWithText("关于").performClick()
        rule.waitForIdle()
        // About shows its text in a plain TextView (for the links in it)
        val texts = mutableListOf<String>()
        // Walks the whole View tree and gathers the text of every TextView.
        fun collect(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(rule.activity.window.decorView)
        // On failure, the message lists every collected text.
        assertTrue(texts.any { "风水罗盘、历法与占卜工具。" in it }, texts.toString())
    }
}
