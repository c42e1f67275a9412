/*
 * Opens the 二十四节气 screen, steps back from the current year to 2024 and checks the start moments of
 * four terms. The first year shown comes from the device clock, so the number of taps depends on
 * when the test runs.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import java.util.Calendar
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JieQu24Test {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun solarTermsOfAYear() {
        rule.tapInList("二十四节气")
        // The year is read from the JVM clock in the default zone, and the screen has to open on
        // that same year.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        rule.onNodeWithText("${thisYear}年").assertExists()
        // Each tap on 〈 goes back one year. In 2026, for example, it taps twice.
        repeat(thisYear - 2024) { rule.onNodeWithText("〈 ").performClick() }
        rule.onNodeWithText("2024年").assertExists()

        // the year runs 小寒 … 冬至, each at the moment it begins (Beijing time)
        val terms = listOf(
            "小寒" to "2024-01-06 04:49:09", "立春" to "2024-02-04 16:26:53",
            "夏至" to "2024-06-21 04:50:46", "冬至" to "2024-12-21 17:20:20"
        )
        terms.forEach { (name, time) ->
            rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(name))
            rule.onNodeWithText(name).assertExists()
            rule.onNodeWithText(time, substring = true).assertExists()
        }
    }
}
