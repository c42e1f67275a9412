package com.landalia.fengshuicompass

import android.view.View
import androidx.appcompat.app.AppCompatActivity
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
import org.robolectric.shadows.ShadowLooper

/** Scrolls the main menu to title and opens it. */
internal fun AndroidComposeTestRule<*, *>.openMenu(title: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
    onNodeWithText(title).performClick()
    waitForIdle()
}

/** Types mmddyyyy into the open date picker (text input mode) and confirms it. */
internal fun AppCompatActivity.pickDate(mmddyyyy: String) {
    val dialog = supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().last().requireDialog()
    dialog.findViewById<View>(R.id.mtrl_picker_header_toggle).performClick()
    ShadowLooper.idleMainLooper()
    dialog.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_date).editText!!.setText(mmddyyyy)
    dialog.findViewById<View>(R.id.confirm_button).performClick()
    ShadowLooper.idleMainLooper()
}

/** Sets the open time picker to hour:minute and confirms it. */
internal fun AppCompatActivity.pickTime(hour: Int, minute: Int) {
    val picker = supportFragmentManager.fragments.filterIsInstance<MaterialTimePicker>().last()
    picker.setHour(hour)
    picker.setMinute(minute)
    picker.requireView().findViewById<View>(R.id.material_timepicker_ok_button).performClick()
    ShadowLooper.idleMainLooper()
}
