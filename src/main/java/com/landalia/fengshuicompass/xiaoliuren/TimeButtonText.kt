/*
 * Renders the view model's current time string as centered h4 text across the full width of its
 * row, so a time button shows the present selection.
 */
package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * Declared on RowScope, so it can only be called inside a Row, such as a Material Button's content
 * lambda.
 */
@Composable
internal fun RowScope.TimeButtonText(viewModel: XiaoLiuRenViewModel) {
    Text(
        text = viewModel.timeState.value,
        // modifier fills the width of the button.
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h4
    )
}
