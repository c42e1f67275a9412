/*
 * Supplies reusable composable pieces for the HuangLi screen: list-item lambdas for a divider and
 * a bottom spacer, and row-scoped arrow labels for previous and next.
 */
package com.landalia.fengshuicompass.huangli

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object HuangLiScreenContents {
    internal val divider: @Composable LazyItemScope.() -> Unit = {
        Divider()
    }
    /**
     * Runs in LazyItemScope, so it is meant to be added as a trailing list item.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(90.dp))
    }
    /**
     * Both arrow labels use h3 typography so they render at the same size.
     */
    internal val previousLabel: @Composable RowScope.() -> Unit = {
        Text("〈 ", style = MaterialTheme.typography.h3)
    }
    internal val nextLabel: @Composable RowScope.() -> Unit = {
        Text(" 〉", style = MaterialTheme.typography.h3)
    }
}
