/*
 * Wraps one start-button label as a RowScope composable lambda; the text is centered, padded 4 dp
 * on every side and styled with the current theme's h6.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object MeiHuaYiShuSelectGuaScreenContents {
    /**
     * Because the style is read inside the lambda, a different MaterialTheme around the caller
     * changes how this label looks.
     */
    internal val startButtonLabel: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            modifier = Modifier.padding(4.dp),
            style = androidx.compose.material.MaterialTheme.typography.h6,
            textAlign = TextAlign.Center,
            text = "指定卦起卦"
        )
    }
}
