package com.landalia.fengshuicompass

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.models.ChineseZodiacManager
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChineseZodiacTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun menuOpensMatchesAndPickingTheGirlsSignChangesHers() {
        rule.tapInList("生肖配对")
        // defaults: ox for him, dragon for her
        rule.onNodeWithText("牛先生:").assertExists()
        rule.onNodeWithText("属牛\n宜配: 鼠(六合)、蛇(三合)、鸡(三合)\n忌配: 马(六害)、羊(六冲)").assertExists()
        rule.onNodeWithText("龙太太:").assertExists()
        // the pictures: his row, then hers, then the back arrow; the first of hers is the rat
        val clickable = rule.onAllNodes(hasClickAction())
        clickable[(clickable.fetchSemanticsNodes().size - 1) / 2].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("鼠太太:").assertExists()
        rule.onNodeWithText("属鼠\n宜配: 牛(六合)、龙(三合)、猴(三合)\n忌配: 马(六冲)、羊(六害)").assertExists()
        rule.onNodeWithText("牛先生:").assertExists()
    }

    @Test
    fun relationsWrapAroundTheTwelveBranches() {
        // 亥 (pig): 寅亥合 and 申亥害 wrap past 子
        assertEquals("属猪\n宜配: 虎(六合)、兔(三合)、羊(三合)\n忌配: 蛇(六冲)、猴(六害)", ChineseZodiacManager.getShengXiaoMatch(11))
        assertEquals("zodiac/pig.png", ChineseZodiacManager.getZodiacImageName(11))
    }
}
