/*
 * Builds the screen where the user picks a date, a time and one of twelve di fen, then casts the
 * lesson. The picker buttons and di fen buttons push each choice into a shared JinKouJueViewModel.
 * The cast button copies the view model's fields into JinKouJueManager and navigates to the pai
 * pan screen, so the manager is filled before the target screen opens.
 */
package com.landalia.fengshuicompass.jinkoujue

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun JinKouJueSelectScreen(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so selections
    // survive recomposition and configuration changes.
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
 * Date and time pickers, the twelve di fen (子 to 亥, the one chosen shown in orange) and the button
 * that casts the lesson.
 */
@Composable
fun JinKouJueSelectScreenContent(
    context: Context,
    viewModel: JinKouJueViewModel,
    navHostController: NavHostController
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        TextButton(onClick = DatePickerClickHandler(context, viewModel)) {
            DateTextButtonLabel(viewModel)
        }
        TextButton(onClick = TimePickerClickHandler(context, viewModel)) {
            TimeTextButtonLabel(viewModel)
        }
        Text("地分:")
        // Three rows of four cover indices 0 to 11; row 1, for example, yields indices 4 to 7.
        for (row in 0 until 3) {
            Row(horizontalArrangement = Arrangement.Center) {
                for (index in row * 4 until row * 4 + 4) {
                    // Only the button whose index equals dfIndex is drawn orange; every other one
                    // is light grey.
                    val selected = viewModel.dfIndex == index
                    Button(
                        onClick = SelectDiFenHandler(viewModel, index),
                        modifier = Modifier.padding(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = if (selected) MaterialColor.orange500 else Color.LightGray
                        )
                    ) {
                        // The label comes from zhi12 at the same index, so zhi12 must hold at
                        // least twelve entries.
                        Text(JinKouJueManager.zhi12[index])
                    }
                }
            }
        }
        Button(onClick = { goJinKouJuePaiPan(viewModel, navHostController) }) {
            JinKouJueSelectButtonText()
        }
    }
}

/**
 * Snapshots the view model's current selection into JinKouJueManager, then opens the pai pan
 * screen.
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

    // dfIndex is zero-based while diFenInput is one-based: the third button, index 2, stores 3.
    JinKouJueManager.diFenInput = dfIndex + 1
    JinKouJueManager.setDateTime(year, month, day, hour, minute)

    // Navigation comes last so the target screen finds the manager already set.
    navHostController.navigate(Screen.JinKouJuePaiPanScreen.route)
}
