/*
 * Robolectric tests for the floor-plan compasses, run on a fixed phone-sized screen with native
 * graphics, so that screenshots hold real pixels. Most tests open one plate and type a heading,
 * then check the plate's title and its exact two-line reading. One test also follows a reading
 * into its detail page. The last test writes a blue PNG into the cache, closes the plate and reads
 * the centre pixel of the plan. It then answers the app's content picker with that file and
 * expects the centre pixel to change.
 */
package com.landalia.fengshuicompass

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import kotlin.test.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The five floor-plan compasses: the plate over a plan, turned to a typed heading. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PictureCompassTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Puts the heading into the single text field and applies it with the IME action.
     */
    private fun open(menu: String, degree: String) {
        rule.tapInList(menu)
        rule.onNode(hasSetTextAction()).performTextReplacement(degree)
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.waitForIdle()
    }

    /**
     * Takes a screenshot of the activity and returns the colour of the pixel at its centre.
     */
    private fun centrePixel() = rule.activity.screenshot().let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun sanYuanReadsTheHeadingAndLinksTheGuoYiPages() {
        open("户型图三元罗盘", "100")
        rule.onNodeWithText("三元盘").assertExists()
        rule.onNodeWithText("坎:水:六  辛:阴  咸卦 ->").assertExists()
        // Clicking the line opens that hexagram's page. The test then scrolls to find the page's
        // 损卦详解 heading, and fails if it cannot be reached.
        rule.onNodeWithText("离:火:三  乙:阴  损卦  ->").performClick()
        rule.waitForIdle()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("损卦详解"))
    }

    @Test
    fun sanHe() {
        open("户型图三合罗盘", "200")
        rule.onNodeWithText("三合盘").assertExists()
        rule.onNodeWithText("离:火:九  丁:阴\n坎:水:一  癸:阳").assertExists()
    }

    @Test
    fun shui12ChangSheng() {
        open("户型图十二长生水法罗盘", "45")
        rule.onNodeWithText("向上十二长生水法").assertExists()
        rule.onNodeWithText("艮:土:八  艮:阴\n坤:土:二  坤:阳").assertExists()
    }

    @Test
    fun diMuFanGuaFuXingShuiFa() {
        open("户型图地母翻卦辅星水法罗盘", "300")
        rule.onNodeWithText("地母翻卦辅星水法").assertExists()
        rule.onNodeWithText("乾:金:六  戌:阴\n巽:木:四  辰:阴").assertExists()
    }

    @Test
    fun liQi() {
        open("户型图理气罗盘", "10")
        rule.onNodeWithText("理气罗盘").assertExists()
        rule.onNodeWithText("坎:水:一  癸:阳\n离:火:九  丁:阴").assertExists()
    }

    @Test
    fun pickedPictureShowsUnderTheDashboard() {
        // A plain 60 by 60 blue image, written as a PNG, to be handed back as the picked picture.
        val file = File(rule.activity.cacheDir, "plan.png")
        val blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { blue.compress(Bitmap.CompressFormat.PNG, 100, it) }
        open("户型图三合罗盘", "0")
        // Closes the plate so that the centre pixel comes from the plan, not from the plate.
        rule.onNodeWithText("关罗盘").performClick()
        rule.waitForIdle()
        // the sample plan shows until a picture is picked
        val plan = centrePixel()
        // The centre of the sample plan must not be light grey.
        assertEquals(false, plan == Color.LTGRAY)
        rule.onNodeWithText("选图片").performClick()
        rule.waitForIdle()
        // Takes the intent that the app started for a result, and checks that it is a content
        // picker.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Delivers RESULT_OK with the file's URI, as if the user had chosen it.
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        rule.waitForIdle()
        // the picked picture takes the sample plan's place
        assertEquals(false, centrePixel() == plan)
    }
}
