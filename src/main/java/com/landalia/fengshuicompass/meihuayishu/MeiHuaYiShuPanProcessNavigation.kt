/*
 * A callback that copies the help held by MeiHuaYiShuManager into the pai-pan process view model
 * and then navigates to the process screen.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

internal class MeiHuaYiShuPanProcessNavigation(
    private val viewModelPaiPanProcess: ShowPaiPanProcessViewModel,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // The help is copied first, so the view model already holds it when the route opens.
        viewModelPaiPanProcess.help = MeiHuaYiShuManager.help
        navHostController.navigate(route = Screen.ShowPaiPanProcessScreen.route)
    }
}
