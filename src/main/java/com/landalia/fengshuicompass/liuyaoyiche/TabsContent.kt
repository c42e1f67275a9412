/*
 * Draws the shake and manual tabs, with their selected flags both derived from isShake; clicking
 * either one calls pickShakeType with true or false.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class TabsContent(private val viewModel: LiuYaoViewModel) {
    @Composable
    operator fun invoke() {
        Tab(selected = viewModel.isShake, onClick = SelectShakeTabAction(viewModel)) {
            Text(
                text = viewModel.randomLiuYaoTitle
            )
        }
        // Negating isShake makes this tab's selection the opposite of the first, so exactly one
        // tab is selected.
        Tab(selected = !viewModel.isShake, onClick = SelectManualTabAction(viewModel)) {
            Text(
                text = viewModel.manualLiuYaoTitle
            )
        }
    }
}
