/*
 * Adapts the view model's setDateSelection into a one-argument function that takes date
 * milliseconds.
 */
package com.landalia.fengshuicompass.liuyaoyiche

class DateSelectionCallback(private val viewModel: LiuYaoViewModel) : Function1<Long, Unit> {
    override fun invoke(dateMillis: Long) {
        viewModel.setDateSelection(dateMillis)
    }
}
