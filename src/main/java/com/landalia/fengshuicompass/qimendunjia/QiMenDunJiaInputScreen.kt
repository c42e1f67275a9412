/*
 * Builds the input screen where the user picks a date and time and then asks for a chart. A single
 * activity-scoped view model is handed to each click object. The two text buttons open pickers
 * whose callbacks write back into the model, and their labels read its date and time text. The
 * last button prepares the chart and navigates.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

@Composable
fun QiMenDunJiaInputScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    // Scoped to the hosting activity, so other screens that ask the activity for this model get
    // the same instance. The cast throws if the context is not a ComponentActivity.
    val model: QiMenDunJiaViewModel = viewModel(context as ComponentActivity)
    Scaffold(topBar = {
        MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
    }) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding)
        ) {
            Column {
                TextButton(onClick = DatePickerOpener(context, model)) {
                    DateText(model)
                }
                TextButton(onClick = TimePickerOpener(context, model)) {
                    TimeText(model)
                }
                // The button label means "time-family rotating-plate Qi Men: arrange the chart".
                Button(
                    onClick = PaiPanNavigator(model, navHostController),
                    content = QiMenDunJiaInputScreenContents.paiPanButtonLabel
                )
            }
        }
    }
}
