/*
 * Opens the Lu Ban ruler screen by route, because no list item leads to it. It slides the ruler
 * and checks the centimetre, 寸 and section readings. It then calls LuBanRulerManager with offsets
 * just inside and just past section bounds, and past one whole ruler length. Offsets are given in
 * pixels, converted from centimetres with density times pointsPerCentimeter, so the manager's
 * lookups work on screen distance.
 */
package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.findNavController
import com.landalia.fengshuicompass.fragments.SetupNavGraph
import com.landalia.fengshuicompass.lubanruler.LuBanRulerManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.FengShuiCompassTheme
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Lu Ban ruler, which only its route opens: the readings under the red mark. */
@RunWith(RobolectricTestRunner::class)
class LuBanRulerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun views(v: View = rule.activity.window.decorView): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Hosts the app's graph as MainFragment does, keeping its controller, and opens route. */
    private fun openRoute(route: String) {
        val host = views().filterIsInstance<ComposeView>().first()
        // A local controller, assigned when the content composes. Navigating only after
        // waitForIdle makes sure it is set.
        lateinit var nav: NavHostController
        rule.runOnUiThread {
            host.setContent { FengShuiCompassTheme { SetupNavGraph(rememberNavController().also { nav = it }, host.findNavController()) } }
        }
        rule.waitForIdle()
        rule.runOnUiThread { nav.navigate(route) }
        rule.waitForIdle()
    }

    @Test
    fun slidingTheRulerChangesTheReadings() {
        openRoute(Screen.LuBanScreen.route)
        rule.onNodeWithText("厘米:0.00").assertExists()
        rule.onNodeWithText("财:吉，指钱财、才能。", substring = true).assertExists()
        // density 1 here, so 1000 px is 1000 dp: 15.88 cm, Lu Ban cell 11 (离 失脱), Ding Lan cell 16 (义 大吉)
        rule.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(1000f, 0f) }
        rule.waitForIdle()
        rule.onNodeWithText("厘米:15.88").assertExists()
        rule.onNodeWithText("中国寸:4.76").assertExists()
        rule.onNodeWithText("离:代表凶，指六亲离散分开。\n失脱:物品失落、人离散之意。\n义:义字，厚利,而行财运。\n大吉:").assertExists()
    }

    @Test
    fun sectionsChangeAtTheirBoundsAndRepeat() {
        val m = LuBanRulerManager
        // Pixels per centimetre, the unit of all the offsets below.
        val px = m.density * m.pointsPerCentimeter // one cm
        // a Lu Ban character is 42.9 / 8 = 5.3625 cm, a Ding Lan one 3.9 cm
        assertEquals(Triple("财", "迎福", true), m.getLuBanTexts(5.36 * px))
        // 5.37 cm is just past that bound, in the second character.
        assertEquals(Triple("病", "退财", false), m.getLuBanTexts(5.37 * px))
        // 42.91 cm is 0.01 cm into a second round of the 42.9 cm ruler, so the first character
        // comes back with its first entry.
        assertEquals(Triple("财", "财德", true), m.getLuBanTexts(42.91 * px))
        // 3.89 cm and 3.91 cm straddle the first Ding Lan bound at 3.9 cm.
        assertEquals(Triple("丁", "登科", true), m.getDingLanTexts(3.89 * px))
        assertEquals(Triple("害", "口舌", false), m.getDingLanTexts(3.91 * px))
        // 39.01 cm is 0.01 cm past ten 3.9 cm characters, so 丁 comes back with its first entry.
        assertEquals(Triple("丁", "福星", true), m.getDingLanTexts(39.01 * px))
    }
}
