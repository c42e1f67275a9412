/*
 * Ties a navigation destination to the LiuYaoPan screen, passing it the controller held by this
 * route.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LiuYaoPanRoute(
    private val navHostController: NavHostController,
) {
    /**
     * scope and backStackEntry are part of the signature only; neither is used.
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // 直接加载六爻排盘界面
        com.landalia.fengshuicompass.liuyaoyiche.LiuYaoPanScreen(navHostController)
    }
}
