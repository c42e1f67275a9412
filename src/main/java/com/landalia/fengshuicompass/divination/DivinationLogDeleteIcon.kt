/*
 * Shared composable lambda that draws the material delete icon with a null content description, so
 * screen readers treat it as decorative.
 */
package com.landalia.fengshuicompass.divination

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable

val divinationLogDeleteIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, contentDescription = null)
}
