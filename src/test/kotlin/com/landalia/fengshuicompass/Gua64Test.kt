/*
 * Covers the 六十四卦 list, the 方圆图 chart, the 八卦之道 study and the 变卦 screen, each of which ends in a
 * hexagram page loaded into the one WebView. A page counts as opened when its HTML holds the
 * hexagram's number and name in an h2 heading. The last test calls BianGuaManager's palace,
 * circle, square, symbol and line lookups directly, with no screen.
 */
package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.gua64study.BianGuaManager
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 六十四卦, 六十四卦方圆图, 八卦之道 and 变卦. */
@RunWith(RobolectricTestRunner::class)
class Gua64Test {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun views(v: View = rule.activity.window.decorView): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Returns the HTML string of the last loadDataWithBaseURL call. single() fails unless exactly
     * one WebView is present.
     */
    private fun page() = shadowOf(views().filterIsInstance<WebView>().single()).lastLoadDataWithBaseURL.data

    @Test
    fun orderListOpensTheHexagramInTheTemplate() {
        rule.tapInList("六十四卦")
        rule.onNodeWithText("2、坤卦", substring = true).performClick()
        rule.waitForIdle()
        rule.onNodeWithText("2、坤卦-坤为地-柔顺伸展").assertExists()
        // page() is also the failure message, so a failing check prints the loaded HTML.
        assertTrue(page().startsWith("<!DOCTYPE html>") && "<h2>2、坤为地</h2>" in page(), page())
    }

    @Test
    fun squareCircleChartOpensTheTappedHexagram() {
        rule.tapInList("六十四卦方圆图")
        // every name stands twice, once on the circle and once in the square
        assertEquals(2, rule.onAllNodesWithText("大有").fetchSemanticsNodes().size)
        // a square cell holds its sign and name (row 4, column 4: 震)
        rule.onNode(hasText("䷲") and hasText("震")).performClick()
        rule.waitForIdle()
        assertTrue("<h2>51、震为雷</h2>" in page(), page())
    }

    @Test
    fun studyShowsThePalacesAndOpensTheBaGuaArticle() {
        rule.tapInList("八卦之道")
        rule.onNodeWithText("归魂").assertExists()
        rule.onNode(hasText("大有") and hasClickAction()).assertExists()
        rule.onNodeWithText("太极").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("八卦知识").assertExists()
        assertTrue("<h2>八卦知识</h2>" in page(), page())
    }

    @Test
    fun changingTheFirstLineTurnsQianIntoGou() {
        rule.tapInList("变卦")
        rule.onNodeWithText("初九").assertExists()
        // the clickable nodes: the six lines (初爻 first), the info button, the back arrow
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("初六").assertExists()
        rule.onNodeWithText("上九").assertExists()
        // Index 6 is the info button, which opens the page of the changed hexagram.
        rule.onAllNodes(hasClickAction())[6].performClick()
        rule.waitForIdle()
        assertTrue("<h2>44、天风姤</h2>" in page(), page())
    }

    @Test
    fun palacesCircleAndSquareFollowTheirRules() {
        val m = BianGuaManager
        // The first argument picks the palace and the second its position 0..7. The eight are the
        // pure figure, five figures changed from the bottom up, then the 游魂 and the 归魂, as the 乾
        // palace shows here.
        assertEquals(listOf("乾", "姤", "遁", "否", "观", "剥", "晋", "大有"), (0..7).map { m.getGuaChangeName(1, it) })
        assertEquals(listOf("兑", "困", "萃", "咸", "蹇", "谦", "小过", "归妹"), (0..7).map { m.getGuaChangeName(8, it) })
        assertEquals(listOf("乾", "复", "坤", "姤"), listOf(0, 31, 32, 63).map { m.getGuaCircleName(it) })
        // Cells are addressed (row, column): 坤 at (0,0), 乾 at (7,7), with 否 and 泰 on the other two
        // corners.
        assertEquals(listOf("坤", "否", "泰", "乾"), listOf(0 to 0, 0 to 7, 7 to 0, 7 to 7).map { m.getGuaSquareName(it.first, it.second) })
        assertEquals("䷀䷿", m.getGuaSymbolBy("乾") + m.getGuaSymbolBy("未济"))
        // The string gives the lines from the first line up, with 0 for yin, so "011111" is 姤. The
        // call returns nothing used here. It sets the state that getYaoDetail reads, so it has to
        // come first.
        m.getGuaDetailBy("011111")
        assertEquals(listOf("初六", "九二", "九三", "九四", "九五", "上九"), m.getYaoDetail())
    }
}
