/*
 * Picks a day in the 黄历 screen and steps one day forward. It checks the solar date, the lunar date
 * across the lunar new year, the year pillar and the almanac rows. Each row is scrolled into the
 * lazy list before it is asserted, so it is composed and can be found.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HuangLiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Scrolls the first scrollable node until a node containing the text is laid out.
     * performScrollToNode fails if no node matches.
     */
    private fun scrollTo(text: String) =
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = true))

    @Test
    fun almanacOfAChosenDayAndTheNext() {
        scrollTo("黄历")
        rule.onNodeWithText("黄历").performClick()
        rule.onNodeWithText("选择日期").performClick()
        rule.activity.answerDatePicker(2024, 2, 9)
        // The big day number shows the picked day of the month.
        rule.onNodeWithText("9").assertExists()
        rule.onNodeWithText("二〇二三年 腊月 三十 (阴历)").assertExists()

        // the next day is the lunar new year, in the next lunar year
        rule.onAllNodesWithText(">")[1].performClick()
        rule.onNodeWithText("10").assertExists()
        rule.onNodeWithText("2024年 2月 10日 星期六", substring = true).assertExists()
        rule.onNodeWithText("二〇二四年 正月 初一 (阴历)").assertExists()
        rule.onNodeWithText("甲辰 年 属 龙  覆灯火").assertExists()
        scrollTo("宜： 嫁娶 开光 求嗣")
        scrollTo("春节")
        scrollTo("凶煞宜忌")
        // Exactly one heading may exist, so the section isn't repeated.
        rule.onAllNodesWithText("吉神宜趋").assertCountEquals(1)
        // the twelve two-hour periods follow the day's rows: 丑 starts at 1:00
        scrollTo("1:00-2:59")
        rule.onNodeWithText("时辰:  乙丑", substring = true).assertExists()
    }
}
