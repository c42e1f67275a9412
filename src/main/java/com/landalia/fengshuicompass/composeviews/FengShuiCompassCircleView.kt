/*
 * Draws the circular layers of a compass with Compose. One composable draws an empty circle,
 * either filled or outlined. The other two are circular boxes that clip caller content and center
 * it: one turns it by the view model's rotateDegree, and the other lets the user pinch-zoom and
 * drag it. All three size themselves to twice the given radius in dp.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.roundToInt

@Composable
fun FengShuiCompassCircleView(
    circleViewType: CirCleViewType,
    radius: Float,
    strokeColor: Color,
    fillColor: Color
) {
    // Holds the diameter, so a radius of 50f gives a 100 dp square that the clip turns into a
    // circle.
    val radiusDp = 2 * radius
    // Fill draws a solid disc in fillColor; every other type draws only the outline.
    if (circleViewType == CirCleViewType.Fill) {
        Card(
            modifier = Modifier
                .size(radiusDp.dp, radiusDp.dp)
                .clip(CircleShape)
                .background(fillColor),
            backgroundColor = fillColor,
            elevation = 4.dp
        ) {

        }
    } else {
        // The outline is a 1 dp border in strokeColor along the same circle shape, and the Card
        // keeps its default background.
        Card(
            modifier = Modifier
                .size(radiusDp.dp, radiusDp.dp)
                .clip(CircleShape)
                .border(1.dp, strokeColor, CircleShape),
            elevation = 4.dp
        ) {

        }
    }
}

@Composable
fun FengShuiCompassRotationCircleContainerView(viewModel: FengShuiCompassViewModel, radius: Float, fillColor: Color, content: @Composable () -> Unit) {
    val radiusDp = 2 * radius
    // The rotation comes after the clip, so the clipped circle and its content turn together
    // around the box center.
    Box(
        modifier = Modifier
            .requiredSize(radiusDp.dp, radiusDp.dp)
            .background(Color.Transparent)
            .clip(CircleShape)
            .rotate(viewModel.rotateDegree),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Composable
fun FengShuiCompassTransformCircleContainerView(radius: Float, content: @Composable () -> Unit) {
    val radiusDp = 2 * radius
    // remember keeps the pan and zoom across recompositions, starting at no offset and scale 1.
    val offsetState = remember { mutableStateOf(Offset.Zero) }
    val scaleState = remember { mutableStateOf(1f) }
    // Pinch zooms the circle, dragging pans it; rotation is ignored.
    val state = rememberTransformableState { zoomChange, panChange, _ ->
        scaleState.value *= zoomChange
        // Zoom multiplies while pan adds up, so two pinches of 1.5 give a scale of 2.25.
        offsetState.value += panChange
    }
    Box(modifier = Modifier
        .requiredSize(radiusDp.dp, radiusDp.dp)
        .background(Color.Transparent)
        .clip(CircleShape)
        .scale(scaleState.value)
        .offset { IntOffset(offsetState.value.x.roundToInt(), offsetState.value.y.roundToInt()) }
        .transformable(state = state),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
