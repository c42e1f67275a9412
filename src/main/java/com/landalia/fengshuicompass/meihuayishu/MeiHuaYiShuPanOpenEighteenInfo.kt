/*
 * A callback that points the shared info-menu index at the 18 MeiHuaYiShu entry and then opens the
 * same info detail screen.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen

internal class MeiHuaYiShuPanOpenEighteenInfo(
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // The index is assigned before navigating, so the route opens with this index already
        // stored.
        FengShuiLuoPanManager.currentInfoMenuIndex = FengShuiLuoPanManager.get18MeiHuaYiShuInfoIndex()
        navHostController.navigate(route = Screen.FengShuiInfoDetailScreen.route)
    }
}
