/*
 * Draws the SanHe compass map with a cross line inside a scrollable, scalable container; its
 * transparent background lets any picture layered beneath it show through.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.mapcompass.SanHePanPictureMapContainerView
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun PictureSanHePanView(fengShuiCompassViewModel: FengShuiCompassViewModel) {
    // With the constant key Unit, the effect runs only when this view first enters composition,
    // not on later recompositions, so the initial pan size of 440f is set once per entry.
    LaunchedEffect(Unit) {
        fengShuiCompassViewModel.setInitPanSize(440f)
    }

    FengShuiCompassScrollScaleView(
        viewModel = fengShuiCompassViewModel,
        backgroundColor = Color.Transparent,
    ) {
        SanHePanPictureMapContainerView(viewModel = fengShuiCompassViewModel)
        CrossLineView()
    }
}
