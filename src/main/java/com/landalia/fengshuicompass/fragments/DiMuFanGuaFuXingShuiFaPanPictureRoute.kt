/*
 * Opens the shared luopan picture screen in its DiMuFanGuaFuXingShuiFaPan mode as an animated
 * navigation destination.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.picturecompass.PictureOnLuoPanScreen
import com.landalia.fengshuicompass.screens.Screen

@OptIn(ExperimentalAnimationApi::class)
internal class DiMuFanGuaFuXingShuiFaPanPictureRoute(
    private val navHostController: NavHostController
){
    /**
     * Operator extension on AnimatedContentScope, so callers write route(entry) inside that scope;
     * the Screen constant below is what separates this route from the other picture route.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {

        // Uses the same picture screen as LiQiLuoPanPictureRoute; only the Screen argument differs.
        PictureOnLuoPanScreen(navHostController, Screen.DiMuFanGuaFuXingShuiFaPanScreen)
    }
}
