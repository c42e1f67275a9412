package com.landalia.fengshuicompass.xiaoliuren

import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen

/**
 * Lambda function that navigates to the fèng shuǐ information detail screen
 * for 小六壬.
 */
internal class NavigateToInfo(
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // The shared index is set before navigate(), so it already points at the 小六壬 entry when
        // the detail route opens.
        FengShuiLuoPanManager.currentInfoMenuIndex =
            FengShuiLuoPanManager.getXiaoLiuRenInfoIndex()
        navHostController.navigate(
            Screen.FengShuiInfoDetailScreen.route
        )
    }
}
