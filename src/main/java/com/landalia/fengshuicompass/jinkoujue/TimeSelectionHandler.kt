/*
 * Adapts a picked hour and minute into a time update on the view model.
 */
package com.landalia.fengshuicompass.jinkoujue

internal class TimeSelectionHandler(
    private val viewModel: JinKouJueViewModel,
) : (Int, Int) -> Unit {

    override fun invoke(hour: Int, minute: Int) {
        viewModel.setTimeSelection(hour, minute)
    }

}
