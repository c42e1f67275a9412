package com.landalia.fengshuicompass.qimendunjia

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

/**
 * Must be composed inside a ComponentActivity, since the context cast throws a ClassCastException
 * for any other context.
 */
@Composable
fun QiMenDunJiaPaiPanScreen(navHostController: NavHostController) {
	// Both view models are scoped to the hosting activity
	val activity = LocalContext.current as ComponentActivity
	val viewModelQMDJ: QiMenDunJiaViewModel = viewModel(activity)
	// Scoping to the activity keeps this instance alive across navigation, so the help text
	// assigned before navigating is still held once this screen is left.
	val viewModelPaiPanProcess: ShowPaiPanProcessViewModel = viewModel(activity)
	Scaffold(
		topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.currentMenuTitle) },
		content = { paddingValues -> Surface(modifier = Modifier.padding(paddingValues), content = {
			QiMenDunJiaPaiPanScreenContent(viewModelQMDJ, viewModelPaiPanProcess, navHostController, onShowHelp = {
				// Hand the help text to the process screen, then open it
				viewModelPaiPanProcess.help = QiMenDunJiaManager.getHelp()
				navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
			})
		}) }
	)
}
