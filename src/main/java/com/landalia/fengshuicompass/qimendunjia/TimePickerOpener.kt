/*
 * Opens the shared material time picker at the model's current hour and minute, and sends the
 * picked time back through a TimeSelectionCallback.
 */
package com.landalia.fengshuicompass.qimendunjia

import android.content.Context
import com.landalia.fengshuicompass.screens.showMaterialTimePicker

class TimePickerOpener(
    private val context: Context,
    private val viewModel: QiMenDunJiaViewModel
) : () -> Unit {
    override fun invoke() {
        showMaterialTimePicker(
            context,
            viewModel.hour,
            viewModel.minute,
            TimeSelectionCallback(viewModel)
        )
    }

}
