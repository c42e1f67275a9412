/*
 * Draws the 24 names in DaLiuRenManager.jieQi24 as labels along the four edges of a square, six
 * per edge. The entry composable emits the bottom, left, top and right edges. Each edge reads
 * offset24JieQi and fontSize24JieQi from the view model, spans the full width or height minus
 * margin at both ends, and spreads its six labels evenly. It then shifts outward by the offset:
 * bottom +y, left -x, top -y, right +x.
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

import com.landalia.fengshuicompass.theme.MaterialColor

/**
 * Space in dp left empty at each end of every edge, so the six labels share only the remaining
 * length.
 */
private const val margin = 125f

@Composable
fun DaLiuRen24JieQiSquarePanView(viewModel: DaLiuRenShiPanViewModel) {

    // The edges are emitted straight into the caller's layout with no container of their own, so
    // how they stack depends on the caller.
    Bottom24JieQiEdgeView(viewModel)

    Left24JieQiEdgeView(viewModel)

    Top24JieQiEdgeView(viewModel)

    Right24JieQiEdgeView(viewModel)
}

@Composable
fun Right24JieQiEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset = viewModel.offset24JieQi
    val fontSize = viewModel.fontSize24JieQi
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = margin.dp, bottom = margin.dp)
            .offset(x = offset.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Descending order puts index 23 at the top and 18 at the bottom of the right column.
        for (index in 23 downTo 18) {
            val jieQiName = DaLiuRenManager.jieQi24[index]
            // graphicsLayer rotation only changes drawing, so each label keeps its unrotated
            // measured size for spacing.
            Text(
                text = jieQiName,
                modifier = Modifier.graphicsLayer(
                    rotationZ = -90f
                ),
                color = MaterialColor.green500,
                fontSize = fontSize.sp
            )
        }
    }
}

@Composable
fun Top24JieQiEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset = viewModel.offset24JieQi
    val fontSize = viewModel.fontSize24JieQi
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = margin.dp, end = margin.dp)
            .offset(y = -offset.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Descending order puts index 17 at the left and 12 at the right. The 180 degree rotation
        // turns each label upside down.
        for (index in 17 downTo 12) {
            val jieQiName = DaLiuRenManager.jieQi24[index]
            Text(
                text = jieQiName,
                modifier = Modifier.graphicsLayer(
                    rotationZ = 180f
                ),
                color = MaterialColor.red500,
                fontSize = fontSize.sp
            )
        }
    }
}

@Composable
fun Left24JieQiEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset = viewModel.offset24JieQi
    val fontSize = viewModel.fontSize24JieQi
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = margin.dp, bottom = margin.dp)
            .offset(x = -offset.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Ascending order puts index 6 at the top and 11 at the bottom of the left column. Labels
        // are rotated 90 degrees, the opposite of the right edge.
        for (index in 6 until 12) {
            val jieQiName = DaLiuRenManager.jieQi24[index]
            Text(
                text = jieQiName,
                modifier = Modifier.graphicsLayer(
                    rotationZ = 90f
                ),
                color = MaterialColor.green500,
                fontSize = fontSize.sp
            )
        }
    }
}

@Composable
fun Bottom24JieQiEdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset = viewModel.offset24JieQi
    val fontSize = viewModel.fontSize24JieQi
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = margin.dp, end = margin.dp)
            .offset(y = offset.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Index 0 sits leftmost and 5 rightmost. Only this edge draws unrotated black labels.
        for (index in 0 until 6) {
            val jieQiName = DaLiuRenManager.jieQi24[index]
            Text(
                text = jieQiName,
                color = Color.Black,
                fontSize = fontSize.sp
            )
        }
    }
}
