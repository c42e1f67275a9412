package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.screens.Screen

@Composable
fun JinKouJueSelectScreen(navHostController: NavHostController) {
    val viewModel: JinKouJueViewModel = viewModel()
    val context = LocalContext.current

    Scaffold(
        topBar = { MyTopAppBar(navHostController = navHostController, "选择问测的日期时间") },
        content = {
            Surface(modifier = Modifier.padding(it)) {
                JinKouJueSelectScreenContent(context, viewModel, navHostController)
            }
        }
    )
}

/**
 * Copies the view model's current selection into the manager before opening the chart screen.
 */
fun goJinKouJuePaiPan(
    viewModel: JinKouJueViewModel,
    navHostController: NavHostController
) {

    val year = viewModel.year
    val month = viewModel.month
    val day = viewModel.day
    val hour = viewModel.hour
    val minute = viewModel.minute
    val dfIndex = viewModel.dfIndex

    // The index is zero-based and the manager is given it plus one, so index 0 is passed as 1.
    JinKouJueManager.setDiFenInput(dfIndex + 1)
    JinKouJueManager.setDateTime(year, month, day, hour, minute)

    // Navigate only after both setters so the next screen sees this input, not the previous one.
    navHostController.navigate(Screen.JinKouJuePaiPanScreen.route)
}
