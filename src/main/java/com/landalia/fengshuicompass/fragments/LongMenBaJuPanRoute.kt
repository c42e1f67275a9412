/*
 * Binds a navigation destination to LongMenBaJuPanScreen, using the controller captured when the
 * route is built.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.LongMenBaJuPanScreen

class LongMenBaJuPanRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry are ignored, so no route arguments reach the screen.
        LongMenBaJuPanScreen(navHostController)
    }
}
