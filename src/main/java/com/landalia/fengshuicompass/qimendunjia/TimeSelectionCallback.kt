/*
 * Passes the hour and minute chosen in the time picker into the model.
 */
package com.landalia.fengshuicompass.qimendunjia

class TimeSelectionCallback(private val viewModel: QiMenDunJiaViewModel): (Int, Int) -> Unit {
    override fun invoke(hour: Int, minute: Int) {
        viewModel.setTimeSelection(hour, minute)
    }
}
