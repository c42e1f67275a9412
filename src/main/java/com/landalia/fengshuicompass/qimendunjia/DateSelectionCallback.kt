/*
 * Passes the millisecond date value from the date picker into the model's date selection.
 */
package com.landalia.fengshuicompass.qimendunjia

class DateSelectionCallback(private val viewModel: QiMenDunJiaViewModel): (Long) -> Unit {
    override fun invoke(dateMillis: Long) {
        viewModel.setDateSelection(dateMillis)
    }
}
