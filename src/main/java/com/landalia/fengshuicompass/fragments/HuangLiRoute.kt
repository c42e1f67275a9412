/*
 * Shows the HuangLi screen as an animated navigation destination, forwarding the NavHostController
 * it was constructed with.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.huangli.HuangLiScreen

@OptIn(ExperimentalAnimationApi::class)
internal class HuangLiRoute(
    private val navHostController: NavHostController
){

    /**
     * Callable as route(entry) only where an AnimatedContentScope is the receiver.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        HuangLiScreen(navHostController)
    }
}
