/*
 * Wraps the JinSuoYuGuangPan screen in a route class so the nav graph can show it with the held
 * controller.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class JinSuoYuGuangPanRoute(
    private val navHostController: NavHostController,
) {
    /**
     * The transition scope and the entry are accepted but not forwarded.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        com.landalia.fengshuicompass.screens.JinSuoYuGuangPanScreen(
            navHostController = navHostController
        )
    }
}
