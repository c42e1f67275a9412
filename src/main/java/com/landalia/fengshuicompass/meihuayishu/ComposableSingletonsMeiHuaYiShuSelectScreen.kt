package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

// Named without Kt: the compiler makes ComposableSingletons$MeiHuaYiShuSelectScreenKt for that file.
internal object `ComposableSingletons$MeiHuaYiShuSelectScreen` {
    /**
     * Composes nothing, so whatever slot receives it stays blank.
     */
    internal val lambda_1: @Composable () -> Unit = {
    }

    /**
     * No RowScope receiver, unlike the other labels.
     */
    internal val lambda_2: @Composable () -> Unit = {
        androidx.compose.material.Text(
            textAlign = TextAlign.Center,
            text = "日期时间"
        )
    }
}
