/*
 * Shows the magnetic and true north screen as an animated navigation destination, passing on the
 * route's NavHostController.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.MagneticAndTrueNorthScreen

@OptIn(ExperimentalAnimationApi::class)
internal class MagneticAndTrueNorthRoute(
    private val navHostController: NavHostController
){

    /**
     * Operator extension on AnimatedContentScope, so callers write route(entry) inside that scope.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        MagneticAndTrueNorthScreen(navHostController)
    }

}
