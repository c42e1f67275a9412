/*
 * Holds one centered, h6-styled Chinese label as a RowScope composable lambda that a Button can
 * take as its content.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object MeiHuaYiShuSelect2NumbersScreenContents {
    /**
     * The lambda is built once with the object and reused on every read; the h6 style is looked up
     * from MaterialTheme each time it composes.
     */
    internal val startButtonLabel: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            modifier = Modifier.padding(4.dp),
            style = androidx.compose.material.MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
            text = "报数起卦"
        )
    }
}
