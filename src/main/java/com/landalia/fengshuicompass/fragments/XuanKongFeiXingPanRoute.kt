/*
 * Wraps XuanKongFeiXingPanScreen as a route object that keeps the navigation controller it is
 * built with and passes it on at each composition.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.XuanKongFeiXingPanScreen

@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalMaterialApi::class
)
/**
 * Material3 and Material are opted into locally, but this marker leaves the Foundation opt-in to
 * the route's callers.
 */
@ExperimentalFoundationApi
internal class XuanKongFeiXingPanRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        XuanKongFeiXingPanScreen(navHostController = navHostController)
    }
}
