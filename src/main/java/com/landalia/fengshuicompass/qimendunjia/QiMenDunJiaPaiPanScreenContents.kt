package com.landalia.fengshuicompass.qimendunjia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The object holds one shared lambda instance, so each recomposition reuses the same button
 * content.
 */
object QiMenDunJiaPaiPanScreenContents {
    // Content of the text button that shows the charting steps
    internal val processButtonLabel: @Composable RowScope.() -> Unit = {
        // The label is fixed text, so sharing one instance cannot show stale data.
        Text(
            text =  "奇门遁甲排盘过程",
        )
    }
}
