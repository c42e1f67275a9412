/*
 * Builds a full-screen screen that layers a picture, a compass, a dashboard and a banner ad on a
 * light gray surface. Two view models come from viewModel() and are passed down to the child
 * views. The picture view model's showPicture and showCompass flags decide whether the picture and
 * compass layers are composed. luoPanType picks which compass view is drawn, and some branches set
 * flags on the picture view model before composing their view.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun PictureOnLuoPanScreen(navHostController: NavHostController, luoPanType: Screen) {
    // viewModel() keeps returning the same instance for the same owner across recompositions, so
    // values written to these view models outlive a single composition pass.
    val fengShuiCompassViewModel: FengShuiCompassViewModel = viewModel()
    val pictureCompassViewModel: PictureCompassViewModel = viewModel()
    // Both assignments run on every recomposition, during composition, so the view models always
    // follow the luoPanType passed in.
    fengShuiCompassViewModel.screen = luoPanType
    pictureCompassViewModel.luoPanType = luoPanType
    Surface(color = Color.LightGray) {
        // Box draws its children in declaration order, so later ones sit on top: picture first,
        // then compass, then dashboard, with the banner last.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            if (pictureCompassViewModel.showPicture) {
                // 图片
                PictureShowView(pictureViewModel = pictureCompassViewModel)
            }
            if (pictureCompassViewModel.showCompass) {
                // 罗盘
                when (luoPanType) {
                    Screen.SanYuanPanScreen -> {
                        // hudClickable is set to true only in this branch, and nothing here sets
                        // it back, so it stays true for this view model instance.
                        pictureCompassViewModel.hudClickable = true
                        PictureSanYuanPanView(fengShuiCompassViewModel = fengShuiCompassViewModel)
                    }
                    Screen.DiMuFanGuaFuXingShuiFaPanScreen -> {
                        // showPaiPanLog is turned on for this screen and for the Shui12ChangSheng
                        // screen, but not for the SanHe or LiQi screens.
                        pictureCompassViewModel.showPaiPanLog = true
                        PictureDiMuFanGuaFuXingShuiFaPanView(
                            fengShuiCompassViewModel = fengShuiCompassViewModel,
                            pictureCompassViewModel = pictureCompassViewModel,
                            navHostController = navHostController,
                        )
                    }
                    Screen.Shui12ChangShengPanScreen -> {
                        pictureCompassViewModel.showPaiPanLog = true
                        PictureShui12ChangShengPanView(fengShuiCompassViewModel = fengShuiCompassViewModel)
                    }
                    Screen.SanHePanScreen -> {
                        PictureSanHePanView(fengShuiCompassViewModel = fengShuiCompassViewModel)
                    }
                    Screen.LiQiLuoPanScreen -> {
                        PictureLiQiLuoPanView(
                            fengShuiCompassViewModel = fengShuiCompassViewModel,
                            pictureCompassViewModel = pictureCompassViewModel,
                        )
                    }
                    else -> {}
                }
            }
            // dashboard view
            PictureDashboardView(
                navHostController = navHostController,
                fengShuiCompassViewModel = fengShuiCompassViewModel,
                pictureCompassViewModel = pictureCompassViewModel,
            )
            // Declared last in the Box, so the banner is drawn above the dashboard and every other
            // layer.
            AdMobBannerView()
        }
    }
}
