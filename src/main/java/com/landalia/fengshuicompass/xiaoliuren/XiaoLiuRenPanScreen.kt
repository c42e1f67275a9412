/*
 * Builds the 小六壬 pan screen around one XiaoLiuRenViewModel. The outer Box, clipped to the content
 * area, turns gestures into view-model calls. The inner fixed-size Box reads the resulting offset
 * and scale back when it is placed and drawn. The layers are composed from 5 down to 0, so each
 * later one paints over the earlier ones at the shared centre.
 */
package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

/**
 * The 小六壬 rotation pan: the six rings of XiaoLiuRenLay1..5View around the taiji of layer 0,
 * stacked from the outside in, each turned by one finger. Two fingers move and zoom the whole pan,
 * a tap on the taiji steps the zoom and a double tap outside the rings resets it.
 */
@Composable
fun XiaoLiuRenPanScreen(navHostController: NavHostController) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so offset and
    // scale survive recomposition. The taiji layer is handed this same instance.
    val viewModel: XiaoLiuRenViewModel = viewModel()
    Scaffold(topBar = {
        MyTopAppBar(navHostController = navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
    }) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .clipToBounds()
                .pointerInput(Unit) {
                    // Keyed on Unit, the detector is set up once and never restarted on
                    // recomposition. Only pan and zoom are used; centroid and rotation are
                    // ignored, so two fingers never rotate the pan.
                    detectTransformGestures { _, pan, zoom, _ ->
                        viewModel.toggleZoomByTwoFinger(zoom)
                        viewModel.moveOffset(pan)
                    }
                }
                .pointerInput(Unit) {
                    // Tap detection has its own pointerInput block, so it runs beside the
                    // transform detector instead of replacing it.
                    detectTapGestures(onDoubleTap = { viewModel.resetTransform() })
                },
            contentAlignment = Alignment.Center
        ) {
            // The lambda form of offset is read during placement, so a new offset moves the pan
            // without recomposing the rings. requiredSize keeps boxSize even when the screen is
            // smaller, and clipToBounds above cuts off the overflow. graphicsLayer scales about
            // the box centre by default.
            Box(
                modifier = Modifier
                    .offset { viewModel.offset }
                    .requiredSize(XiaoLiuRenManager.boxSize.dp)
                    .graphicsLayer(scaleX = viewModel.containnerScale, scaleY = viewModel.containnerScale),
                contentAlignment = Alignment.Center
            ) {
                // Composed first, so it lies beneath every later layer.
                XiaoLiuRenLay5View()
                XiaoLiuRenLay4View()
                XiaoLiuRenLay3View()
                XiaoLiuRenLay2View()
                XiaoLiuRenLay1View()
                // Composed last, so it is drawn on top and is the first child offered a touch at
                // the centre.
                XiaLiuRenLay0View(viewModel)
            }
        }
    }
}
