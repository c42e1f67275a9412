/*
 * Row-scoped composable lambda that shows the logTitle string resource as plain Text, resolved for
 * the current locale.
 */
package com.landalia.fengshuicompass.divination

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.landalia.fengshuicompass.R

val shakeLogTitleText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.logTitle)
    )
}
