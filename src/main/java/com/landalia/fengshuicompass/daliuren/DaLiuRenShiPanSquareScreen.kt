package com.landalia.fengshuicompass.daliuren

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

/**
 * The 大六壬 式盘: the square earth plate with the round heaven plate on it. The two rings turn with
 * one finger; a tap on the dipper steps the zoom, two fingers zoom and move the whole plate.
 */
@Composable
fun DaLiuRenShiPanSquareScreen(navHostController: NavHostController) {
    val viewModel: DaLiuRenShiPanViewModel = viewModel()
    Scaffold(
        topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle()) }
    ) { innerPadding ->
        Surface(modifier = Modifier.padding(innerPadding).fillMaxSize(), color = Color.White) {
            Box(contentAlignment = Alignment.Center) {
                ShiPanView(viewModel)
            }
        }
    }
}

@Composable
private fun ShiPanView(viewModel: DaLiuRenShiPanViewModel) {
    val scale by animateFloatAsState(targetValue = viewModel.containnerScale)
    val offset by animateIntOffsetAsState(targetValue = viewModel.offset)
    val state = rememberTransformableState { zoomChange, panChange, _ ->
        viewModel.toggleZoomByTwoFinger(zoomChange)
        viewModel.moveOffset(panChange)
    }
    // Every piece is centred in the square and pushed out by its own offset, so later pieces draw
    // over earlier ones: the earth plate first, the heaven plate on top.
    Box(
        modifier = Modifier
            .requiredSize(viewModel.squarePanSize.dp)
            .scale(scale)
            .offset { offset }
            .transformable(state = state),
        contentAlignment = Alignment.Center
    ) {
        DaLiuRen28StarSquarePanView(viewModel)
        DaLiuRen24JieQiSquarePanView(viewModel)
        DaLiuRenGanZhi20SquarePanView(viewModel)
        DaLiuRen4CornersSquarePanView(viewModel)
        DaLiuRenYueJiangView(viewModel)
        DaLiuRen12ShenPanView(viewModel)
        DaLiuRenDipperView(viewModel)
    }
}
