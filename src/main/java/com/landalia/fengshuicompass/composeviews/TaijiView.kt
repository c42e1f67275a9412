/*
 * Shows a single image resource stretched to fill a square twice the radius in dp. On first
 * composition it also registers three layer names with the shared FengShuiCompassViewModel.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun TaijiView(radius: Float, imageResId: Int)
{
    val viewModel: FengShuiCompassViewModel = viewModel()
    val diameter = 2f * radius
    // Keyed on Unit, so the three names are added once per entry into composition, in this order,
    // and not on every recomposition.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.addLayerInfo("指北针")
        viewModel.addLayerInfo("水平仪")
        viewModel.addLayerInfo("天池")
    })
    return Image(painterResource(id = imageResId), contentDescription = "taiji", modifier = Modifier.size(width = Dp(diameter), height = Dp(diameter)), contentScale = ContentScale.FillBounds)
}
