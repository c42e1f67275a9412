/*
 * Maps a navigation destination onto the shared about screen from the commons package.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AboutMeRoute(
    private val navHostController: NavHostController,
) {
    /**
     * Ignores the animation scope and back stack entry; only the stored controller is forwarded.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.commons.AboutMeScreen(
            navHostController = navHostController
        )
    }
}
