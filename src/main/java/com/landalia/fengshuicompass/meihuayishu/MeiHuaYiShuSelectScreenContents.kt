/*
 * Keeps two composables with no receiver, so they fit plain composable slots rather than Row
 * content.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

internal object MeiHuaYiShuSelectScreenContents {
    /**
     * Emits no UI, for slots that need a composable value but should show nothing.
     */
    internal val empty: @Composable () -> Unit = {
    }

    internal val dateTimeLabel: @Composable () -> Unit = {
        androidx.compose.material.Text(
            textAlign = TextAlign.Center,
            text = "日期时间"
        )
    }
}
