/*
 * Back-button row content: a back-arrow icon beside a text label, meant to fill a button's
 * RowScope slot.
 */
package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

val backButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.ArrowBack, "")
    Text("返回")
}
