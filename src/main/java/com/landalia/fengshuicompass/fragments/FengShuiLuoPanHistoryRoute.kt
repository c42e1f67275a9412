/*
 * Wraps FengShuiLuoPanHistoryScreen as a route object that keeps a navigation controller and
 * forwards it to the screen whenever invoke is composed.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.FengShuiLuoPanHistoryScreen

/**
 * Both experimental APIs are opted into here and no marker is added, so callers of this class need
 * no opt-in of their own.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
internal class FengShuiLuoPanHistoryRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        FengShuiLuoPanHistoryScreen(navHostController = navHostController)
    }
}
