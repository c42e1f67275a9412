/*
 * Wraps the Shui12ChangShengPan screen as a navigation destination, supplying the controller given
 * at construction.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class Shui12ChangShengPanScreenRoute(
    private val navHostController: NavHostController,
) {
    /**
     * Only the controller is forwarded; the scope and the back stack entry are ignored.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.screens.Shui12ChangShengPanScreen(
            navHostController = navHostController
        )
    }
}
