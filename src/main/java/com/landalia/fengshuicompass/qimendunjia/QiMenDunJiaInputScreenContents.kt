/*
 * Supplies fixed label content for the Qi Men Dun Jia input screen, kept as a reusable composable
 * lambda.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The label is typed as a RowScope extension so it fits content slots such as a Button's. It shows
 * one h6-styled, centred text padded by 4dp.
 */
object QiMenDunJiaInputScreenContents {
    // Content of the text button that starts the chart
    internal val paiPanButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text =  "时家转盘奇门 排盘",
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
        )
    }
}
