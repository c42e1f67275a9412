/*
 * Draws the black taiji image, scaled to fit, inside a circular box whose side is
 * viewModel.yingYangPanSize in dp. Tapping the box calls toggleContainnerScale on the view model.
 */
package com.landalia.fengshuicompass.jinkoujue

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
fun JinKouJueYingYangView(viewModel: JinKouJueViewModel) {
    val yingYangPanSize = viewModel.yingYangPanSize

    // Size, clip and click are applied in that order, so the click ripple is drawn inside the
    // circle.
    Box(
        modifier = Modifier
            .size(yingYangPanSize.dp, yingYangPanSize.dp)
            .clip(CircleShape)
            .clickable {
                viewModel.toggleContainnerScale()
            },
        contentAlignment = Alignment.Center
    ) {
        // 使用黑色太极图标
        Image(
            painter = painterResource(id = R.drawable.taiji_black),
            contentDescription = "taiji",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}
