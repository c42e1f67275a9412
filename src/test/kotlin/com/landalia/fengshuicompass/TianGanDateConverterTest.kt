package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TianGanDateConverterTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun open(menu: String) {
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(menu))
        rule.onNodeWithText(menu).performClick()
        rule.waitForIdle()
    }

    @Test
    fun dateToGanZhiAndBack() {
        open("天干地支换算")
        rule.onNode(hasClickAction() and hasText("年 ", substring = true)).performClick()
        rule.activity.answerDatePicker(1990, 5, 17)
        rule.onNodeWithText("分", substring = true).performClick()
        rule.activity.answerTimePicker(8, 30)
        rule.onNodeWithText("1990年 5月 17").assertExists()
        rule.onNodeWithText(
            "一九九〇年 四月 廿三\n庚午年 属 马  路旁土\n辛巳月 属 蛇  白蜡金\n壬午日 属 马 杨柳木\n时辰:  甲辰"
        ).assertExists()

        rule.onNodeWithText("干支转日期").performClick()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("庚午"))
        rule.onNodeWithText("庚午").performClick()
        rule.onNodeWithText("1930  1990  2050", substring = true).assertExists()
    }
}
