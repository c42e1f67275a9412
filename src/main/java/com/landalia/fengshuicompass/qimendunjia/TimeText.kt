/*
 * Shows the model's current time string as a large heading, centred across the full row width, as
 * the label inside the input screen's time button.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
fun RowScope.TimeText(viewModel: QiMenDunJiaViewModel) {
    Text(
        text = viewModel.timeState.value,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h4
        )
}
