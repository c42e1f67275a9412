/*
 * Sets the view model's initial pan size once, then shows SanYuanPanPictureMapContainerView and
 * CrossLineView together inside FengShuiCompassScrollScaleView with a transparent background.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.mapcompass.SanYuanPanPictureMapContainerView
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun PictureSanYuanPanView(
    fengShuiCompassViewModel: FengShuiCompassViewModel
) {
    // Keyed on Unit, so 540f is applied only when this composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        fengShuiCompassViewModel.setInitPanSize(540f)
    }
    FengShuiCompassScrollScaleView(
        viewModel = fengShuiCompassViewModel, backgroundColor = Color.Transparent
    ) {
        SanYuanPanPictureMapContainerView(fengShuiCompassViewModel)
        CrossLineView()
    }
}
