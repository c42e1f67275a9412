package com.landalia.fengshuicompass.xiaoliuren

/**
 * Lambda function that shows the XiaoLiuRen result.
 */
internal class ShowResultAction(
    private val viewModel: XiaoLiuRenViewModel
) : () -> Unit {
    /**
     * Wraps showResult as a no-argument () -> Unit callback.
     */
    override fun invoke() {
        viewModel.showResult()
    }
}
