/*
 * Supplies three fixed Chinese button labels as composable lambdas with a RowScope receiver, the
 * shape a Material Button takes as its content, so callers pass them straight in instead of
 * writing inline Text.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object MeiHuaYiShuPanScreenContents {
    /**
     * Only this label adds 8 dp of horizontal padding; the other two pass a bare Modifier and hug
     * their text.
     */
    internal val processButtonLabel: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = "排盘过程"
        )
    }

    internal val explainButtonLabel: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            modifier = Modifier,
            text = "十八占详解"
        )
    }

    internal val leiXiangButtonLabel: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
            modifier = Modifier,
            text = "八卦万物类象"
        )
    }
}
