/*
 * Draws the 28 star names from DaLiuRenManager.xingShu28Name as four edges of a square, with seven
 * names on each edge so that all 28 indices appear exactly once. Each edge is a Row or Column that
 * fills its axis, is inset by margin at both ends, and spaces its names with SpaceAround. Each
 * edge is pushed outward by viewModel.offset28Star and uses viewModel.fontSize28Star for its text
 * size.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 大六壬28星正方形盘
private const val margin = 80f

@Composable
fun DaLiuRen28StarSquarePanView(viewModel: DaLiuRenShiPanViewModel) {
    // The four edges are emitted one after another with no wrapping layout of their own, so their
    // final placement depends on the parent that calls this.
    Bottom28StarEdgeView(viewModel)
    Left28StarEdgeView(viewModel)
    Top28StarEdgeView(viewModel)
    Right28StarEdgeView(viewModel)
}

@Composable
private fun Bottom28StarEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = margin.dp, end = margin.dp)
        .offset(y = viewModel.offset28Star.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Indices 0 to 6 are drawn left to right along the bottom edge, unrotated.
        for (i in 0..6) {
            Text(text = DaLiuRenManager.xingShu28Name[i], color = Color.Black, fontSize = viewModel.fontSize28Star.sp)
        }
    }
}

/**
 * Uses a negative x offset, so the column moves left by offset28Star; for example, 20 moves it 20
 * dp to the left.
 */
@Composable
private fun Left28StarEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    Column(modifier = Modifier
        .fillMaxHeight()
        .padding(top = margin.dp, bottom = margin.dp)
        .offset(x = -viewModel.offset28Star.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Indices 7 to 13 run from top to bottom, and each name is turned 90 degrees.
        for (i in 7..13) {
            Text(text = DaLiuRenManager.xingShu28Name[i], color = Color.Black, fontSize = viewModel.fontSize28Star.sp,
                modifier = Modifier.graphicsLayer(rotationZ = 90f),
            )
        }
    }
}

@Composable
private fun Top28StarEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = margin.dp, end = margin.dp)
        .offset(y = -viewModel.offset28Star.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The loop counts down, so index 20 sits at the left end and 14 at the right end; each
        // name is turned 180 degrees.
        for (i in 20 downTo 14) {
            Text(text = DaLiuRenManager.xingShu28Name[i], color = Color.Black, fontSize = viewModel.fontSize28Star.sp,
                modifier = Modifier.graphicsLayer(rotationZ = 180f),
            )
        }
    }
}


@Composable
private fun Right28StarEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    Column(modifier = Modifier
        .fillMaxHeight()
        .padding(top = margin.dp, bottom = margin.dp)
        .offset(x = viewModel.offset28Star.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The loop counts down, so index 27 sits at the top and 21 at the bottom; each name is
        // turned -90 degrees, mirroring the left edge.
        for (i in 27 downTo 21) {
            Text(text = DaLiuRenManager.xingShu28Name[i], color = Color.Black, fontSize = viewModel.fontSize28Star.sp,
                modifier = Modifier.graphicsLayer(rotationZ = -90f),
            )
        }
    }
}
