package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$WenChangWeiCompassScreenKt` {

    internal lateinit var `lambda-1`: @Composable () -> Unit

    init {
        // Empty content, created once and shared; invoking it draws nothing.
        `lambda-1` = {
        }
    }
}
