/*
 * Enters birth data on the 紫微斗数 screen through the date picker, radio buttons and hour list. It
 * then checks that 排盘 loads an HTML page from the app's assets into a WebView with JavaScript
 * enabled, with those values written into the page as script variables.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZiWeiDouShuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun birthDataReachTheChartPage() {
        rule.tapInList("紫微斗数")
        // Index 0 takes the first clickable node whose text holds "年 ", which is the birth date
        // field.
        rule.onAllNodes(hasClickAction() and hasText("年 ", substring = true))[0].performClick()
        rule.activity.answerDatePicker(2023, 4, 10)
        rule.onNodeWithText("2023年 4月 10").assertExists()
        // The radios are taken in screen order; choosing 女 appears in the page as gender = false,
        // and 闰月 算下月 as leapMode = 2.
        val radios = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))
        radios[0].performClick() // 女
        radios[4].performClick() // 闰月 算下月
        // The hour list is scrolled first so that the 亥 item exists before it is tapped.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("亥(21-23)"))
        rule.onNodeWithText("亥(21-23)").performClick()
        rule.onNodeWithText("排盘").performClick()
        rule.waitForIdle()

        val webView = rule.activity.window.decorView.findWebView()!!
        assertTrue(webView.settings.javaScriptEnabled)
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the page text
        // can be read without rendering it.
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/ziweidoushu/", page.baseUrl)
        // 亥 is the 12th hour, written 0 (子 = 1 … 戌 = 11)
        assertTrue(
            "var birthDate = [2023, 4, 10]; \n var gender = false; \n var bornHour = 0; \n var leapMode = 2;" in page.data,
            page.data
        )
        assertTrue("function paiPan(birth, male, bornHour, leapMode)" in page.data)
    }
}
