/*
 * Sets up the chart in the model and then navigates to the chart screen, so the setup always
 * happens before the route change.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.Screen

class PaiPanNavigator(private val viewModel: QiMenDunJiaViewModel, private val navHostController: NavHostController): () -> Unit {
    override fun invoke() {
        viewModel.setupPaiPan()
        navHostController.navigate(Screen.QiMenDunJiaPaiPanScreen.route)
    }
}
