package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.theme.MaterialColor

/**
 * Each lambda is built once here and reused, so no new instance is made on recomposition.
 */
object XiaoLiuRenFingerScreenContents {
  // Label of the "pinch fingers" button
  internal val pinchButtonLabel: @Composable RowScope.() -> Unit = {
    Text("  掐指一算  ")
  }


  // Orange info icon
  internal val infoIcon: @Composable () -> Unit = {
    // A 44 dp orange icon whose content description is an empty string.
    Icon(Icons.Default.Info, "", Modifier.size(44.dp), MaterialColor.orange600)
  }
}
