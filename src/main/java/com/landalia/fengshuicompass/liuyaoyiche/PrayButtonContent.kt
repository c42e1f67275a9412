/*
 * Row content for the pray button, showing the view model's prayButtonTitle as its only child.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class PrayButtonContent(private val viewModel: LiuYaoViewModel) {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = viewModel.prayButtonTitle)
    }
}
