package com.landalia.fengshuicompass

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import org.robolectric.Shadows.shadowOf

// Test helpers: answer the MaterialDatePicker / MaterialTimePicker the app has just opened the way
// a person does (type the date in the picker's text mode, choose AM/PM and set the dial, press OK).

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
