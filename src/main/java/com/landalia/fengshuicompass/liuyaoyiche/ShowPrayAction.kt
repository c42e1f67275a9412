/*
 * Click handler that asks the view model to showPray.
 */
package com.landalia.fengshuicompass.liuyaoyiche

class ShowPrayAction(private val viewModel: LiuYaoViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.showPray()
    }
}
