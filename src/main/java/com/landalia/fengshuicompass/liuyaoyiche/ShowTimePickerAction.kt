/*
 * Opens the material time picker preset to the view model's hour and minute, and returns the
 * chosen pair through TimeSelectionCallback to setTimeSelection.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import android.content.Context
import com.landalia.fengshuicompass.screens.showMaterialTimePicker

class ShowTimePickerAction(private val context: Context, private val viewModel: LiuYaoViewModel) :
    Function0<Unit> {
    override fun invoke() {
        showMaterialTimePicker(
            context,
            viewModel.hour,
            viewModel.minute,
            TimeSelectionCallback(viewModel)
        )
    }
}
