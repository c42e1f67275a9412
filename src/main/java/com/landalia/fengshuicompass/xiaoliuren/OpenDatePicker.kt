/*
 * Opens a Material date picker preset to the view model's current selection and sends the picked
 * value back to that view model.
 */
package com.landalia.fengshuicompass.xiaoliuren

import android.content.Context

import com.landalia.fengshuicompass.screens.showMaterialDatePicker

/**
 * Lambda function that opens a date picker.
 */
internal class OpenDatePicker(
    private val context: Context,
    private val viewModel: XiaoLiuRenViewModel
) : () -> Unit {
    override fun invoke() {
        // A new DateSelectionListener is built on each call, wrapping the same view model.
        showMaterialDatePicker(
            context,
            viewModel.getSelection(),
            DateSelectionListener(viewModel)
        )
    }
}
