/*
 * Tests for the twelve sovereign hexagrams (十二辟卦). One test opens the menu and checks a fixed
 * entry. It also checks that the entry for the current lunar month, taken from the lunar calendar
 * library, carries the (本月) mark. The other test calls piGua12Yaos directly and checks how the
 * lines grow and shrink from month to month.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.landalia.fengshuicompass.timecompass.piGua12Yaos
import com.nlf.calendar.Solar
import java.util.Calendar
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PiGua12Test {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun menuShowsTheTwelveWithThisMonthsMarked() {
        rule.tapInList("十二辟卦")
        rule.onNodeWithText("午月 夏至 天风姤", substring = true).assertExists()
        // Worked out from today's date, so the expected mark moves with the day the test runs.
        val monthZhi = Solar.fromCalendar(Calendar.getInstance()).lunar.monthZhiExact
        // Both conditions must hold for one and the same node.
        rule.onNode(hasText("${monthZhi}月", substring = true) and hasText("(本月)", substring = true)).assertExists()
    }

    @Test
    fun yangGrowsFromFuToQianThenYinFromGouToKun() {
        // Turns the booleans into a string of 1 and 0, in the order piGua12Yaos returns them.
        fun lines(month: Int) = piGua12Yaos(month).joinToString("") { if (it) "1" else "0" }
        // bottom line first
        assertEquals(listOf("100000", "111000", "111111", "011111", "001111", "000000"), listOf(0, 2, 5, 6, 7, 11).map(::lines))
    }
}
