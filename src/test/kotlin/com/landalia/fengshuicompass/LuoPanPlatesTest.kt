package com.landalia.fengshuicompass

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.landalia.fengshuicompass.fragments.SetupNavGraph
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.FengShuiCompassTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LuoPanPlatesTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val blue = Color(5, 39, 175)

    /** How many pixels of the screen have exactly this colour. */
    private fun pixels(color: Color) = rule.activity.screenshot().count(color.toArgb())

    @Test
    fun sanYuanFacingEast() {
        openPlate(rule, "三元罗盘 蓝色", 90.0, "离:火:三  卯:阴  临卦  ->")
        rule.onNodeWithText("坎:水:六  酉:阴  遁卦 ->").assertExists()
        assertTrue(pixels(blue) > 10_000)
    }

    @Test
    fun sanHeFacingSouth() {
        openPlate(rule, "三合罗盘 黑色", 180.0, "离:火:九  午:阳\n坎:水:一  子:阳")
        assertTrue(pixels(blue) == 0)
    }

    @Test
    fun jinSuoYuGuangFacingNorthEast() {
        openPlate(rule, "金锁玉关罗盘 蓝色", 45.0, "震:雷:四  艮:土:八  艮:阴\n巽:风:五  坤:土:二  坤:阳")
    }

    @Test
    fun longMenBaJuFacingWest() {
        openPlate(rule, "龙门八局罗盘 黑色", 270.0, "坎:水:六  兑:金:七  酉:阴\n离:火:三  震:木:三  卯:阴")
    }

    @Test
    fun shui12ChangShengFacingSouthEast() {
        openPlate(rule, "十二长生水法罗盘 蓝色", 135.0, "巽:木:四  巽:阴\n乾:金:六  乾:阳")
    }

    @Test
    fun diMuFanGuaFuXingShuiFaFacingSouthWest() {
        openPlate(rule, "地母翻卦辅星水法罗盘 黑色", 225.0, "坤:土:二  坤:阳\n艮:土:八  艮:阳")
    }

    @Test
    fun liQiFacingNorthWestInYellow() {
        openPlate(rule, "理气罗盘 黄色", 315.0, "乾:金:六  乾:阳\n巽:木:四  巽:阴")
        assertTrue(pixels(Color(234, 205, 118)) > 10_000)
        // the degree field sits below the top bar
        assertTrue(rule.onNode(hasSetTextAction()).getBoundsInRoot().top >= 56.dp)
        // the info button lists the JiuXin ring under its own name
        rule.tapBarIcon(2)
        rule.onNodeWithText("九星翻卦", substring = true).assertExists()
    }

    @Test
    fun paiPanProcessShowsTheStepsThePlateHandedOver() {
        openPlate(rule, "地母翻卦辅星水法罗盘 蓝色", 225.0, "坤:土:二  坤:阳\n艮:土:八  艮:阳")
        // focusing the degree field locks the plate, which offers its pai pan process
        rule.onNode(hasSetTextAction()).performClick()
        rule.onNodeWithText("排盘过程").performClick()
        rule.waitForIdle()
        // step titles lose their star
        rule.onNodeWithText("地母翻卦 排盘过程").assertExists()
        rule.onNodeWithText("*地母翻卦 排盘过程").assertDoesNotExist()
    }

    @Test
    fun historyIsReachedByItsRoute() {
        lateinit var nav: NavHostController
        rule.activity.setContent {
            nav = rememberNavController()
            FengShuiCompassTheme { SetupNavGraph(nav, nav) }
        }
        rule.runOnUiThread { nav.navigate(Screen.FengShuiLuoPanHistoryScreen.route) }
        rule.onNodeWithText("Top App Bar").assertExists()
    }
}

/**
 * Taps the menu item, lays the phone flat with its top `heading` degrees east of north and waits
 * for the plate to show `shows`.
 */
fun openPlate(rule: AndroidComposeTestRule<*, MainActivity>, item: String, heading: Double, shows: String) {
    CompassSensors.install()
    rule.tapInList(item)
    // Turned away first, while the plate still ignores the compass (its first 3 s), so that the
    // heading is a change the compass reports.
    CompassSensors.point(heading + 40)
    CompassSensors.passTime(4)
    CompassSensors.point(heading)
    rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithText(shows).fetchSemanticsNodes().isNotEmpty()
    }
}
