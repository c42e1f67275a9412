/*
 * A click handler that records one fixed di fen index in the view model.
 */
package com.landalia.fengshuicompass.jinkoujue

internal class SelectDiFenHandler(
    private val viewModel: JinKouJueViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectDiFen(index)
    }

}
