/*
 * Wraps BaZhaiCameraPreviewScreen as a route object whose composable invoke hands the stored
 * navigation controller to that screen.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.BaZhaiCameraPreviewScreen

/**
 * Because the class carries ExperimentalFoundationApi as a marker rather than inside OptIn, any
 * code that constructs or invokes it must opt in too.
 */
@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalFoundationApi
internal class BaZhaiCameraPreviewRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BaZhaiCameraPreviewScreen(navHostController)
    }
}
