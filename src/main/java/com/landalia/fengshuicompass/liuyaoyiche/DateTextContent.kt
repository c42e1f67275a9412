/*
 * Row content that shows the view model's current date text, centred, read from dateState each
 * time it composes.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

class DateTextContent(private val viewModel: LiuYaoViewModel) {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = viewModel.dateState.value, textAlign = TextAlign.Center)
    }
}
