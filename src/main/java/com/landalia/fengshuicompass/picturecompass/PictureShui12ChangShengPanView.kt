/*
 * Shows a picture-map compass pan that the user can scroll and scale. It first sets the view
 * model's initial pan size to 440f, then renders the picture map and a cross line inside a
 * transparent scroll-scale container.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.mapcompass.Shui12ChangShengPictureMapContainerView
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun PictureShui12ChangShengPanView(fengShuiCompassViewModel: FengShuiCompassViewModel) {
    // Keying on Unit runs this once when the composable enters composition, not again on
    // recomposition, so later pan-size changes made through the view model are not reset.
    LaunchedEffect(key1 = Unit) {
        fengShuiCompassViewModel.setInitPanSize(440f)
    }
    FengShuiCompassScrollScaleView(fengShuiCompassViewModel, backgroundColor = Color.Transparent) {
        Shui12ChangShengPictureMapContainerView(fengShuiCompassViewModel)
        CrossLineView()
    }
}
