/*
 * Connects a navigation destination to the divination log screen, passing along the controller
 * given at construction.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class DivinationLogRoute(
    private val navHostController: NavHostController,
) {
    /**
     * scope and backStackEntry are accepted to fit the route signature but are left unused.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Directly load the Log Screen
        com.landalia.fengshuicompass.divination.DivinationLogScreen(navHostController)
    }
}
