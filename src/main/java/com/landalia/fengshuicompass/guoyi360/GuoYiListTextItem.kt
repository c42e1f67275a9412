/*
 * Shows a fixed disclaimer line in a lazy list, with leading spaces that indent it.
 */
package com.landalia.fengshuicompass.guoyi360

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.GuoYiListTextItem() {
    Text("       内容来源于互联网，仅供参考。")
}
