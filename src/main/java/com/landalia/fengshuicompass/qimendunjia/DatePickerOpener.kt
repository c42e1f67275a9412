/*
 * Opens the shared material date picker with the model's current selection already chosen, and
 * sends the picked date back through a DateSelectionCallback.
 */
package com.landalia.fengshuicompass.qimendunjia

import android.content.Context
import com.landalia.fengshuicompass.screens.showMaterialDatePicker

class DatePickerOpener(
    private val context: Context,
    private val viewModel: QiMenDunJiaViewModel
) : () -> Unit {
    override fun invoke() {
        showMaterialDatePicker(
            context,
            viewModel.getSelection(),
            DateSelectionCallback(viewModel)
        )
    }

}
