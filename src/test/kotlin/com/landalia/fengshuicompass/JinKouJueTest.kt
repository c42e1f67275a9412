package com.landalia.fengshuicompass

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.jinkoujue.JinKouJueManager
import com.landalia.fengshuicompass.jinkoujue.getZhiAndShen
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
class JinKouJueTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val zone = TimeZone.getDefault()

    @Before fun chinaTime() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    @After fun restoreTime() = TimeZone.setDefault(zone)

    @Test
    fun paiPanShowsTheFourPositionsOfTheTimeAndDiFen() {
        rule.tapInList("金口诀排盘")
        rule.pickDateTime(2024, 3, 10, 9, 30)
        rule.onNodeWithText("卯").performClick()
        rule.onNodeWithText(" 金口诀 起课 ").performClick()
        rule.waitForIdle()
        // 月将 亥 on hour 巳 puts 酉 on 卯; day 癸 by day: 贵人 on 巳, counted backwards to 朱雀 on 卯
        rule.onNodeWithText("月将:亥", substring = true).assertExists()
        rule.onNodeWithText("酉 从魁").assertExists()
        rule.onNodeWithText("午 朱雀").assertExists()
        rule.onNodeWithText("贵神: 戊 午 [朱雀] 用", substring = true).assertExists()
        rule.onNodeWithText("将神: 辛 酉 [从魁]", substring = true).assertExists()
        rule.onNodeWithText("人元: 乙", substring = true).assertExists()
    }

    @Test
    fun rotationPanTurnsTheGodsBothWays() {
        rule.tapInList("金口诀转盘")
        rule.onNodeWithText("逆时针").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("逆时针").assertIsSelected()
        assertEquals("亥" to "天后", JinKouJueManager.getZhiAndShen(1))
        rule.onNodeWithText("顺时针").performClick()
        rule.waitForIdle()
        assertEquals("巳" to "腾蛇", JinKouJueManager.getZhiAndShen(1))
    }
}

class JinKouJueRulesTest {
    private fun cast(diFen: Int): String {
        JinKouJueManager.diFenInput = diFen
        JinKouJueManager.setDateTime(2024, 3, 10, 9, 30)
        return JinKouJueManager.getPaiPanInfo()
    }

    @Test
    fun theUsedPositionFollowsTheYinYangCount() {
        // 地分 巳: 丁 巳 亥 丑 are all yin, so the general is used
        val allYin = cast(6)
        assertTrue("将神: 癸 亥 [登明] 用" in allYin, allYin)
        assertTrue("贵神: 癸 丑 [贵人] \n" in allYin, allYin)
        // 地分 寅: 甲 寅 申 yang and 卯 yin, so the lone yin god is used
        val oneYin = cast(3)
        assertTrue("贵神: 乙 卯 [六合] 用" in oneYin, oneYin)
        assertTrue("将神: 庚 申 [传送] \n" in oneYin, oneYin)
    }
}
