/*
 * Draws a plain material divider as one row of a lazy list.
 */
package com.landalia.fengshuicompass.guoyi360

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.GuoYiListDivider() {
    Divider()
}
