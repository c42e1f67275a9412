/*
 * Exposes the HeLuoLiShu input screen as a navigation destination, sharing the controller passed
 * into this route.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class HeLuoLiShuInputRoute(
    private val navHostController: NavHostController,
) {
    /**
     * Composes the screen whenever the destination is shown; scope and backStackEntry are unused.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.heluolishu.HeLuoLiShuInputScreen(
            navHostController = navHostController
        )
    }
}
