/*
 * Click handler that calls the view model's shakeSimulate with no arguments.
 */
package com.landalia.fengshuicompass.liuyaoyiche

class ShakeSimulateAction(private val viewModel: LiuYaoViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.shakeSimulate()
    }
}
