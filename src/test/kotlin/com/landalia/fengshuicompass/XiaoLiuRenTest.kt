/*
 * Drives the 小六壬 screens: a chosen date and time give the lunar line and a finger count ending on
 * 空亡, a tap on the turntable's taiji changes the pan's zoom, and XiaoLiuRenManager maps ring
 * positions to branches.
 */
package com.landalia.fengshuicompass

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.landalia.fengshuicompass.xiaoliuren.XiaoLiuRenManager
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class XiaoLiuRenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun fingerCountsMonthDayAndHourFromTheFirstPalace() {
        rule.tapInList("小六壬预测")
        // 2024-03-15 09:30 is lunar 甲辰年 2月 6 in the 巳 hour, which the next assertion reads back.
        rule.pickDateTime(2024, 3, 15, 9, 30)
        rule.waitForIdle()
        rule.onNodeWithText("农历: 甲辰年 2月 6 巳 时").assertExists()
        rule.onNodeWithText("  掐指一算  ").performScrollTo().performClick()
        // one step every 400 ms: 大安, month 2 -> 留连, day 6 -> 大安, hour 巳 (6) -> 空亡
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        rule.waitForIdle()
        rule.onNodeWithText("空亡 凶").assertExists()
    }

    @Test
    fun panStacksTheRingsAroundTheTaijiWhichStepsTheZoom() {
        rule.tapInList("小六壬转盘")
        val taiji = rule.onNodeWithContentDescription("taiji")
        // the zoom steps by 0.8 down to 0.4, then by 1.2 up to 1.5
        taiji.performClick()
        rule.waitForIdle()
        val small = taiji.fetchSemanticsNode().boundsInRoot.width
        taiji.performClick()
        rule.waitForIdle()
        assertEquals(small * 1.2f, taiji.fetchSemanticsNode().boundsInRoot.width, 1f)
    }

    @Test
    fun branchRingPairsEachBranchWithTheOneSixPlacesOn() {
        // Even positions 2k give branch k+1, and odd positions 2k+1 give the opposite branch k+7:
        // 0 → 子 1, 1 → 午 7, 7 → 酉 10, 10 → 巳 6.
        assertEquals("1 子 水 北", XiaoLiuRenManager.getDiZhiInfo(0))
        assertEquals("7 午 火 南", XiaoLiuRenManager.getDiZhiInfo(1))
        assertEquals("10 酉 金 西", XiaoLiuRenManager.getDiZhiInfo(7))
        assertEquals("6 巳 火 东南", XiaoLiuRenManager.getDiZhiInfo(10))
    }
}
