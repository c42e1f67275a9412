/*
 * A click handler object that opens a date picker seeded with the view model's current selection
 * and stores the picked date back.
 */
package com.landalia.fengshuicompass.jinkoujue

import android.content.Context
import com.landalia.fengshuicompass.screens.showMaterialDatePicker

internal class DatePickerClickHandler(
    private val context: Context,
    private val viewModel: JinKouJueViewModel,
) : () -> Unit {

    override fun invoke() {
        showMaterialDatePicker(
            context,
            viewModel.getSelection()
        ) {
            viewModel.setDateSelection(it)
        }
    }
}
