/*
 * Click handler that selects the shake tab by passing true to pickShakeType.
 */
package com.landalia.fengshuicompass.liuyaoyiche

class SelectShakeTabAction(private val viewModel: LiuYaoViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.pickShakeType(true)
    }
}
