/*
 * Binds a navigation destination to the GuoYi web list screen using the controller supplied when
 * the route is created.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class GuoYiWebListRoute(
    private val navHostController: NavHostController,
) {
    /**
     * Both parameters go unused, so nothing from the entry is passed down.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.guoyi360.GuoYiWebListScreen(
            navHostController = navHostController
        )
    }
}
