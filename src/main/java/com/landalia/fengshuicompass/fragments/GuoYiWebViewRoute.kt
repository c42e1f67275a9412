/*
 * Presents the GuoYi web view screen at its destination, giving it the controller stored in this
 * route.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class GuoYiWebViewRoute(
    private val navHostController: NavHostController,
) {
    /**
     * The back stack entry is not consulted, so any arguments on it are not handed to the screen.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.guoyi360.GuoYiWebViewScreen(
            navHostController = navHostController
        )
    }
}
