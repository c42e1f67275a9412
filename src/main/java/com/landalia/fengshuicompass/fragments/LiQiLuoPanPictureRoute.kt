/*
 * Opens the shared luopan picture screen in its LiQiLuoPan mode as an animated navigation
 * destination.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.picturecompass.PictureOnLuoPanScreen
import com.landalia.fengshuicompass.screens.Screen

/**
 * Holds only the NavHostController, which is passed unchanged to the picture screen each time
 * invoke runs.
 */
@OptIn(ExperimentalAnimationApi::class)
internal class LiQiLuoPanPictureRoute(
    private val navHostController: NavHostController
){

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {

        // 理气罗盘
        PictureOnLuoPanScreen(navHostController, Screen.LiQiLuoPanScreen)
    }


}
