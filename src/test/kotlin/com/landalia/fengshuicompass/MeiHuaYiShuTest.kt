package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.landalia.fengshuicompass.meihuayishu.MeiHuaYiShuManager
import kotlin.test.assertEquals
import kotlin.test.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeiHuaYiShuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun dateAndHourCastShowsTheThreeFiguresAndTheirRelations() {
        rule.tapInList("梅花易数")
        rule.pickDateTime(2024, 3, 15, 9, 30)
        rule.onNodeWithText("年月日时起卦").performScrollTo().performClick()
        rule.waitForIdle()
        // 辰 5 + month 2 + day 6 = 13 -> 巽 above; + 巳 6 = 19 -> 离 below; 19 % 6 = line 1 moves
        rule.onNodeWithText("本卦 风火家人").assertExists()
        rule.onNodeWithText("互卦 火水未济").assertExists()
        rule.onNodeWithText("变卦 风山渐").assertExists()
        // the moving line is in 离, so 离 is 用 and 巽 体: wood feeds fire
        rule.onNodeWithText("体 巽(木) 用 离(火): 体生").assertExists()
        rule.onNodeWithText("1. 占天时: 体用 体生，不利，有耗失之患").assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement("10")
        rule.onNodeWithText("10. 占求财: 体用 体生，不利，有耗失之患").assertExists()
    }

    @Test
    fun tiIsTheTrigramWithoutTheMovingLineAndYongIsJudgedAgainstIt() {
        fun relation(up: String, down: String, line: Int): String {
            MeiHuaYiShuManager.setQiGua(up, down, line)
            MeiHuaYiShuManager.setup()
            MeiHuaYiShuManager.calculate(0)
            return MeiHuaYiShuManager.shenTiYongRelationText.substringAfter(": ")
        }
        assertEquals("生体", relation("111", "000", 1)) // 用 坤 earth feeds 体 乾 metal
        assertEquals("体生", relation("111", "000", 4)) // 体 坤 earth feeds 用 乾 metal
        assertEquals("克体", relation("101", "010", 2)) // 用 坎 water puts out 体 离 fire
        assertEquals("体克", relation("010", "101", 3)) // 体 坎 water puts out 用 离 fire
        assertEquals("比和", relation("111", "011", 6)) // 乾 and 兑 are both metal
        assertNull(MeiHuaYiShuManager.resultText02N1Object) // 0 is none of the eighteen

        // two numbers: a remainder of 0 counts as 8 (坤) and as line 6
        MeiHuaYiShuManager.setQiGua(16, 8)
        MeiHuaYiShuManager.setup()
        assertEquals("000000", MeiHuaYiShuManager.benGua.id)
        assertEquals("100000", MeiHuaYiShuManager.bianGua.id)
    }
}
