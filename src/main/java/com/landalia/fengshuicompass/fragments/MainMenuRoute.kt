/*
 * Wraps MainMenuScreen as a route object that holds a NavHostController and a NavController and
 * passes both, in constructor order, to the screen when invoke is composed.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.MainMenuScreen

/**
 * The three plain marker annotations propagate, so code that creates or invokes this route must
 * opt in to the Material3, Material and Foundation experimental APIs.
 */
@OptIn(ExperimentalAnimationApi::class)
@ExperimentalMaterial3Api
@ExperimentalMaterialApi
@ExperimentalFoundationApi
internal class MainMenuRoute(
    private val navHostController: NavHostController, private val navController: NavController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MainMenuScreen(navHostController, navController)
    }
}
