/*
 * Builds the water twelve-stage compass screen: a scaffold with a top bar, and a content area that
 * layers a ring-stacked compass under a HUD, an explain button and a layer-info panel. The screen
 * and its ring container each call viewModel() with no key, so both get the same
 * FengShuiCompassViewModel from the nearest owner. The content sets up that view model once and
 * ties the CompassManager observer to the screen's lifecycle. The container reads the current
 * compass colors and sizes, then stacks concentric rings, each defined as an outer and inner
 * radius taken as fractions of maxRadius.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.ExplainButtonView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Long60View
import com.landalia.fengshuicompass.composeviews.Long72View
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.composeviews.ZhangShen12ShuiView
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun Shui12ChangShengPanScreen(navHostController: NavHostController) {
    val viewModel:FengShuiCompassViewModel = viewModel()
    // Runs during composition, so each recomposition assigns the screen value again.
    viewModel.screen = Screen.Shui12ChangShengPanScreen
    Scaffold(
        topBar = { MyFengshuiTopAppBar(navHostController, viewModel, stringResource(R.string.Shui12ChangShengPan)) },
        content = {
                paddingValues -> Shui12ChangShengPanContentScreen(viewModel, Modifier.padding(paddingValues), navHostController)
        }
    )
}

@Composable
fun Shui12ChangShengPanContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier, navHostController: NavHostController) {
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // LaunchedEffect(Unit) starts once when the content enters composition, so initPanSize is set
    // after the first composition, not before it.
    LaunchedEffect(Unit) {
        viewModel.initPanSize = 400f
    }
    // setup runs before addObserver because adding an observer replays the lifecycle events up to
    // the owner's current state. Removing the observer in onDispose keeps CompassManager from
    // outliving this screen.
    DisposableEffect(Unit) {
        viewModel.setup(context)

        owner.lifecycle.addObserver(CompassManager)
        onDispose {
            owner.lifecycle.removeObserver(CompassManager)
        }
    }

    Surface(modifier) {
        // Box children draw in order, so the HUD, explain button and layer info are drawn over the
        // scalable compass.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            FengShuiCompassScrollScaleView(viewModel = viewModel) {
                Shui12ChangShengContainerView()
            }

            FengShuiCompassHudView(viewModel = viewModel)

            ExplainButtonView(viewModel = viewModel, navHostController = navHostController)

            FengShuiCompassLayersInfoView(viewModel = viewModel)
        }
    }
}


@Composable
private fun Shui12ChangShengContainerView() {
    val viewModel:FengShuiCompassViewModel = viewModel()
    val maxRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize

    // The colors are read from FengShuiLuoPanManager on each composition of this container, not
    // once.
    val currentTextColor: Color = FengShuiLuoPanManager.currentLuoPanTextColor
    val currentCircleViewFillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
    val currentBackgroundColor: Color = FengShuiLuoPanManager.currentLuoPanBackgroundColor

    Box(contentAlignment = Alignment.Center) {
        // The empty Card only provides the square background behind the rings.
        Card(
            modifier = Modifier
                .requiredSize(squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = currentBackgroundColor,
            elevation = 4.dp
        ) { }

        // Each ring starts 2 below the previous ring's inner edge and is 0.06, 0.02 or 0.08 of
        // maxRadius wide. For maxRadius 200, the degree ring spans 200 to 188, the indicator 186
        // to 184 and the twelve-stage ring 182 to 168.
        FengShuiCompassRotationCircleContainerView(viewModel = viewModel, radius = maxRadius, fillColor = currentCircleViewFillColor) {
            CircleDegreeView(maxRadius, maxRadius - maxRadius * 0.06f, strokeColor = currentTextColor)
            CircleZhengJianXiangDegreeIndicatorView(maxRadius - maxRadius * 0.06f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f, strokeColor = currentTextColor, scopeAngleDegree = 7.5)
            ZhangShen12ShuiView(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f, strokeColor = currentTextColor, fillColor = currentCircleViewFillColor)
            // The three Mountain24View rings differ only by type and radius: TianPan spans 0.84 to
            // 0.76, RenPan 0.70 to 0.62 and DiPan 0.54 to 0.46 of maxRadius, each less 2 on the
            // outer edge.
            Mountain24View(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f, type = Mountain24Type.TianPan, school = Mountain24School.SanHe, strokeColor = currentTextColor)
            Long60View(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f, strokeColor = currentTextColor)
            Mountain24View(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f, type = Mountain24Type.RenPan, school = Mountain24School.SanHe, strokeColor = currentTextColor)
            Long72View(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - maxRadius * 0.08f, strokeColor = currentTextColor, vertical = true)
            Mountain24View(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - maxRadius * 0.08f - 2, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f, type = Mountain24Type.DiPan, school = Mountain24School.SanHe, strokeColor = currentTextColor)
            // Unlike the rings above it, DirectionView's outer radius has no 2 subtracted, so it
            // starts right at the DiPan inner edge, 0.46 of maxRadius.
            DirectionView(maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f, maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f, strokeColor = currentTextColor)
            // distance is 0.38 of maxRadius, which is 76 when maxRadius is 200. The remaining
            // inner rings are measured from it.
            val distance = maxRadius - maxRadius * 0.06f - maxRadius * 0.02f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.06f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f
            BaGuaHouTianTextView(distance - 2, distance - maxRadius * 0.08f, strokeColor = currentTextColor)
            // The bagua spans 0.30 to 0.22 of maxRadius, and the gradienter and north pointer
            // below reuse 0.22 as their outer size.
            BaGuaView(distance - maxRadius * 0.08f, distance - maxRadius * 0.08f - maxRadius * 0.08f, strokeColor = currentTextColor, baGuaType = BaGuaType.HouTian, yaoType = YaoType.Arc)

            // The taiji has radius 0.08 of maxRadius and sits inside the north pointer's inner
            // edge at 0.14.
            TaijiView(maxRadius * 0.08f, R.drawable.taiji_red)
            GradienterView(distance - maxRadius * 0.08f - maxRadius * 0.08f, fillColor = currentTextColor)

            // The north pointer is the last child, so it draws over the taiji and gradienter.
            NorthPointerView(distance - maxRadius * 0.08f - maxRadius * 0.08f, distance - maxRadius * 0.08f - maxRadius * 0.08f - maxRadius * 0.08f, strokeColor = currentTextColor)
        }

        // 中心十字线
        CrossLineView()
    }
}
