/*
 * Enters a birth date and time in the 河洛理数 screen and checks the 八字, the heaven and earth numbers
 * and the innate hexagram. It also calls HeLuoLiShuManager directly for a heaven number above 25,
 * and checks that a year outside the tables gives the error screen. The zone saved at construction
 * is put back after each test, because the first test switches to New York time.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.heluolishu.HeLuoLiShuManager
import java.util.TimeZone
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.test.assertEquals

@RunWith(RobolectricTestRunner::class)
class HeLuoLiShuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * TimeZone.setDefault is JVM-wide, so restoring this zone keeps later tests out of New York
     * time.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Selects 男, then opens the date and time pickers through the fields whose text contains "月 "
     * and "时 " and answers them.
     */
    private fun enter(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        rule.tapInList("河洛理数")
        // the radio buttons: 女, 男 (their labels don't take taps)
        rule.onAllNodes(isSelectable())[1].performClick()
        rule.onNodeWithText("月 ", substring = true).performClick()
        rule.activity.answerDatePicker(year, month, day)
        rule.onNodeWithText("时 ", substring = true).performClick()
        rule.activity.answerTimePicker(hour, minute)
        rule.waitForIdle()
    }

    @Test
    fun birthDateGivesItsNumbersAndHexagram() {
        // west of Greenwich the picked day must stay the same day
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        enter(1990, 5, 20, 10, 30)
        rule.onNodeWithText("1990年 5月 20").assertExists()
        rule.onNodeWithText("10时 30分").assertExists()
        rule.onNodeWithText("排盘").performClick()
        rule.waitForIdle()
        // 庚午 辛巳 乙酉 辛巳: odd 3+7+7+9+7 = 33 -> 8 艮 above, even 2+4+2+2+4+4+2 = 20 -> 2 坤 below
        rule.onNodeWithText("乾造 八字: 庚午 辛巳 乙酉 辛巳", substring = true).assertExists()
        rule.onNodeWithText("天数:33   地数:20").assertExists()
        rule.onNodeWithText("先天命卦:剥卦").assertExists()
    }

    @Test
    fun aWholeTianNumberAbove25TakesItsTens() {
        // Fills the manager directly, with no screen, for 1980-03-27 07:30.
        HeLuoLiShuManager.setInput(1, 1980, 3, 27, 7, 30)
        assertEquals("天数:40   地数:28", HeLuoLiShuManager.getTianDiShuInfo())
        // 40 -> 4 巽 above, 28 -> 8 艮 below
        assertEquals("先天命卦:渐卦", HeLuoLiShuManager.getXianTianTitle())
    }

    @Test
    fun aYearOutsideTheTablesShowsTheErrorScreen() {
        // 2050 is past the tables' last year, 2043, so 排盘 shows the limit message and no numbers.
        enter(2050, 3, 1, 8, 0)
        rule.onNodeWithText("排盘").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("河洛理数命理").assertExists()
        rule.onNodeWithText("选择限制(年):1864 -- 2043").assertExists()
        rule.onNodeWithText("天数", substring = true).assertDoesNotExist()
    }
}
