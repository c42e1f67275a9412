/*
 * Click handler that selects the manual tab by passing false to pickShakeType.
 */
package com.landalia.fengshuicompass.liuyaoyiche

class SelectManualTabAction(private val viewModel: LiuYaoViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.pickShakeType(false)
    }
}
