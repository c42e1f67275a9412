/*
 * Draws a zoomable, pannable compass of concentric rings, each marking one unit of the current
 * time or calendar, under a top bar whose back arrow pops the navigation stack. TimeCompassScreen
 * gets the shared TimeCompassViewModel and hands it to the content, which lays the rings out from
 * the outer edge inwards inside CompassScrollScaleView. That wrapper turns two-finger gestures
 * into view-model calls, then animates the scale and offset the view model holds. The ring layout
 * and the gesture wrapper both read the view model's panSize, so the ring radii follow the box
 * size.
 */
package com.landalia.fengshuicompass.timecompass

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView

@Composable
fun TimeCompassScreen(
    navHostController: NavHostController
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the compass
    // state outlives recomposition and configuration changes.
    val screenViewModel: TimeCompassViewModel = viewModel()
    // The content lambda's padding (it) goes on to the content so the compass starts below the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "TimeCompass", color = Color.White)
                },
                navigationIcon = {
                    IconButton(
                        onClick = { navHostController.popBackStack() },
                        content = {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                        }
                    )
                },
                backgroundColor = MaterialTheme.colors.primary
            )
        },
        content = {
            TimeCompassContentScreen(
                viewModel = screenViewModel,
                modifier = Modifier.padding(it)
            )
        }
    )
}

/**
 * Stacks the rings, then a centre disc with the year, then the banner ad; rings and ad share one
 * full-size Box.
 */
@Composable
fun TimeCompassContentScreen(
    viewModel: TimeCompassViewModel,
    modifier: Modifier
) {

    Box(modifier = modifier.fillMaxSize()) {
        CompassScrollScaleView(viewModel) {

            // Rings are drawn from the outside in, each one starting where the previous one ended.
            var currentRadius = viewModel.panSize / 2f
            // Every ring is 25 wide except the image ring, which is 40, so the rings use up 14 ×
            // 25 + 40 = 390 of the radius. For example, panSize 1000 starts at 500 and leaves 110
            // for the centre disc.
            var nextRadius = currentRadius - 25f
            // Each background gets its own count (60, 24, 12, 30, 31 or 7), drawn with the same
            // two radii as the labelled ring that follows it.
            TimeCompassBackgroundView(currentRadius, nextRadius, 60)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.secondDataSource, viewModel.second)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 60)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.minuteDataSource, viewModel.minute)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 60)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.jiaZiDataSource, viewModel.jiaZi)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 24)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.hourDataSource, viewModel.hour)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 12)
            // This ring and the next both take chineseHour, so they always point at the same index
            // of their two data sources.
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.zhuLiuDataSource, viewModel.chineseHour)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 12)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.chineseHourDataSource, viewModel.chineseHour)


            currentRadius = nextRadius
            // A wider band than the others, for the moon images below. Subtracting the Int 40 from
            // a Float keeps nextRadius a Float.
            nextRadius = currentRadius - 40
            TimeCompassBackgroundView(currentRadius, nextRadius, 30)
            // This ring and the next two are all driven by chineseDay, so the moon image, phase
            // name and day label stay in step.
            TimeCompassCircleImageView(currentRadius, nextRadius, TimeCompassManager.moonImageDataSource, viewModel.chineseDay)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 30)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.moonPhaseDataSource, viewModel.chineseDay)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 30)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.chineseDayDataSource, viewModel.chineseDay)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 31)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.dayDataSource, viewModel.day)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 24)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.jieQiDataSource, viewModel.jieQi)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 12)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.chineseMonthDataSource, viewModel.chineseMonth)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 12)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.monthDataSource, viewModel.month)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 12)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.shengXiaoDataSource, viewModel.shengXiao)

            currentRadius = nextRadius
            nextRadius = currentRadius - 25f
            TimeCompassBackgroundView(currentRadius, nextRadius, 7)
            TimeCompassCircleView(currentRadius, nextRadius, TimeCompassManager.weekDayDataSource, viewModel.weekday)

            // The disc gets the inner edge of the last ring as its radius, so it fills whatever
            // the rings leave.
            CircleView(nextRadius)
            // The year text is centred over the disc because the wrapper Box uses Alignment.Center
            // for all its children.
            Text(
                text = viewModel.year.toString(),
                color = Color.White,
                style = MaterialTheme.typography.h4)

        }
        // Drawn after the compass, so within this Box it sits above the compass where they
        // overlap.
        AdMobBannerView()
    }
}

/**
 * Sends gestures to the view model and reads back its scale and offset, so the view model stays
 * the only owner of zoom and pan.
 */
@Composable
private fun CompassScrollScaleView(
    viewModel: TimeCompassViewModel,
    content: @Composable () -> Unit
) {
    val panSize = viewModel.panSize
    // Animating the target turns each jump in the view model's scale into a smooth change.
    val containnerScale by animateFloatAsState(
        targetValue = viewModel.containnerScale,
        label = "scale"
    )
    // Kept as State and read only inside the offset lambda, so a moving offset changes placement
    // without recomposing the rings.
    val offset = animateIntOffsetAsState(
        targetValue = viewModel.offset,
        label = "offset"
    )

    // Each event passes a zoom factor (1 means no change) and a pan delta. The rotation argument
    // is dropped, so the compass never turns by gesture.
    val state = rememberTransformableState { zoomChange, offsetChange, _ ->
        viewModel.toggleZoomByTwoFinger(zoomChange)
        viewModel.moveOffset(offsetChange)
    }
    // Modifier order matters here. requiredSize fixes the box at panSize dp whatever the parent
    // allows. The black background is drawn outside scale, so it stays the same size while the
    // content scales. The offset is applied after scale, so the pan distance is scaled as well.
    Box(
        modifier = Modifier
            .requiredSize(panSize.dp, panSize.dp)
            .background(Color.Black)
            .scale(containnerScale)
            .offset { offset.value }
            .transformable(state = state, lockRotationOnZoomPan = false),
        contentAlignment = Alignment.Center,
        content = { content() }
    )
}
