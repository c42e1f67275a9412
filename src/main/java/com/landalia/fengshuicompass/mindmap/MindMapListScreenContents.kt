/*
 * Provides a reusable lazy-list item that is just an empty 90 dp Spacer, leaving blank room after
 * a list's last entry.
 */
package com.landalia.fengshuicompass.mindmap

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(90.dp))
}
