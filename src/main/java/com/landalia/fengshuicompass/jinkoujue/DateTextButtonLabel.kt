/*
 * Renders the chosen date as a centred, full-width, heading-sized label inside the date button's
 * row, reading the view model's date state.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun RowScope.DateTextButtonLabel(viewModel: JinKouJueViewModel) {
    // The label shows the state's string exactly as held; no date formatting happens here.
    val dateState = viewModel.dateState
    Text(
        text = dateState.value,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h4
    )
}
