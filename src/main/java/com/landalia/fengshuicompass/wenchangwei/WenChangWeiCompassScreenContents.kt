package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.runtime.Composable

internal object WenChangWeiCompassScreenContents {

    internal lateinit var empty: @Composable () -> Unit

    init {
        // Empty content, created once and shared; invoking it draws nothing.
        empty = {
        }
    }
}
