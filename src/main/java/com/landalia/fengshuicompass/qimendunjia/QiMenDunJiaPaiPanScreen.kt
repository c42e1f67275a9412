/*
 * Draws the Qi Men Dun Jia chart screen inside a scaffold whose top bar shows the current menu
 * title from FengShuiLuoPanManager. The content is a scrollable column holding the chart head, a
 * 3×3 grid of gong cells and a button. Pressing the button first copies QiMenDunJiaManager.help
 * into the shared process view model and then navigates to the process screen, in that order.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun QiMenDunJiaPaiPanScreen(navHostController: NavHostController) {
	// Both view models are scoped to the hosting activity
	val activity = LocalContext.current as ComponentActivity
	// Passing the activity as the store owner means these instances outlive this destination and
	// are shared with any destination that requests the same class from the activity.
	val viewModelQMDJ: QiMenDunJiaViewModel = viewModel(activity)
	val viewModelPaiPanProcess: ShowPaiPanProcessViewModel = viewModel(activity)
	// The scaffold's padding goes on the Surface so the chart starts below the top bar.
	Scaffold(
		topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle()) },
		content = { paddingValues -> Surface(modifier = Modifier.padding(paddingValues), content = {
			QiMenDunJiaPaiPanScreenContent(viewModelQMDJ, viewModelPaiPanProcess, navHostController, onShowHelp = {
				// Hand the help text to the process screen, then open it
				viewModelPaiPanProcess.help = QiMenDunJiaManager.help
				navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
			})
		}) }
	)
}

/**
 * The chart head, the nine gongs in Luo Shu order (4 9 2 / 3 5 7 / 8 1 6) and the button that
 * shows the charting steps.
 */
@Composable
fun QiMenDunJiaPaiPanScreenContent(
	viewModel: QiMenDunJiaViewModel,
	paiPanProcessViewModel: ShowPaiPanProcessViewModel,
	navHostController: NavHostController,
	onShowHelp: () -> Unit
) {
	Column(
		modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Text(QiMenDunJiaManager.getPanHeadInfo())
		// Seven labels share each cell, so the grid uses the small caption size.
		ProvideTextStyle(MaterialTheme.typography.caption) {
			// Each row, column and diagonal sums to 15, for example 4+9+2 and 4+5+6, and every
			// gong from 1 to 9 appears once.
			for (row in listOf(listOf(4, 9, 2), listOf(3, 5, 7), listOf(8, 1, 6))) {
				Row {
					for (gongNum in row) {
						// Cells are square, so the grid is three times squareSize wide; a
						// squareSize of 100 gives 300dp.
						QMDJPanSquareView(gongNum, Modifier.size(viewModel.squareSize.dp))
					}
				}
			}
		}
		// The click only calls onShowHelp, so the caller decides where the help goes.
		TextButton(onClick = onShowHelp, content = QiMenDunJiaPaiPanScreenContents.processButtonLabel)
	}
}
