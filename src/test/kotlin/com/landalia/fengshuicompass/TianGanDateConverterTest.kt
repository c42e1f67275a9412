/*
 * A Robolectric test of the 天干地支 converter. It picks a date and time and checks the echoed date,
 * the lunar date, the year, month and day pillars and the hour stem. It then switches to 干支转日期 and
 * checks that 庚午 lists years 60 apart.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TianGanDateConverterTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun dateToGanZhiAndBack() {
        rule.tapInList("天干地支换算")
        rule.pickDateTime(1990, 5, 17, 8, 30)
        rule.onNodeWithText("1990年 5月 17").assertExists()
        rule.onNodeWithText(
            "一九九〇年 四月 廿三\n庚午年 属 马  路旁土\n辛巳月 属 蛇  白蜡金\n壬午日 属 马 杨柳木\n时辰:  甲辰"
        ).assertExists()

        rule.onNodeWithText("干支转日期").performClick()
        rule.tapInList("庚午")
        // 庚午 repeats every 60 years, so the years are listed 60 apart.
        rule.onNodeWithText("1930  1990  2050", substring = true).assertExists()
    }
}
