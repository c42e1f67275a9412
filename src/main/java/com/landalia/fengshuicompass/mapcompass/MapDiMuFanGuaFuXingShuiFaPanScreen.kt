/*
 * Builds a map-compass screen: a rotating stack of concentric rings drawn over a transparent
 * background inside a scroll-and-scale container, with a HUD on top. The screen composable records
 * itself and a starting size on the shared view model once, then hosts the ring container. The
 * container reads maxRadius and rotateDegree from the same view model. Each ring's outer radius is
 * the previous ring's inner radius, so the rings nest without overlapping.
 */
package com.landalia.fengshuicompass.mapcompass

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DiMuFanGuaView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.FuXingShuiFaView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.picturecompass.PictureHudView
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun MapDiMuFanGuaFuXingShuiFaPanScreen(viewModel: FengShuiCompassViewModel) {
    // Keyed on Unit, so this runs once when the screen enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.screen = Screen.DiMuFanGuaFuXingShuiFaPanScreen
        viewModel.initPanSize = 500f
    }

    Surface(color = Color.Transparent) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Content inside this lambda is stacked in order, so the cross lines are drawn over
            // the compass rings.
            FengShuiCompassScrollScaleView(
                viewModel,
                backgroundColor = Color.Transparent
            ) {
                DiMuFanGuaFuXingShuiFaPictureMapContainerView(viewModel)

                CrossLineView()
            }

            // Placed after the scroll-and-scale view in the full-size Box, so the HUD draws on top
            // of it and sits outside its content lambda.
            PictureHudView(viewModel)
        }
    }
}

@Composable
fun DiMuFanGuaFuXingShuiFaPictureMapContainerView(viewModel: FengShuiCompassViewModel) {
    // The outline diameter is twice maxRadius, read as dp; a maxRadius of 100 gives a 200.dp
    // circle.
    val viewSize = (viewModel.maxRadius * 2).dp
    val lineColor = Color.Black
    val fillColor = Color.Transparent

    // Rotating this outer Box turns every ring, the Taiji, the gradienter and the north pointer
    // together by the same angle.
    Box(
        modifier = Modifier.rotate(viewModel.rotateDegree),
        contentAlignment = Alignment.Center
    ) {
        // Empty box whose only job is to draw a 1.dp circular outline at the full compass radius.
        Box(
            modifier = Modifier
                .requiredSize(viewSize)
                .clip(CircleShape)
                .border(width = 1.dp, color = lineColor, shape = CircleShape),
            contentAlignment = Alignment.TopStart
        ) {}

        // Each step below subtracts a fraction of maxRadius. With maxRadius 100, the ring bands
        // run 100 to 94, 94 to 84, 84 to 74, 74 to 64, 64 to 54, 54 to 46, 46 to 36 and 36 to 26.
        // That leaves 26 for the centre views.
        var outerCircleRadius = viewModel.maxRadius
        var innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.06f
        CircleDegreeView(
            outerCircleRadius,
            innerCircleRadius,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.1f
        FuXingShuiFaView(
            outerCircleRadius,
            innerCircleRadius,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.1f
        // Outer radius starts 2 units inside the shared boundary. The next ring still starts from
        // the unshifted innerCircleRadius, so only this ring's outer edge moves.
        Mountain24View(
            outerRadius = outerCircleRadius - 2,
            innerRadius = innerCircleRadius,
            Mountain24Type.TianPan,
            school = Mountain24School.SanHe,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.1f
        DiMuFanGuaView(
            outerCircleRadius,
            innerCircleRadius,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.1f
        Mountain24View(
            outerRadius = outerCircleRadius - 2,
            innerRadius = innerCircleRadius,
            Mountain24Type.DiPan,
            school = Mountain24School.SanHe,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.08f
        DirectionView(
            outerCircleRadius,
            innerCircleRadius,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.1f
        BaGuaHouTianTextView(
            outerCircleRadius - 2,
            innerCircleRadius,
            lineColor,
            fillColor
        )

        outerCircleRadius = innerCircleRadius
        innerCircleRadius = outerCircleRadius - viewModel.maxRadius * 0.1f
        BaGuaView(
            outerCircleRadius,
            innerCircleRadius,
            lineColor,
            BaGuaType.HouTian,
            YaoType.Arc,
            fillColor
        )

        // Sized from maxRadius directly rather than from the running radii; at maxRadius 100 its
        // radius is 8, inside the 26 left after the last ring.
        TaijiView(
            radius = viewModel.maxRadius * 0.08f,
            R.drawable.taiji_red
        )

        // Uses the innermost remaining radius, 26 when maxRadius is 100; drawn after the Taiji, so
        // it lies over it.
        GradienterView(
            radius = innerCircleRadius,
            fillColor = lineColor
        )

        // Spans from that same radius inward by 0.08 of maxRadius, 26 to 18 when maxRadius is 100,
        // and draws last, on top of everything else in the rotated Box.
        NorthPointerView(
            outerRadius = innerCircleRadius,
            innerRadius = innerCircleRadius - viewModel.maxRadius * 0.08f,
            strokeColor = lineColor
        )
    }
}
