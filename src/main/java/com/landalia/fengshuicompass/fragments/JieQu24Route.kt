/*
 * Presents the JieQu24 screen as an animated navigation destination, forwarding the route's
 * NavHostController.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.JieQu24Screen

/**
 * Opting in to ExperimentalAnimationApi allows the AnimatedContentScope receiver used by invoke.
 */
@OptIn(ExperimentalAnimationApi::class)
internal class JieQu24Route(
    private val navHostController: NavHostController
){

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        JieQu24Screen(navHostController)
    }
}
