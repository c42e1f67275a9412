/*
 * Casts six lines with coin taps in the 六爻预测 manual mode and checks the line counts, the date
 * pillars and the two figures on the pan. A second class drives LiuYaoManager directly to check
 * where 游魂 and 归魂 figures put the world line. The manager keeps the cast between calls, so each
 * direct cast begins with resetSelect and ends with setup.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.landalia.fengshuicompass.liuyaoyiche.LiuYaoManager
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiuYaoTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun manualCoinsCastTheLinesAndThePanShowsBothFigures() {
        rule.tapInList("六爻预测")
        rule.onNodeWithText("手动装卦").performClick()
        rule.pickDateTime(2024, 3, 15, 9, 30)
        // the three coins are the clickable images without a role
        val coins = rule.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role))
        // faces stay between throws; from the first line up: 1 0 0, 1 0 0, 1 1 0, 1 1 1, 0 1 1, 0 0 1
        listOf(0, -1, 1, 2, 0, 1).forEach { coin ->
            if (coin >= 0) coins[coin].performClick()
            rule.onNodeWithText("点击铜钱变正反,装爻").performClick()
        }
        rule.onAllNodesWithText("7 少阳").assertCountEquals(3)
        rule.onAllNodesWithText("8 少阴").assertCountEquals(2)
        rule.onAllNodesWithText("9 老阳").assertCountEquals(1)
        // The button sits below the fold, so it is scrolled into view before the tap.
        rule.onNodeWithText("排盘").performScrollTo().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("甲辰年 丁卯月 戊寅日 丁巳时 (申酉)").assertExists()
        // 火泽睽 is the fourth figure of the 艮 (earth) palace: 世 on the moving fourth line
        rule.onNodeWithText("火泽睽 艮宫土", substring = true).assertExists()
        rule.onNodeWithText("O  己酉金  世").assertExists()
        rule.onNodeWithText("勾陈  父母").assertExists() // a 戊 day starts the spirits with 勾陈
        rule.onNodeWithText("山泽损 艮宫", substring = true).assertExists()
    }

    @Test
    fun wanderingAndReturningSoulFiguresPutTheWorldLineOnFourAndThree() {
        // Clears the previous cast, then feeds one throw per line, (1,0,0) for yang and (1,1,0)
        // for yin. setup builds benGua from those six throws, so it has to come last.
        fun cast(lines: String) { // bottom line first, 1 = yang; no line changes
            LiuYaoManager.resetSelect()
            lines.forEach { if (it == '1') LiuYaoManager.doShakeCoins(1, 0, 0) else LiuYaoManager.doShakeCoins(1, 1, 0) }
            LiuYaoManager.setup()
        }
        cast("000101") // 火地晋
        // Both figures fall in the 乾 palace. The 游魂 puts 世 on the fourth line and the 归魂 on the
        // third.
        assertEquals(listOf("乾宫", "游魂卦", 4), LiuYaoManager.benGua.run { listOf(guaGong, guaGongSpecial, shiYao) })
        cast("111101") // 火天大有
        assertEquals(listOf("乾宫", "归魂卦", 3), LiuYaoManager.benGua.run { listOf(guaGong, guaGongSpecial, shiYao) })
    }
}
