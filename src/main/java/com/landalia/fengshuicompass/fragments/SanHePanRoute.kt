/*
 * Routes to the shared PictureOnLuoPanScreen, fixing its luoPanType to Screen.SanHePanScreen so
 * that one composable serves this destination with that type.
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
 * Kept as a marker rather than inside OptIn, so the Foundation opt-in requirement passes on to
 * whoever uses this class.
 */
@ExperimentalFoundationApi
internal class SanHePanRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // SanYuanPanRoute and Shui12ChangShengPanRoute call this same composable, and only the
        // luoPanType argument tells the destinations apart.
        PictureOnLuoPanScreen(
            navHostController = navHostController, luoPanType = Screen.SanHePanScreen
        )
    }
}
