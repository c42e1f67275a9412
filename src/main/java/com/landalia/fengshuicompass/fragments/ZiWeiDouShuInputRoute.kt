/*
 * Shows the ZiWeiDouShu input screen as an animated navigation destination, handing it the route's
 * NavHostController.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.ZiWeiDouShuInputScreen

/**
 * Holds only the controller, which invoke passes to the screen unchanged.
 */
@OptIn(ExperimentalAnimationApi::class)
internal class ZiWeiDouShuInputRoute(
    private val navHostController: NavHostController
){

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ZiWeiDouShuInputScreen(navHostController)
    }
}
