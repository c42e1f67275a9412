/*
 * Lazy-list item content that adds a fixed 90 dp vertical gap; its LazyItemScope receiver limits
 * it to item blocks of a lazy list.
 */
package com.landalia.fengshuicompass.divination

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val divinationLogSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(90.dp))
}
