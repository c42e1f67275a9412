/*
 * Opens a Material time picker preset to the view model's hour and minute and sends the chosen
 * time back to that view model.
 */
package com.landalia.fengshuicompass.xiaoliuren

import android.content.Context

import com.landalia.fengshuicompass.screens.showMaterialTimePicker

/**
 * Lambda function that opens a time picker.
 */
internal class OpenTimePicker(
    private val context: Context,
    private val viewModel: XiaoLiuRenViewModel
) : () -> Unit {
    override fun invoke() {
        // TimeSelectionListener forwards the chosen hour and minute to setTimeSelection.
        showMaterialTimePicker(
            context,
            viewModel.hour,
            viewModel.minute,
            TimeSelectionListener(viewModel)
        )
    }
}
