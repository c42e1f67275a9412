/*
 * Holds a shared composable lambda that draws nothing.
 */
package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.runtime.Composable

internal object WenChangWeiCompassScreenContents {

    internal val empty: @Composable () -> Unit = {
    }
}
