package com.landalia.fengshuicompass.gua64study

import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.models.BaGuaManager

/**
 * The content of BaGua64SquareCircleScreen: a width × height dp chart, the 64 circle items round
 * its centre and the square in the middle, moved by offset and zoomed by scale; state takes the
 * pinch and pan gestures. A tap on a hexagram opens its page.
 */
fun ScreenBody(
    width: Int,
    height: Int,
    scale: Float,
    offset: IntOffset,
    state: TransformableState,
    navHostController: NavHostController
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .transformable(state),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .offset { offset }
                .graphicsLayer(scaleX = scale, scaleY = scale)
                .requiredSize(width.dp, height.dp),
            contentAlignment = Alignment.Center
        ) {
            CircleView { index ->
                showGua64Detail(navHostController, BaGuaManager.getBaGuaID(BianGuaManager.getGuaCircleName(index) + "卦"))
            }
            SquareView { row, column ->
                showGua64Detail(navHostController, BaGuaManager.getBaGuaID(BianGuaManager.getGuaSquareName(row, column) + "卦"))
            }
        }
    }
}
