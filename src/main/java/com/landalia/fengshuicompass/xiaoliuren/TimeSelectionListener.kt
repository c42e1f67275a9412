package com.landalia.fengshuicompass.xiaoliuren

/**
 * Lambda function that sets the time of the XiaoLiuRen view model.
 */
internal class TimeSelectionListener(
    private val viewModel: XiaoLiuRenViewModel
) : (Int, Int) -> Unit {
    override fun invoke(hour: Int, minute: Int) {
        // Forwards hour and minute together, exactly as the picker supplied them.
        viewModel.setTimeSelection(hour, minute)
    }
}
