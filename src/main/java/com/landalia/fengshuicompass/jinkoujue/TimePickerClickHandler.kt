/*
 * Opens a time picker preset to the view model's hour and minute, handing the result to a
 * TimeSelectionHandler that writes it back.
 */
package com.landalia.fengshuicompass.jinkoujue

import android.content.Context
import com.landalia.fengshuicompass.screens.showMaterialTimePicker

internal class TimePickerClickHandler(
    private val context: Context,
    private val viewModel: JinKouJueViewModel,
) : () -> Unit {

    override fun invoke() {
        showMaterialTimePicker(
            context,
            viewModel.hour,
            viewModel.minute,
            TimeSelectionHandler(viewModel)
        )
    }
}
