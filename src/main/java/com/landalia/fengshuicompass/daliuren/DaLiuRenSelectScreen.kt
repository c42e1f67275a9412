/*
 * Lets the user pick a date and a time through dialogs, keeps each choice in a DaLiuRenViewModel,
 * and on the final button passes the chosen year, month, day, hour and minute to DaLiuRenManager
 * before moving to the chart screen. Picker callbacks write into the view model, the two labels
 * read its state back, and goDaLiuRenPaiPan reads the stored fields once at click time.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.screens.showMaterialDatePicker
import com.landalia.fengshuicompass.screens.showMaterialTimePicker

@Composable
fun DaLiuRenSelectScreen(navHostController: NavHostController) {
    // viewModel() returns the same instance across recompositions within its owner, so chosen
    // values are not lost when the screen redraws.
    val viewModel = viewModel<DaLiuRenViewModel>()
    val context = LocalContext.current
    Scaffold(topBar = {
        MyTopAppBar(navHostController, "大六壬问测")
    }) { innerPadding ->
        Surface(Modifier.padding(innerPadding)) {
            Column {
                // The date dialog opens on the current selection from the view model, and its
                // result goes back through setDateSelection.
                TextButton(onClick = {
                    showMaterialDatePicker(context, viewModel.getSelection()) { selection ->
                        viewModel.setDateSelection(selection)
                    }
                }, modifier = Modifier) {
                    Text(
                        text = viewModel.dateState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }
                // The time dialog is seeded with the stored hour and minute, so reopening it shows
                // the last choice.
                TextButton(onClick = {
                    showMaterialTimePicker(
                        context,
                        viewModel.hour,
                        viewModel.minute
                    ) { hour: Int, minute: Int ->
                        viewModel.setTimeSelection(hour, minute)
                    }
                }) {
                    Text(
                        text = viewModel.timeState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }
                TextButton(onClick = {
                    goDaLiuRenPaiPan(viewModel, navHostController)
                }) {
                    Text("开始排盘")
                }
            }

        }
    }

}

/**
 * Copies the view model's fields at the moment of the click.
 */
fun goDaLiuRenPaiPan(viewModel: DaLiuRenViewModel, navHostController: NavHostController) {
    val year = viewModel.year
    val month = viewModel.month
    val day = viewModel.day
    val hour = viewModel.hour
    val minute = viewModel.minute
    // The manager is updated before navigation is requested, so the values are set by the time the
    // route change happens.
    DaLiuRenManager.setDateTime(
        year, month, day, hour, minute
    )
    navHostController.navigate(Screen.DaLiuRenPaiPanScreen.route)
}
