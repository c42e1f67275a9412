/*
 * Places any composable inside a fixed square box whose scale and offset come from the view model.
 * The box animates toward each new scale and offset instead of jumping. Pinch and drag gestures go
 * to the view model, which updates its values. The animated values then catch up, so the drawn
 * content trails the gesture a little. This composable keeps no gesture state of its own.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

// Pinch zooms the container, dragging moves it; both are animated
@Composable
fun FengShuiCompassScrollScaleView(
    viewModel: FengShuiCompassViewModel,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    containerView: @Composable () -> Unit
) {
    // This value is used in dp for both sides, so 400 gives a 400 x 400 dp square whatever the
    // parent's constraints.
    val squarePanSize = viewModel.squarePanSize
    val s by animateFloatAsState(
        label = "scale",
        targetValue = viewModel.containnerScale
    )
    val offset by animateIntOffsetAsState(label = "offset", targetValue = viewModel.offset)
    // The rotation change is received but never passed on, so the content does not turn.
    val state = rememberTransformableState { zoomChange, panChange, rotationChange ->
        viewModel.toggleZoomByTwoFinger(zoomChange)
        viewModel.moveOffset(panChange)
    }
    // The black background is drawn before scale, so it keeps its size. Scale comes before offset,
    // so the offset is applied inside the scaled layer. For example, an offset of 10 px at s = 2
    // moves the content 20 px on screen.
    Box(
        Modifier
            .then(modifier)
            .requiredSize(squarePanSize.dp, squarePanSize.dp)
            .background(backgroundColor)
            .scale(s)
            .offset { offset }
            .transformable(state = state, lockRotationOnZoomPan = false),
        contentAlignment = Alignment.Center,
    ) {
        containerView()
    }
}
