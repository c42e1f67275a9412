/*
 * Renders the chosen time as a centred, full-width, heading-sized label for the time button,
 * matching the date label's layout.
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
internal fun RowScope.TimeTextButtonLabel(viewModel: JinKouJueViewModel) {
    // The label shows the state's string exactly as held; no time formatting happens here.
    val timeState = viewModel.timeState
    Text(
        text = timeState.value,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h4
    )
}
