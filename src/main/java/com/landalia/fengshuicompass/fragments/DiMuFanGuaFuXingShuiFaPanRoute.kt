/*
 * Wraps the DiMuFanGuaFuXingShuiFaPan screen as a navigation destination so the nav graph can
 * render it.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class DiMuFanGuaFuXingShuiFaPanRoute(
    private val navHostController: NavHostController,
) {
    /**
     * Neither the transition scope nor the entry's arguments reach the screen; it receives just
     * the controller.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.screens.DiMuFanGuaFuXingShuiFaPanScreen(
            navHostController = navHostController
        )
    }
}
