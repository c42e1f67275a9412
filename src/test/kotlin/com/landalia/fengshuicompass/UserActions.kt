package com.landalia.fengshuicompass

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.google.android.material.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import org.robolectric.Shadows.shadowOf

// Test helpers that act as a person does: tap an item of a list or the main menu, answer the MaterialDatePicker /
// MaterialTimePicker the app has just opened (type the date in the picker's text mode, choose AM/PM
// and set the dial, press OK), and look at the screen.

/** Scrolls the list on screen (the main menu, a screen's list) to text and taps it. */
fun AndroidComposeTestRule<*, *>.tapInList(text: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    onNodeWithText(text).performClick()
    waitForIdle()
}

/** Taps the index-th icon button on screen; on a plate's top bar: back, reset, layer info, lock. */
fun AndroidComposeTestRule<*, *>.tapBarIcon(index: Int) {
    onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[index].performClick()
    waitForIdle()
}

fun AppCompatActivity.answerDatePicker(year: Int, month: Int, day: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    val dialog = supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().last().requireDialog()
    dialog.findViewById<View>(R.id.mtrl_picker_header_toggle).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    dialog.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_date).editText!!
        .setText("%02d/%02d/%04d".format(month, day, year))
    shadowOf(Looper.getMainLooper()).idle()
    dialog.findViewById<View>(R.id.confirm_button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun AppCompatActivity.answerTimePicker(hour: Int, minute: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    val picker = supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().last()
    // the 12-hour dial keeps the period it opened in (now's), so AM or PM is chosen first
    val period = if (hour < 12) R.id.material_clock_period_am_button else R.id.material_clock_period_pm_button
    picker.requireDialog().findViewById<View>(period).performClick()
    picker.hour = hour
    picker.minute = minute
    picker.requireDialog().findViewById<View>(R.id.material_timepicker_ok_button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Opens the screen's date ("... 月 ...") and time ("... 分") pickers in turn and answers both. */
fun AndroidComposeTestRule<*, MainActivity>.pickDateTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
    onNode(hasText("月 ", substring = true) and hasClickAction()).performClick()
    activity.answerDatePicker(year, month, day)
    onNode(hasText("分", substring = true) and hasClickAction()).performClick()
    activity.answerTimePicker(hour, minute)
    waitForIdle()
}

/** The window as it draws now. */
fun Activity.screenshot(): Bitmap = window.decorView.let { v ->
    Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
}

/** How many pixels have exactly this colour. */
fun Bitmap.count(argb: Int): Int = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }.count { it == argb }
