/*
 * Shows the PiGua12 screen from the timecompass package as an animated navigation destination with
 * the route's NavHostController.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.timecompass.PiGua12Screen

/**
 * The opt-in covers the experimental AnimatedContentScope receiver of invoke.
 */
@OptIn(ExperimentalAnimationApi::class)
internal class PiGua12Route(
    private val navHostController: NavHostController
){

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        PiGua12Screen(navHostController)
    }
}
