/*
 * Opens the 风水知识, 风水脑图 and 隐私政策 items from the main list and checks the page each one shows.
 * Article and mind-map pages are read back from the one WebView in the window through its
 * Robolectric shadow, which records the last loadDataWithBaseURL call. The privacy page is read
 * from the window's TextViews instead.
 */
package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 风水知识, 风水脑图 and 隐私政策: a list item opens its page. */
@RunWith(RobolectricTestRunner::class)
class FengShuiInfoTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Collects a view and all of its descendants depth-first, starting from the window's decor
     * view, so that Android views hosted beside Compose can be found.
     */
    private fun views(v: View = rule.activity.window.decorView): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * single() fails the test if the screen holds no WebView or more than one.
     */
    private fun page() = shadowOf(views().filterIsInstance<WebView>().single()).lastLoadDataWithBaseURL

    @Test
    fun articleListOpensTheTappedArticle() {
        rule.tapInList("风水知识")
        rule.tapInList("鲁班尺丁兰尺")
        rule.onNodeWithText("鲁班尺丁兰尺").assertExists()
        // The base URL is the app's FengShuiInfo assets folder, so relative links in the loaded
        // HTML resolve against it.
        assertEquals("file:///android_asset/FengShuiInfo/", page().baseUrl)
        assertTrue("<h2>鲁班尺丁兰尺</h2>" in page().data)
    }

    @Test
    fun mindMapListOpensTheTappedMap() {
        rule.tapInList("风水脑图")
        rule.tapInList("二十八星宿")
        assertTrue("<h2>二十八星宿</h2>" in page().data)
    }

    @Test
    fun privacyShowsThePolicy() {
        rule.tapInList("隐私政策")
        val texts = views().filterIsInstance<TextView>().map { it.text.toString() }
        // The collected texts are passed as the failure message, so a miss prints what the screen
        // did show.
        assertTrue(texts.any { "不收集、不保存、也不上传" in it }, texts.toString())
    }
}
