/*
 * Draws a circular taiji image sized by XiaoLiuRenManager.layer0_size and centred in a square box;
 * tapping it asks the view model to toggle the container scale.
 */
package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.R

@Composable
fun XiaLiuRenLay0View(viewModel: XiaoLiuRenViewModel) {
    val layer0_size = XiaoLiuRenManager.layer0_size
    // The size is used as dp for both sides, so the box is square; clipping before clickable keeps
    // the press indication inside the circle.
    Box(
        Modifier.size(layer0_size.dp, layer0_size.dp).clip(CircleShape).clickable {
                viewModel.toggleContainnerScale()
        }, contentAlignment = Alignment.Center) {
        // Fit keeps the drawable's aspect ratio within the square box.
        Image(painter = painterResource(R.drawable.taiji_orange),
            "taiji",
            Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
    }
}
