/*
 * Keeps the navigation controller and, when composed inside animated navigation content, shows
 * LiQiLuoPanScreen with it; the back stack entry is never read.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.LiQiLuoPanScreen

/**
 * The opt-in allows the experimental AnimatedContentScope receiver used by invoke.
 */
@OptIn(ExperimentalAnimationApi::class)
internal class LiQiLuoPanRoute(
    private val navHostController: NavHostController
){

    /**
     * Calls LiQiLuoPanScreen directly, unlike LiQiLuoPanPictureRoute, which passes
     * Screen.LiQiLuoPanScreen to PictureOnLuoPanScreen.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // 理气罗盘
        LiQiLuoPanScreen(navHostController)
    }
}
