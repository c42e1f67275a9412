/*
 * Shows the shake divination screen, first calling DivinationManager.resetDivination to clear the
 * shared divination state.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ShakeDivinationRoute(
    private val navHostController: NavHostController,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // 每次进入摇卦界面时，重置占卜状态
        rememberSaveable {
            // Runs only when no saved value exists yet, so recomposition and restored saved state
            // skip the reset.
            com.landalia.fengshuicompass.divination.DivinationManager.resetDivination()
            // The returned true is only a marker that gets saved.
            true
        }
        // Directly load the Shake Divination screen
        com.landalia.fengshuicompass.divination.ShakeDivinationScreen(navHostController)
    }
}
