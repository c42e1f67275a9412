package com.landalia.fengshuicompass

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import org.robolectric.Shadows.shadowOf
import com.google.android.material.R as MR

typealias BoardRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun BoardRule.openBoard(title: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
    onNodeWithText(title).performClick()
    waitForIdle()
}

/**
 * Opens the screen's date picker, types [date] (MM/dd/yyyy) in its text mode and confirms, then sets
 * [hour]:[minute] on its time picker and confirms: the way a person picks them.
 */
fun BoardRule.pickDateTime(date: String, hour: Int, minute: Int) {
    onNode(hasText("年 ", substring = true) and hasClickAction()).performClick()
    waitForIdle()
    val datePicker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().last()
    val dateDialog = datePicker.requireDialog()
    dateDialog.findViewById<View>(MR.id.mtrl_picker_header_toggle).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    dateDialog.findViewById<TextInputLayout>(MR.id.mtrl_picker_text_input_date).editText!!.setText(date)
    dateDialog.findViewById<View>(MR.id.confirm_button).performClick()
    waitForIdle()
    onNode(hasText("分", substring = true) and hasClickAction()).performClick()
    waitForIdle()
    val timePicker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().last()
    val timeDialog = timePicker.requireDialog()
    // the 12-hour clock keeps its AM/PM when the hour is set, so the half of the day goes first
    timeDialog.findViewById<View>(
        if (hour < 12) MR.id.material_clock_period_am_button else MR.id.material_clock_period_pm_button
    ).performClick()
    timePicker.hour = hour
    timePicker.minute = minute
    timeDialog.findViewById<View>(MR.id.material_timepicker_ok_button).performClick()
    waitForIdle()
}
