/*
 * Robolectric tests for the surrounding magnetic field screen. Fake sensor readings are fed in,
 * and the test checks the three axes, their total and the unit. It then checks that the line
 * chart, found by walking the View tree, keeps only the newest samples. It also checks the order
 * and the x positions of those samples.
 */
package com.landalia.fengshuicompass

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.github.mikephil.charting.charts.LineChart
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.test.assertEquals

@RunWith(RobolectricTestRunner::class)
class MagneticFieldTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun open() {
        CompassSensors.install()
        rule.tapInList("周围磁场")
    }

    /**
     * Searches the View tree depth first from the decor view and returns the first LineChart it
     * finds, or null if there is none.
     */
    private fun chart(v: View = rule.activity.window.decorView): LineChart? =
        v as? LineChart ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { chart(g.getChildAt(it)) } }

    @Test
    fun showsTheFieldAndItsTotal() {
        open()
        CompassSensors.field(30f, -40f, 12f)
        shows("%.2f".format(30f))
        shows("%.2f".format(-40f))
        shows("%.2f".format(12f))
        shows("%.2f".format(51.4198f)) // √(30² + 40² + 12²)
        shows("μT")
    }

    @Test
    fun chartKeepsTheLatestEightySamplesOldestFirst() {
        open()
        // Waits for each value to show before sending the next, so that all 85 samples reach the
        // screen.
        for (i in 1..85) {
            CompassSensors.field(i.toFloat(), 0f, 0f)
            shows("%.2f".format(i.toFloat()))
        }
        rule.onNodeWithText("图表").performClick()
        rule.waitForIdle()
        val sets = chart()!!.data!!.dataSets
        assertEquals(listOf("X", "Y", "Z", "Total"), sets.map { it.label })
        // Only the last 80 of the 85 samples remain: values 6 to 85, oldest first, with x
        // renumbered from 0 to 79.
        assertEquals((6..85).map { it.toFloat() }, sets[0].values.map { it.y })
        assertEquals((0 until 80).map { it.toFloat() }, sets[0].values.map { it.x })
    }
}
