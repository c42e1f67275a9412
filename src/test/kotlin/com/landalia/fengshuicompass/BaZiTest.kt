/*
 * Drives the 八字 calculator through MainActivity and checks its texts and result page against the
 * calendar library's own reckoning. resultPage() opens the result screen, finds the WebView in the
 * view tree and returns the HTML last loaded into it. The test then searches that HTML for the
 * values the app wrote in. The default time zone is set to UTC while each test instance is built
 * and restored after the test.
 */
package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.nlf.calendar.Solar
import java.util.TimeZone
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Depth first, it returns the first WebView in child order, or null when the tree has none.
 */
fun View.findWebView(): WebView? = when (this) {
    is WebView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
    else -> null
}

@RunWith(RobolectricTestRunner::class)
class BaZiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit builds a new instance per test, so this saves the previous default and switches to UTC
     * before every test. The picked date and time are then not shifted by the machine's zone.
     */
    private val zone = TimeZone.getDefault().also { TimeZone.setDefault(TimeZone.getTimeZone("UTC")) }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** The page the result screen loads, opened from the four pillars on the calculator. */
    private fun resultPage(): String {
        rule.onNodeWithText("进入详情", substring = true).performClick()
        rule.waitForIdle()
        // The WebView is an Android view inside the Compose hierarchy, so it is found by walking
        // the window's view tree.
        val webView = rule.activity.window.decorView.findWebView()!!
        assertTrue(webView.settings.javaScriptEnabled)
        // Robolectric's WebView shadow keeps the arguments of the last loadDataWithBaseURL call.
        // data is the HTML after the app's substitutions.
        return shadowOf(webView).lastLoadDataWithBaseURL.data
    }

    @Test
    fun fourPillarsAndLuckCyclesForABirth() {
        rule.tapInList("八字排盘")
        // The first clickable node whose text contains "年 " is taken as the date button.
        rule.onAllNodes(hasClickAction() and hasText("年 ", substring = true))[0].performClick()
        rule.activity.answerDatePicker(1990, 5, 17)
        rule.onNode(hasClickAction() and hasText("分", substring = true)).performClick()
        rule.activity.answerTimePicker(8, 30)
        // 8:30 falls in the 辰 hour (7 to 9), so both lines end in 辰 时.
        rule.onNodeWithText("公历:1990年 5月 17 辰 时\n农历:1990年 4月 23 辰 时", substring = true).assertExists()
        rule.onNodeWithText("八字:庚午 辛巳 壬午 甲辰\n命卦: 东四命 坎卦", substring = true).assertExists()

        // the luck cycles against the calendar library's own (minute-exact) reckoning
        val eightChar = Solar.fromYmdHms(1990, 5, 17, 8, 30, 0).lunar.eightChar
        // The first pass uses sex 1 (乾造). The second goes back, picks the first radio button and
        // expects 坤造, sex 0.
        for ((sex, label) in listOf(1 to "乾造", 0 to "坤造")) {
            if (sex == 0) {
                rule.activity.onBackPressedDispatcher.onBackPressed()
                rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[0].performClick()
            }
            val page = resultPage()
            // Computed for each sex, because the luck cycles' start and direction depend on it.
            val yun = eightChar.getYun(sex, 2)
            val start = yun.startSolar
            assertTrue("bzSex:'$label'" in page, page)
            assertTrue("qiYun:'命主于出生后${yun.startYear}年${yun.startMonth}个月${yun.startDay}天${yun.startHour}小时开始起运'" in page, page)
            assertTrue("jiaoYun:'命主于公历%d年%02d月%02d日%02d时交运'".format(start.year, start.month, start.day, start.hour) in page, page)
            // The page lists eight 大运, compared with the library's list after its first entry. The
            // lazy (.*?) stops at the first ] after daYun:[.
            assertEquals(yun.daYun.drop(1).take(8).joinToString(",") { "'${it.ganZhi}'" }, Regex("daYun:\\[(.*?)]").find(page)!!.groupValues[1])
            assertTrue("taiYuan:'${eightChar.taiYuan} (${eightChar.taiYuanNaYin})'" in page, page)
            // The 十神 of the year, month and hour stems against day master 壬: 庚 gives 枭, 辛 gives 印
            // and 甲 gives 食.
            assertTrue("nianZhuShiShen:'枭'" in page && "yueZhuShiShen:'印'" in page && "shiZhuShiShen:'食'" in page, page)
            assertTrue("riZhuShuaiWang:'${eightChar.dayDiShi}'" in page && "riZhuXunKong:'${eightChar.dayXunKong}'" in page, page)
        }
        // born before the spring start (立春) of 1991: the life gua still counts from 1990
        rule.activity.onBackPressedDispatcher.onBackPressed()
        // Back on the calculator, the sex left from the loop is still chosen; only the date
        // changes, to 20 January 1991.
        rule.onAllNodes(hasClickAction() and hasText("年 ", substring = true))[0].performClick()
        rule.activity.answerDatePicker(1991, 1, 20)
        // The 庚午 year and 己丑 month show the date still counts in 1990. For the 坤造 left selected
        // that gives 艮, while 乾造 gave 坎 above.
        rule.onNodeWithText("八字:庚午 己丑", substring = true).assertTextContains("命卦: 西四命 艮卦", substring = true)
    }
}
