/*
 * Shows the BaZi calculator screen as an animated navigation destination, passing along the
 * route's NavHostController.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.BaZiCaculatorScreen

@OptIn(ExperimentalAnimationApi::class)
internal class BaZiCaculatorRoute(
    private val navHostController: NavHostController
){

    /**
     * Operator extension on AnimatedContentScope, so callers write route(entry) where that scope
     * is the receiver.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        BaZiCaculatorScreen(navHostController = navHostController)
    }
}
