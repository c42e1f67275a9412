/*
 * Shows a bottom-right button, only while the compass view model is locked, that opens the pai pan
 * process screen. On tap it copies the compass model's log into an activity-scoped process view
 * model, clears its processing flag and then navigates, so the destination reads already-filled
 * state.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun ExplainButtonView(
    viewModel: FengShuiCompassViewModel,
    navHostController: NavHostController
) {
    // Fills the whole area so the bottom and end alignment pin the button to the bottom-right
    // corner.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.End
    ) {
        // The cast below requires the hosting context to be a ComponentActivity, otherwise it
        // throws.
        val ctx = LocalContext.current
        // Scoped to the activity so the process screen sees the same instance
        val processViewModel = viewModel<ShowPaiPanProcessViewModel>(ctx as ComponentActivity)
        // When unlocked nothing is drawn, leaving only the empty column.
        if (viewModel.lock) {
            Spacer(Modifier.width(8.dp))
            // Clearing before addAll replaces the list, so repeated taps don't duplicate log
            // entries.
            Button(
                onClick = {
                    processViewModel.help.clear()
                    processViewModel.help.addAll(viewModel.paiPanLog)
                    processViewModel.processing = false
                    navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
                },
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.part_not_ready),
                )
            }
        }
    }
}
