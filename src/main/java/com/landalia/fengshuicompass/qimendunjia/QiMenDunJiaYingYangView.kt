/*
 * Draws the taiji image as the round centre of the chart, sized from yingYangPanSize. Each tap
 * steps the zoom of the whole container through toggleContainnerScale, cycling between 0.4 and
 * 1.5.
 */
package com.landalia.fengshuicompass.qimendunjia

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
fun QiMenDunJiaYingYangView(viewModel: QiMenDunJiaViewModel) {

    with(viewModel) {
        Box(
            modifier = Modifier
                .size(yingYangPanSize.dp)
                .clip(CircleShape)
                .clickable {
                    toggleContainnerScale()
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.taiji),
                contentDescription = "taiji",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
