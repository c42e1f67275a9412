/*
 * Wraps YunSelectScreen as a route object whose composable invoke forwards the controller supplied
 * at construction.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.YunSelectScreen

/**
 * The Compose UI and Material3 opt-ins stay local, while the Foundation marker below passes on to
 * any caller of the class.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@ExperimentalFoundationApi
internal class YunSelectRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        YunSelectScreen(navHostController = navHostController)
    }
}
