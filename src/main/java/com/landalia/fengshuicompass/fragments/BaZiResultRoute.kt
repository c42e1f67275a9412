/*
 * Shows the BaZi result screen as an animated navigation destination, handing it the
 * NavHostController given at construction.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.BaZiResultScreen

/**
 * The opt-in covers use of AnimatedContentScope, which the animation library marks experimental.
 */
@OptIn(ExperimentalAnimationApi::class)
internal class BaZiResultRoute(
    private val navHostController: NavHostController
){

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {

        BaZiResultScreen(navHostController = navHostController)
    }
}
