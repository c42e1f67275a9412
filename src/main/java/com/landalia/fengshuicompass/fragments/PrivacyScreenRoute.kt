/*
 * Binds a navigation destination to PrivacyScreen from com.landalia.commons and hands it the
 * stored controller.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.commons.PrivacyScreen

class PrivacyScreenRoute(private val navHostController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry go unused.
        PrivacyScreen(navHostController)
    }
}
