/*
 * Routes to PictureOnLuoPanScreen with luoPanType fixed to Screen.SanYuanPanScreen, reusing the
 * composable that the other picture pan routes share.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.picturecompass.PictureOnLuoPanScreen
import com.landalia.fengshuicompass.screens.Screen

@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalMaterialApi::class
)
/**
 * As a marker, this annotation makes constructing or invoking the class require a Foundation
 * opt-in at the call site.
 */
@ExperimentalFoundationApi
internal class SanYuanPanRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only this Screen value differs from the matching calls in SanHePanRoute and
        // Shui12ChangShengPanRoute, and the navigation controller is passed through unchanged.
        PictureOnLuoPanScreen(
            navHostController = navHostController, luoPanType = Screen.SanYuanPanScreen
        )
    }
}
