/*
 * Binds a navigation destination to BaZhaiDirectionCompassScreen and passes along the controller
 * stored at construction.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.BaZhaiDirectionCompassScreen

class BaZhaiDirectionCompassRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The animation scope and back stack entry go unused, so the screen receives only the
        // controller.
        BaZhaiDirectionCompassScreen(navHostController)
    }
}
