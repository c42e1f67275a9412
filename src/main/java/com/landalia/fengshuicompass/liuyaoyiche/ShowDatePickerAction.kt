/*
 * Opens the material date picker preset to getSelection, and sends the picked date back through
 * DateSelectionCallback into setDateSelection.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import android.content.Context
import com.landalia.fengshuicompass.screens.showMaterialDatePicker

class ShowDatePickerAction(private val context: Context, private val viewModel: LiuYaoViewModel) :
    Function0<Unit> {
    override fun invoke() {
        showMaterialDatePicker(context, viewModel.getSelection(), DateSelectionCallback(viewModel))
    }
}
