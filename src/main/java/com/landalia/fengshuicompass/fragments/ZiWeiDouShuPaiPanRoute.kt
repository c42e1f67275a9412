/*
 * Shows the ZiWeiDouShu PaiPan screen as an animated navigation destination, handing it the
 * route's NavHostController.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.ZiWeiDouShuPaiPanScreen

@OptIn(ExperimentalAnimationApi::class)
internal class ZiWeiDouShuPaiPanRoute(
    private val navHostController: NavHostController
){

    /**
     * Operator extension on AnimatedContentScope, so callers write route(entry) inside that scope.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ZiWeiDouShuPaiPanScreen(navHostController)
    }
}
