/*
 * Launches the app under Robolectric, taps the texts named in the taps system property one after
 * another, and scrolls to each first when a scrollable node exists. It then prints the text of
 * every Compose semantics node and of every View-based TextView. Last, it saves a PNG screenshot
 * to target/screen.png.
 */
package com.landalia.fengshuicompass

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyAncestor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches MainActivity on a phone-sized screen, taps the texts given
 * in -Dtaps (separated by '|') in order, prints the texts on screen and writes target/screen.png.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        // With no property, or an empty one, nothing is tapped. Empty pieces, as from "a||b", are
        // dropped.
        System.getProperty("taps").orEmpty().split('|').filter { it.isNotEmpty() }.forEach { text ->
            val scrollable = rule.onAllNodes(hasScrollToNodeAction())
            // The scroll is tried only when a scrollable node exists, and a failed scroll is
            // ignored. An absent text then fails at the click instead.
            if (scrollable.fetchSemanticsNodes().isNotEmpty()) {
                runCatching { scrollable[0].performScrollToNode(hasText(text)) }
            }
            rule.onNodeWithText(text).performClick()
            rule.waitForIdle()
        }
        rule.waitForIdle()
        println("== texts on screen")
        // Matches the root and all of its descendants, which is every node, and prints each Text
        // value.
        rule.onAllNodes(isRoot() or hasAnyAncestor(isRoot())).fetchSemanticsNodes().forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        }
        // Prints the non-empty text of each TextView, since View-based text does not show up in
        // the semantics tree.
        fun views(v: View) {
            if (v is TextView && v.text.isNotEmpty()) println(v.text)
            if (v is ViewGroup) (0 until v.childCount).forEach { views(v.getChildAt(it)) }
        }
        views(rule.activity.window.decorView)
        val bmp = rule.activity.screenshot()
        // The path is relative to the working directory, and the target folder must already exist.
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== wrote target/screen.png (${bmp.width}x${bmp.height})")
    }
}
