/*
 * Shows a Da Liu Ren pan inside a scaffold whose bottom bar switches between two modes, and lets
 * the user zoom and drag the pan with two fingers. The selected tab index is local Compose state,
 * and index 0 becomes the isYang flag, which is written into the shared DaLiuRenViewModel before
 * the pan is drawn. Gesture deltas go to the view model, and its scale and offset values come back
 * as animation targets. The view model therefore holds the transform state, while this code
 * renders it and forwards input.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun DaLiuRenRotatePanScreen(navHostController: NavHostController) {
    val currentMenuTitle = FengShuiLuoPanManager.getCurrentMenuTitle()

    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so the pan's scale
    // and offset survive recomposition, unlike selectIndex below.
    val model1: DaLiuRenViewModel = viewModel()

    // Plain remember, not rememberSaveable, so the chosen tab goes back to 0 when the screen
    // leaves composition or the activity is recreated.
    var selectIndex by remember {
        mutableStateOf(0)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MyTopAppBar(navHostController = navHostController, title = currentMenuTitle)
        },
        bottomBar = {
            BottomNavigation(
                backgroundColor = Color.Transparent,
                contentColor = Color.White
            ) {
                // Index 0 becomes isYang = true in the content slot; each item's background
                // colour, besides its selected flag, marks which one is active.
                BottomNavigationItem(
                    selected = selectIndex == 0,
                    onClick = { selectIndex = 0 },
                    icon = {
                        Icon(
                            modifier = Modifier.padding(2.dp),
                            imageVector = Icons.Rounded.Add,
                            contentDescription = "regain",
                            tint = Color.White
                        )
                    },
                    label = {
                        Text(
                            text = "顺时针",
                            fontSize = 12.sp
                        )
                    },
                    modifier = Modifier.background(if(selectIndex == 0) MaterialColor.orange500 else Color.DarkGray)
                )
                BottomNavigationItem(
                    selected = selectIndex == 1,
                    onClick = { selectIndex = 1 },
                    icon = {
                        Icon(
                            modifier = Modifier.padding(2.dp),
                            imageVector = Icons.Rounded.Remove,
                            contentDescription = "shift",
                            tint = Color.White
                        )
                    },
                    label = {
                        Text(
                            text = "逆时针",
                            fontSize = 12.sp
                        )
                    },
                    modifier = Modifier.background(if(selectIndex == 1) MaterialColor.orange500 else Color.DarkGray)
                )
            }
        },
        content = {

            DaLiuRenRotateYingYangPanScreen(Modifier.padding(it), model1, selectIndex == 0)
        }
    )
}

@Composable
fun DaLiuRenRotateYingYangPanScreen(modifier: Modifier, viewModel: DaLiuRenViewModel, isYang: Boolean) {
    // Written on every recomposition, before ScrollScaleView reads model.isYang, so the overlay
    // choice follows the tab the parent passed in.
    viewModel.isYang = isYang

    Surface(modifier = modifier, color = Color.Black) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            ScrollScaleView(viewModel)
        }
    }
}

@Composable
private fun ScrollScaleView(model: DaLiuRenViewModel) {
    val squarePanSize = model.squarePanSize
    // Whenever the view model changes containnerScale or offset, these values animate toward the
    // new target instead of jumping to it.
    val scale by animateFloatAsState(targetValue = model.containnerScale)
    val offsetState = animateIntOffsetAsState(targetValue = model.offset)

    // Each gesture frame forwards the zoom factor and pan delta to the view model; rotationChange
    // is received but dropped, so a rotate gesture never turns the pan.
    val state2: TransformableState = rememberTransformableState { zoomChange, panChange, rotationChange ->
        model.toggleZoomByTwoFinger(zoomChange)
        model.moveOffset(panChange)
    }

    // requiredSize fixes the box at squarePanSize dp whatever the parent constraints are, so
    // scaling and offsetting move a square of constant layout size.
    Box(
        modifier = Modifier
            .requiredSize(squarePanSize.dp, squarePanSize.dp)
            .scale(scale)
            .offset { offsetState.value }
            .transformable(state = state2, lockRotationOnZoomPan = false),
        contentAlignment = Alignment.Center
    ) {
        // Box draws later children on top, so Lay1 sits above Lay2 and Lay3, and the overlay
        // chosen below covers all three.
        DaLiuRenRotationLay3View(model)
        DaLiuRenRotationLay2View(model)
        DaLiuRenRotationLay1View(model)

        // Tab 0 (isYang) shows the cross overlay; the other tab shows the dipper overlay.
        if(model.isYang) {
            DaLiuRenCrossView(model)
        } else {
            DaLiuRenDipperView(model)
        }
    }
}
