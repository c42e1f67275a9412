package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object WenChangWeiStartScreenContents {

    /**
     * Created once, so every use of this row content shares one lambda instance. The label gets
     * 8dp padding on each side.
     */
    internal val startButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "进入文昌位排盘", modifier = Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.h5)
    }
}
