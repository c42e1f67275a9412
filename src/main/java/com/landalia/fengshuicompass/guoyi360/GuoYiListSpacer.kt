/*
 * Adds a blank lazy list item that is 90 dp tall. It sets no width, so it only reserves vertical
 * space.
 */
package com.landalia.fengshuicompass.guoyi360

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.GuoYiListSpacer() {
    Spacer(modifier = Modifier.height(90.dp))
}
