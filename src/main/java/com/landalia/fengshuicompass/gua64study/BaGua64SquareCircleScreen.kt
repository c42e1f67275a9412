/*
 * Shows two clickable arrangements of 64 items, a ring and an 8×8 grid, each item showing a symbol
 * and a name looked up in BianGuaManager. The screen keeps zoom and pan targets that a transform
 * gesture updates, and animates toward them. It passes the animated values and the gesture state
 * to ScreenBody, which supplies the Surface content. Ring items report their index when tapped,
 * and grid cells report their row and column.
 */
package com.landalia.fengshuicompass.gua64study

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun BaGua64SquareCircleScreen(navHostController: NavHostController) {
    // These are only targets: the gesture writes them, and aniScale and aniOffset ease toward
    // them, so a pinch or drag moves the view smoothly instead of jumping.
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(IntOffset(0, 0)) }
    val aniScale by animateFloatAsState(targetValue = scale)
    val aniOffset by animateIntOffsetAsState(targetValue = offset)
    // Pinch zoom is clamped to 0.4..2, panning accumulates into the offset
    val state = rememberTransformableState { zoomChange: Float, panChange: Offset, rotationChange: Float ->
        scale = (scale * zoomChange).coerceIn(0.4f, 2f)
        // Each pan delta is truncated with toInt on every event, so repeated sub-pixel moves such
        // as 0.8 px each add nothing. The rotation change is ignored.
        offset = IntOffset(offset.x + panChange.x.toInt(), offset.y + panChange.y.toInt())
    }
    Scaffold(
        topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle()) },
        content = { innerPadding ->
            Surface(
                modifier = Modifier.padding(innerPadding),
                content = ScreenBody(
                    1000, 1000,
                    aniScale, aniOffset, state,
                    navHostController
                )
            )
        }
    )
}

/**
 * This one value in dp sets both the height of each ring item and how far its texts sit from the
 * rotation pivot.
 */
private const val radius = 400
/**
 * 360 / 64 gives 5.625 degrees between neighbouring ring items.
 */
private const val theta = 360f / 64

@Composable
fun CircleView(onSelectChanged: (Int) -> Unit) {
    // This emits one item per index 0..63 directly into the caller's layout, and each tap passes
    // that index to onSelectChanged.
    for (i in 0..63) {
        CircleItem(i, onSelectChanged)
    }
}

@Composable
fun CircleItem(index: Int, onSelectChanged: (Int) -> Unit) {
    val guaName = BianGuaManager.getGuaCircleName(index)
    val symbol = BianGuaManager.getGuaSymbolBy(guaName)
    // The angle is -180 - index * 5.625. Index 0 turns a half turn, so its bottom-aligned texts
    // stand above the pivot. Index 16 turns to -270°, a further quarter turn.
    Column(
        // Each item is rotated around its top center so the 64 items form a circle
        modifier = Modifier
            .wrapContentWidth()
            .height(radius.dp)
            .offset(y = (radius / 2).dp)
            .graphicsLayer(rotationZ = -180 - index * theta, transformOrigin = TransformOrigin(0.5f, 0f)),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the two texts are clickable here, not the whole column. Names that isPureBaGua
        // accepts are drawn in red800, and all others in orange400.
        Text(
            text = symbol,
            modifier = Modifier.clickable { onSelectChanged(index) },
            style = MaterialTheme.typography.h4,
            color = if (BianGuaManager.isPureBaGua(guaName)) MaterialColor.red800 else MaterialColor.orange400,
        )
        Text(
            text = guaName,
            modifier = Modifier.clickable { onSelectChanged(index) },
        )
    }
}

@Composable
fun SquareView(onSelectChanged: (Int, Int) -> Unit) {
    // Eight rows of eight 60 dp cells make a 480 dp square of 64 cells.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        for (i in 0..7) {
            SquareRowView(i, onSelectChanged)
        }
    }
}

@Composable
fun SquareRowView(row: Int, onSelectChanged: (Int, Int) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (j in 0..7) {
            SquareItemView(row, j, onSelectChanged)
        }
    }
}

@Composable
fun SquareItemView(row: Int, column: Int, onSelectChanged: (Int, Int) -> Unit) {
    // The same row and column are used for the name lookup and for the tap callback.
    val guaName = BianGuaManager.getGuaSquareName(row, column)
    val symbol = BianGuaManager.getGuaSymbolBy(guaName)
    // Unlike the ring, the whole 60 dp cell takes the tap, not just its texts.
    Row(
        modifier = Modifier
            .size(60.dp, 60.dp)
            .clickable { onSelectChanged(row, column) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = symbol,
            style = MaterialTheme.typography.h4,
            color = if (BianGuaManager.isPureBaGua(guaName)) MaterialColor.red800 else MaterialColor.orange400,
        )
        // The name sits beside the symbol, and both are aligned to the cell's bottom edge.
        Text(guaName)
    }
}
