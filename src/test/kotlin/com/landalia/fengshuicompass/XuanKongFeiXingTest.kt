package com.landalia.fengshuicompass

import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.models.Star9Manager
import com.landalia.fengshuicompass.models.XuanKongFeiXingExplainManager
import com.landalia.fengshuicompass.viewmodels.XuanKongFeiXingViewModel
import net.china95.fate.xuankong.XuanKongServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XuanKongFeiXingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun pointAtStandIn() {
        XuanKongFeiXingExplainManager.url = XuanKongServer.start()
    }

    @After
    fun backToTheNinthPeriod() {
        Star9Manager.currentYunIndex = 26
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** The process screen's list holds this line (scrolled to it). */
    private fun showsLine(text: String) {
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).assertExists()
    }

    /** Locks the plate (by focusing its degree field) and asks for the explanation. */
    private fun jiePan() {
        rule.onNode(hasSetTextAction()).performClick()
        rule.onNodeWithText("解盘").performClick()
    }

    @Test
    fun plateExplainsItsFacingThroughTheWebSite() {
        openPlate(rule, "玄空飞星罗盘 蓝色", 30.0, "未山丑向")
        jiePan()
        // the site's answer for the posted facing and period, then the plate's own steps
        waitFor("未山丑向 九运 下卦")
        rule.onNodeWithText("向星: 中宫3 顺飞 乾4 兑5 艮6 离7 坎8 坤9 震1 巽2").assertExists()
        showsLine("未山丑向 九运 替卦")
        // 替卦: 甲 takes its substitute, 贪狼 1
        showsLine("向星: 中宫1 顺飞 乾2 兑3 艮4 离5 坎6 坤7 震8 巽9")
        showsLine("下元 九运 2024~2043")
        showsLine("中宫 : 9 顺飞")
    }

    @Test
    fun choosingAPeriodChangesWhatThePlateComputes() {
        openPlate(rule, "玄空飞星罗盘 蓝色", 30.0, "未山丑向")
        rule.onNodeWithText("选择元运").performClick()
        rule.tapInList("上元 三运 1904~1923")
        rule.onNodeWithContentDescription("back on up").performClick()
        rule.waitForIdle()
        jiePan()
        waitFor("未山丑向 三运 下卦")
        showsLine("上元 三运 1904~1923")
        showsLine("中宫 : 3 顺飞")
    }

    @Test
    fun mountainAndFacingFromAHeading() {
        assertEquals("午山子向", Mount24Manager.getMountain24ShanXiang(0f))
        assertEquals("午山子向", Mount24Manager.getMountain24ShanXiang(4.5f))
        // past 4.5° from a mountain's centre the next pair is joined
        assertEquals("午山子向兼丁癸", Mount24Manager.getMountain24ShanXiang(5f))
        assertEquals("午山子向兼丙壬", Mount24Manager.getMountain24ShanXiang(355f))
        assertEquals("辛山乙向兼酉卯", Mount24Manager.getMountain24ShanXiang(100f))
        assertEquals("子山午向", Mount24Manager.getMountain24ShanXiang(180f))
    }

    @Test
    fun flyingStarsOfTheNinthPeriod() {
        val stars = XuanKongFeiXingViewModel()
        stars.updateYunSelect()
        assertEquals(9, stars.yunNumber)
        // 午山子向: 离 holds 4 in the period chart, 巽 (天元, yang) flies it forward; 坎 holds 5,
        // which flies by 子 itself (yin): backward
        stars.rotateCompassLuoPan(0f)
        assertEquals(listOf(4, 5), listOf(stars.shanNumber, stars.xiangNumber))
        assertEquals(listOf(true, false), listOf(stars.shenNormalOrder, stars.xiangNormalOrder))
        // 兼: the mountain star takes 巽's substitute, 武曲 6; 5 has none
        stars.rotateCompassLuoPan(5f)
        assertEquals(listOf(6, 5), listOf(stars.shanNumber, stars.xiangNumber))
        // the period chosen is the one flown: in 三运 离 holds 7 (兑's 酉, yin: backward) and 坎
        // holds 8 (艮's 艮, yang: forward)
        Star9Manager.currentYunIndex = 20
        stars.updateYunSelect()
        stars.rotateCompassLuoPan(0f)
        assertEquals(listOf(3, 7, 8), listOf(stars.yunNumber, stars.shanNumber, stars.xiangNumber))
        assertEquals(listOf(false, true), listOf(stars.shenNormalOrder, stars.xiangNormalOrder))
    }
}
