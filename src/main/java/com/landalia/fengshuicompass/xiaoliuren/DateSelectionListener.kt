package com.landalia.fengshuicompass.xiaoliuren

/**
 * Lambda function that sets the date selection of the XiaoLiuRen view model.
 */
internal class DateSelectionListener(
    private val viewModel: XiaoLiuRenViewModel
) : (Long) -> Unit {
    /**
     * Forwards the picker's Long value unchanged to the view model.
     */
    override fun invoke(value: Long) {
        viewModel.setDateSelection(value)
    }
}
