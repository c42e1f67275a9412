/*
 * Composable that shows the compass variant drawn by LiQiLuoPanPictureMapContainerView, plus a
 * CrossLineView. Both sit in a scroll-and-scale view with a transparent background so content
 * behind it remains visible.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color

import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.mapcompass.LiQiLuoPanPictureMapContainerView
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun PictureLiQiLuoPanView(
    fengShuiCompassViewModel: FengShuiCompassViewModel,
    pictureCompassViewModel: PictureCompassViewModel,
) {
    // Runs once per entry into composition, setting the initial pan size to 580.
    LaunchedEffect(Unit) {
        fengShuiCompassViewModel.setInitPanSize(580f)
    }
    FengShuiCompassScrollScaleView(
        viewModel = fengShuiCompassViewModel,
        backgroundColor = Color.Transparent
    ) {
        LiQiLuoPanPictureMapContainerView(viewModel = fengShuiCompassViewModel)
        CrossLineView()
    }
}
