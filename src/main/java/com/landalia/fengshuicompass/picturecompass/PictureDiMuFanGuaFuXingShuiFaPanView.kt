/*
 * Composable that shows the compass variant drawn by
 * DiMuFanGuaFuXingShuiFaPictureMapContainerView, together with a CrossLineView. Both sit inside a
 * scroll-and-scale view with a transparent background.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.mapcompass.DiMuFanGuaFuXingShuiFaPictureMapContainerView
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun PictureDiMuFanGuaFuXingShuiFaPanView(fengShuiCompassViewModel: FengShuiCompassViewModel, pictureCompassViewModel: PictureCompassViewModel, navHostController: NavHostController) {
    // Keyed on Unit, so the initial pan size is set to 500 once on entering composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        fengShuiCompassViewModel.setInitPanSize(500f)
    }
    FengShuiCompassScrollScaleView(viewModel = fengShuiCompassViewModel, backgroundColor = Color.Transparent) {
        DiMuFanGuaFuXingShuiFaPictureMapContainerView(viewModel = fengShuiCompassViewModel)
        CrossLineView()
    }
}
