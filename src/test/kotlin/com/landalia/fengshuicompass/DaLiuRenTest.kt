/*
 * Drives the 大六壬 排盘, 转盘 and 式盘 screens through MainActivity under Robolectric and checks what each
 * draws for a fixed moment. It then calls DaLiuRenManager directly to check the four lessons and
 * the three transmissions for chosen dates. The UI class pins the JVM's default zone to
 * Asia/Shanghai before each test and puts the saved zone back afterwards, so a picked clock time
 * is always read as Beijing time. DaLiuRenManager is a single shared object, so each assertion in
 * the rules class reads the state left by the setDateTime call made just before it.
 */
package com.landalia.fengshuicompass

import android.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.landalia.fengshuicompass.daliuren.DaLiuRenManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.TimeZone
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DaLiuRenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The zone in force when the test object is built, kept for restoreTime. TimeZone.setDefault
     * changes the zone for the whole JVM, so later tests would otherwise run in Shanghai time.
     */
    private val zone = TimeZone.getDefault()

    @Before fun chinaTime() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    @After fun restoreTime() = TimeZone.setDefault(zone)

    @Test
    fun paiPanShowsLessonsAndTransmissionsOfThePickedTime() {
        rule.tapInList("大六壬排盘")
        rule.pickDateTime(2024, 3, 10, 9, 30)
        rule.onNodeWithText("开始排盘").performClick()
        rule.waitForIdle()
        // 月将 亥 on hour 巳; day 癸酉: one lower-wins lesson (卯 over 酉) among two upper-wins ones
        rule.onNodeWithText("贼克 重审卦").assertExists()
        // Each lesson's text has three lines separated by newlines, so the whole string has to
        // match one node exactly.
        for (ke in listOf("勾\n酉\n卯", "阴\n卯\n酉", "常\n丑\n未", "雀\n未\n癸")) rule.onNodeWithText(ke).assertExists()
        // The same 子孙 line stands twice in the transmissions, so exactly two nodes must contain
        // it.
        rule.onAllNodesWithText("子孙  太阴   丁   卯", substring = true).assertCountEquals(2)
        rule.onNodeWithText("父母  勾陈   癸   酉", substring = true).assertExists()
    }

    @Test
    fun rotatePanSwitchesToTheYinPlate() {
        rule.tapInList("大六壬转盘")
        // The plate first shows on a yellow ground. More than 1000 exactly-yellow pixels proves
        // that before the direction is switched.
        assertTrue(yellowPixels() > 1000)
        rule.onNodeWithText("逆时针").performClick()
        rule.waitForIdle()
        // the yin plate is drawn on white
        assertEquals(0, yellowPixels())
    }

    @Test
    fun shiPanShowsTheSquareEarthPlate() {
        rule.tapInList("大六壬式盘")
        for (text in listOf("斗", "壁", "冬至", "芒种", "戌", "天", "路")) rule.onNodeWithText(text).assertExists()
    }

    /**
     * Counts only the screen pixels whose colour equals Color.YELLOW exactly.
     */
    private fun yellowPixels() = rule.activity.screenshot().count(Color.YELLOW)
}

class DaLiuRenRulesTest {
    /**
     * Sets the manager to minute 30 of the given hour and returns the method name and then the
     * first, second and third transmission branches, e.g. "遥克卦 未巳卯". Each call overwrites the
     * result of the one before.
     */
    private fun chuan(y: Int, m: Int, d: Int, h: Int): String = with(DaLiuRenManager) {
        setDateTime(y, m, d, h, 30)
        "$jiuZongMen ${chuan1.zhi}${chuan2.zhi}${chuan3.zhi}"
    }

    @Test
    fun fourLessonsStandOnTheDayStemAndBranch() {
        chuan(2024, 1, 10, 5)  // 癸酉, 月将 丑 on hour 卯
        // The newlines inside each lesson's keInfo are dropped, so a lesson compares as one string
        // such as "空亥癸".
        val ke = with(DaLiuRenManager) { listOf(ke1, ke2, ke3, ke4).map { it.keInfo.replace("\n", "") } }
        assertEquals(listOf("空亥癸", "常酉亥", "阴未酉", "贵巳未"), ke)
    }

    @Test
    fun threeTransmissionsFollowEachMethod() {
        assertEquals("遥克卦 未巳卯", chuan(2024, 1, 10, 5))
        assertEquals("涉害 见机卦 未卯亥", chuan(2024, 1, 12, 9))
        assertEquals("昂星 冬蛇掩目 申申午", chuan(2024, 1, 6, 23))
        assertEquals("别责卦 丑酉酉", chuan(2024, 2, 27, 23))
        assertEquals("八专卦 未申申", chuan(2024, 2, 25, 19))
        // 伏吟 takes 刑 for the middle and last: 丑刑戌, 戌刑未, 未刑丑
        assertEquals("伏呤 自信卦 丑戌未", chuan(2024, 2, 9, 0))
        assertEquals("伏呤 自信卦 未丑戌", chuan(2024, 1, 8, 1))
        assertEquals("伏呤 杜传卦 辰丑戌", chuan(2024, 1, 2, 2))
    }
}
