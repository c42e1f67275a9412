/*
 * Shows the view model's layerInfo text as an orange, rounded label near the top of the screen.
 * The label fades in and out as showHelp changes. The view model owns both the flag and the text.
 * This composable only reads them, and writes back to showHelp in one case: it sets the flag to
 * false when the overlay is tapped.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun FengShuiCompassLayersInfoView(viewModel: FengShuiCompassViewModel) {
    // Clearing showHelp plays the exit animation before the column leaves the composition, so the
    // label fades out instead of vanishing at once.
    androidx.compose.animation.AnimatedVisibility(visible = viewModel.showHelp) {
        // Tapping anywhere on the overlay hides the help
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(
                    rememberScrollState()
                )
                .clickable {
                    // This only hides the overlay. layerInfo is left as it is, so the same text
                    // appears again the next time showHelp becomes true.
                    viewModel.showHelp = false
                },
            Arrangement.Top,
            Alignment.Start
        ) {
            // The label takes 60 percent of the width and sits 80 dp below the top and 8 dp from
            // the start edge. The padding is applied before the background, so it stays outside
            // the orange area.
            Text(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .padding(start = 8.dp, top = 80.dp)
                    .background(
                        MaterialColor.orange400,
                        shape = RoundedCornerShape(8.dp)
                    ),
                text = viewModel.layerInfo,
                color = Color.Black,
                textAlign = TextAlign.Center
            )
        }
    }
}
