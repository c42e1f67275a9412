/*
 * Wraps BaZhaiJinxCompassScreen as a route object; the controller given at construction is kept
 * and passed to that screen each time invoke is composed.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.BaZhaiJinxCompassScreen

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterial3Api::class)
@ExperimentalFoundationApi
internal class BaZhaiJinxCompassRoute(private val navHostController: NavHostController) {
    /**
     * The scope and back-stack entry parameters give invoke the same two-argument shape as a
     * navigation destination's content lambda.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        BaZhaiJinxCompassScreen(navHostController)
    }
}
