/*
 * Opens the GuoYi list of the hexagrams a compass reading gives, then checks its two kinds of
 * link. The reading is made by calling BaGuaManager with a degree before the screen is built,
 * because the list reads it from that shared object. The screen is reached by composing the app's
 * navigation graph into the activity's first ComposeView and navigating to its route. A 详解 link
 * loads a web address into the WebView, while a hexagram link loads local HTML.
 */
package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.findNavController
import com.landalia.fengshuicompass.fragments.SetupNavGraph
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.FengShuiCompassTheme
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The GuoYi pages of the hexagrams a compass reading gives (opened from the compass screens). */
@RunWith(RobolectricTestRunner::class)
class GuoYiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun views(v: View = rule.activity.window.decorView): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Assigned while openRoute composes the graph and used later to pop back, so it can only be
     * read after openRoute has run.
     */
    private lateinit var nav: NavHostController

    private fun openRoute(route: String) {
        val host = views().filterIsInstance<ComposeView>().first()
        rule.runOnUiThread {
            // The graph gets a fresh Compose controller for its routes and, as its second
            // argument, the fragment controller found from the host view.
            host.setContent { FengShuiCompassTheme { SetupNavGraph(rememberNavController().also { nav = it }, host.findNavController()) } }
        }
        rule.waitForIdle()
        // Navigation waits for waitForIdle, so the composition has already assigned nav.
        rule.runOnUiThread { nav.navigate(route) }
        rule.waitForIdle()
    }

    private fun webView() = shadowOf(views().filterIsInstance<WebView>().single())

    @Test
    fun listLinksTheReadingsHexagramsPages() {
        // facing 100°: 向 损 (41st), 坐 咸 (31st)
        BaGuaManager.getSanYuanPanTopTipLabelInfo(100f)
        openRoute(Screen.GuoYiListScreen.route)
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("咸卦运势"))
        rule.tapInList("损卦详解")
        rule.onNodeWithText("损卦详解").assertExists()
        assertEquals("https://wap.guoyi360.com/64gua41/xj/", webView().lastLoadedUrl)

        // Going back to the list makes the hexagram link reachable for the second check.
        rule.runOnUiThread { nav.popBackStack() }
        rule.waitForIdle()
        rule.tapInList("䷨损卦")
        assertTrue("<h2>41、山泽损</h2>" in webView().lastLoadDataWithBaseURL.data)
    }
}
