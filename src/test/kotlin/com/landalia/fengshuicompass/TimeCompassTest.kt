/*
 * Checks the time compass three ways: the main menu opens it on the current year, the Glance
 * widget composed straight to RemoteViews shows today's date and the manager's lunar lines, and
 * TimeCompassManager works out clock, lunar and ring indices for fixed local instants. The object
 * keeps the results of the last update or updateWidget call in its fields, so each assertion reads
 * them only after such a call.
 */
package com.landalia.fengshuicompass

import android.content.Context
import java.lang.reflect.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.compose
import androidx.test.core.app.ApplicationProvider
import com.landalia.fengshuicompass.timecompass.TimeCompassAppWidget
import com.landalia.fengshuicompass.timecompass.TimeCompassManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.IdentityHashMap
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeCompassTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Builds a Date in the default time zone from a 1-based month (Calendar counts from 0, so m -
     * 1); milliseconds are not cleared, so they keep the current clock's value.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int, min: Int, s: Int): Date =
        Calendar.getInstance().apply { set(y, m - 1, d, h, min, s) }.time

    @Test
    fun menuOpensTheCompassOnThisYear() {
        rule.tapInList("时间罗盘")
        rule.onNodeWithText("TimeCompass").assertExists()
        rule.onNodeWithText(Calendar.getInstance().get(Calendar.YEAR).toString()).assertExists()
    }

    @OptIn(ExperimentalGlanceApi::class)
    @Test
    fun widgetShowsTodayAndTheMoon() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val views = runBlocking { TimeCompassAppWidget().compose(context) }
        // The build links no layout-v31 resources, so the views can't be inflated here: the texts
        // are read from the RemoteViews' actions instead.
        val texts = mutableListOf<String>()
        // An identity set stops the reflective walk from looping on shared or cyclic references.
        val seen = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        fun collect(o: Any?) {
            if (o == null || !seen.add(o)) return
            when {
                o is CharSequence -> texts += o.toString()
                o is Iterable<*> -> o.forEach(::collect)
                // For RemoteViews and its nested action classes, every non-primitive instance
                // field up the superclass chain is made accessible and walked, so text set on the
                // views turns up as CharSequence values.
                o.javaClass.name.startsWith("android.widget.RemoteViews") ->
                    generateSequence<Class<*>>(o.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                        .filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
                        .forEach { collect(it.apply { isAccessible = true }.get(o)) }
            }
        }
        collect(views)
        // The trailing space matches the first line's form of date, space, weekday, as in
        // "2025年1月29日 周三".
        val today = SimpleDateFormat("yyyy年M月d日 ").format(Date())
        assertTrue(texts.any { it.startsWith(today) }, texts.toString())
        with(TimeCompassManager) {
            assertTrue(texts.containsAll(listOf(mediumSecondLine, mediumThirdLine, mediumFourthLine)), texts.toString())
        }
    }

    @Test
    fun ringsFollowTheLocalClockAndTheLunarYear() {
        // lunar new year's day 2025, 10:05:30 local time: 巳 hour, year of the snake, after 大寒
        TimeCompassManager.updateWidget(at(2025, 1, 29, 10, 5, 30))
        with(TimeCompassManager) {
            // Month 0 is January, day is one less than the calendar day (28 for the 29th), and
            // weekday 3 is Wednesday, counting from Sunday as 0.
            assertEquals(listOf(2025, 0, 28, 10, 5, 30, 3), listOf(year, month, day, hour, minute, second, weekday))
            // Each index counts from 0: 正月 and 初一 are 0, 巳 is hour 5 from 子, the snake is 5 from
            // the rat, and 大寒 is 23.
            assertEquals(listOf(0, 0, 5, 5, 23), listOf(chineseMonth, chineseDay, chineseHour, shengXiao, jieQi))
            assertEquals("戊戌", jiaZiDataSource[jiaZi])
            assertEquals(
                listOf("2025年1月29日 周三", "乙巳年 正月初一 属蛇", "丁丑月 戊戌日 大寒", "朔", "new.png"),
                listOf(mediumFirstLine, mediumSecondLine, mediumThirdLine, mediumFourthLine, moonImage)
            )
        }
        // the evening before: 子 hour, still the dragon's 腊月廿九
        TimeCompassManager.update(at(2025, 1, 28, 23, 30, 0))
        // At 23:30 the hour is already 子 (0), but the lunar date stays 腊月廿九 (month 11, day 28)
        // under the dragon (4).
        assertEquals(listOf(11, 28, 0, 4), with(TimeCompassManager) { listOf(chineseMonth, chineseDay, chineseHour, shengXiao) })
        // a leap month takes the place of its month: 闰六月初八
        TimeCompassManager.update(at(2025, 8, 1, 12, 0, 0))
        // The leap month gives the same index as 六月, and the moon phase is looked up by lunar day
        // index, so 初八 gives 上弦.
        assertEquals("六月 初八 上弦", with(TimeCompassManager) {
            "${chineseMonthDataSource[chineseMonth]} ${chineseDayDataSource[chineseDay]} ${moonPhaseDataSource[chineseDay]}"
        })
    }
}
