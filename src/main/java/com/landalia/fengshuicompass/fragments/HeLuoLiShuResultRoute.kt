/*
 * Exposes the HeLuoLiShu result screen as a navigation destination backed by the controller given
 * at construction.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class HeLuoLiShuResultRoute(
    private val navHostController: NavHostController,
) {
    /**
     * No result data is read from backStackEntry here; the screen receives only the controller.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.heluolishu.HeLuoLiShuResultScreen(
            navHostController = navHostController
        )
    }
}
