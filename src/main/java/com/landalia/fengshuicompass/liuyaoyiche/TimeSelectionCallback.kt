/*
 * Adapts setTimeSelection into a two-argument function that receives the picked hour and minute.
 */
package com.landalia.fengshuicompass.liuyaoyiche

class TimeSelectionCallback(private val viewModel: LiuYaoViewModel) : Function2<Int, Int, Unit> {
    override fun invoke(hour: Int, minute: Int) {
        viewModel.setTimeSelection(hour, minute)
    }
}
