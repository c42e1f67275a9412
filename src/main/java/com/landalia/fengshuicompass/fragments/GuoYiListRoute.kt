/*
 * Renders the GuoYi list screen for its navigation destination, forwarding only the controller
 * this route holds.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class GuoYiListRoute(
    private val navHostController: NavHostController,
) {
    /**
     * Route arguments in backStackEntry are not read here, so the screen gets no per-entry data.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.guoyi360.GuoYiListScreen(
            navHostController = navHostController
        )
    }
}
