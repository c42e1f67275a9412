package com.landalia.fengshuicompass

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.qimendunjia.QiMenDunJiaManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@RunWith(RobolectricTestRunner::class)
class QiMenDunJiaTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val zone = TimeZone.getDefault()

    @Before fun chinaTime() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    @After fun restoreTime() = TimeZone.setDefault(zone)

    @Test
    fun paiPanShowsTheBoardOfThePickedTime() {
        rule.tapInList("奇门遁甲排盘")
        rule.pickDateTime(2024, 6, 25, 14, 0)
        rule.onNodeWithText("时家转盘奇门 排盘").performClick()
        rule.waitForIdle()
        // after 夏至, day 庚申 (lower yuan): yin dun 6; hour 癸未 is in the 甲戌 xun (己 in gong 5)
        rule.onNodeWithText("阴遁 六局", substring = true).assertExists()
        rule.onNodeWithText("值符 天禽星 落一宫", substring = true).assertExists()
        rule.onNodeWithText("值使 死门 落五宫", substring = true).assertExists()
        rule.onNodeWithText("天芮天禽").assertExists()
        rule.onNodeWithText("休门").assertExists()
    }

    @Test
    fun rotationPanTurnsToTheChosenJu() {
        rule.tapInList("奇门遁甲转盘")
        rule.onNodeWithText(" 阴遁 ").performClick()
        rule.onNodeWithText(" 九 ").performClick()
        rule.waitForIdle()
        rule.onNodeWithText(" 九 ").assertIsSelected()
        rule.onNodeWithText("阴遁9局").assertExists()
        // the earth ring: 戊 in gong 9, then back through 8..1; gong 2 also holds the centre's 壬
        assertEquals("戊", QiMenDunJiaManager.getEarthGan(9))
        assertEquals("丙壬", QiMenDunJiaManager.getEarthGan(2))
        assertEquals("乙", QiMenDunJiaManager.getEarthGan(1))
    }
}

class QiMenDunJiaRulesTest {
    private fun ju(y: Int, m: Int, d: Int, h: Int, min: Int): String {
        QiMenDunJiaManager.setDateTime(y, m, d, h, min)
        return QiMenDunJiaManager.getTitle()
    }

    @Test
    fun juFollowsTheSolarTermAndTheYuanOfTheDay() {
        assertEquals("阳遁7局", ju(2024, 3, 10, 9, 30))   // 惊蛰, 癸酉: middle yuan
        assertEquals("阴遁7局", ju(2023, 10, 5, 20, 15))  // 秋分, 丙申: upper yuan
        assertEquals("阳遁5局", ju(2024, 1, 15, 12, 0))   // 小寒, 戊寅: lower yuan
    }

    @Test
    fun dutyStarAndDoorFollowTheXunOfTheHour() {
        ju(2024, 3, 10, 9, 30)  // hour 丁巳: xun 甲寅 hides in 癸, gong 3 in yang dun 7
        val head = QiMenDunJiaManager.getPanHeadInfo()
        assertTrue("旬首: 甲寅(癸)" in head, head)
        assertTrue("值符 天冲星 落四宫" in head, head)
        assertTrue("值使 伤门 落六宫" in head, head)
    }

    @Test
    fun heavenPlateSetsTheXunHeadStemWhereTheHourStemLies() {
        ju(2024, 6, 26, 1, 30)  // hour 己丑, in gong 5: the xun head 庚 goes on gong 2 with 天辅
        assertEquals("庚", QiMenDunJiaManager.getTianPan(2))
        assertEquals("天辅", QiMenDunJiaManager.getStarPan(2))
        ju(2024, 6, 25, 6, 0)  // the xun head 己 itself in gong 5: gong 2's 壬 carries it
        assertEquals("壬己", QiMenDunJiaManager.getTianPan(2))
    }
}
