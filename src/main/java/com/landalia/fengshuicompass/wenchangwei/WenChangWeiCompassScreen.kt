/*
 * Builds the Wen Chang Wei compass screen in Jetpack Compose. A scaffold with a top bar wraps
 * content that configures the shared view model, attaches the compass manager to the lifecycle,
 * and stacks a scrollable, scalable compass, layer info and a banner ad. The compass view places a
 * square card behind a rotation container, inside which ring views are laid out from the view
 * model's maximum radius inward. Each ring's inner radius is the next ring's outer radius. One
 * view model instance is passed down through all three composables.
 */
package com.landalia.fengshuicompass.wenchangwei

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
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun WenChangWeiCompassScreen(navHostController: NavHostController) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // This runs on every recomposition, not only the first, and writes to the same view model that
    // the top bar and content receive.
    viewModel.screen = Screen.WenChangWeiCompassScreen
    Scaffold(topBar = {
        MyFengshuiTopAppBar(
            navHostController = navHostController,
            viewModel = viewModel,
            title = stringResource(id = R.string.WenChangWei_Simple)
        )
    }) {
        // The scaffold's padding value is applied so the content is laid out below the top bar
        // rather than under it.
        WenChangWeiCompassContentScreen(viewModel = viewModel, navHostController = navHostController, Modifier.padding(it))
    }
}

@Composable
fun WenChangWeiCompassContentScreen(viewModel: FengShuiCompassViewModel, navHostController: NavHostController, modifier: Modifier) {
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // A Unit key makes this run once each time the content enters composition, not on
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.initPanSize = 220f
    }
    // Setup and observer registration happen once per entry into composition. onDispose removes
    // the observer so the compass manager stops receiving events from this owner's lifecycle after
    // the screen leaves.
    DisposableEffect(key1 = Unit) {
        viewModel.setup(context)
        owner.lifecycle.addObserver(CompassManager)
        onDispose {
            owner.lifecycle.removeObserver(CompassManager)
        }
    }
    Surface(modifier = modifier) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The compass is passed as the wrapper's trailing content. The layer info and the ad
            // come later in the Box, so they are drawn over it.
            FengShuiCompassScrollScaleView(viewModel = viewModel, backgroundColor = Color.Transparent) {
                WenChangWeiCompassContainerView(viewModel = viewModel)
            }
            FengShuiCompassLayersInfoView(viewModel)
            AdMobBannerView()
        }
    }
}

@Composable
private fun WenChangWeiCompassContainerView(viewModel: FengShuiCompassViewModel) {
    // Clears the view model's layer info once when this view enters composition.
    LaunchedEffect(key1 = Unit) {
        viewModel.clearLayerInfo()
    }
    val maxRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize
    // The three colours are read from the luo pan manager during composition and passed to the
    // card and to every ring.
    val textColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val fillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val backgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor

    Box(contentAlignment = Alignment.Center) {
        // requiredSize fixes the card at squarePanSize dp even if the parent's constraints are
        // smaller. Its content is the empty composable.
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = backgroundColor,
            elevation = 4.dp,
            content = WenChangWeiCompassScreenContents.empty
        )
        FengShuiCompassRotationCircleContainerView(viewModel = viewModel, radius = maxRadius, fillColor = fillColor) {
            // Each ring is 12% of the outer radius narrower than the one around it
            val liuNianWenChangRadius = maxRadius - maxRadius * 0.12f
            val benMingWenChangRadius = liuNianWenChangRadius - maxRadius * 0.12f
            val zhuZhaiWenChangRadius = benMingWenChangRadius - maxRadius * 0.12f
            val dirRadius = zhuZhaiWenChangRadius - maxRadius * 0.12f
            val baGuaRadius = dirRadius - maxRadius * 0.12f
            val tianDiRadius = baGuaRadius - maxRadius * 0.12f
            // The north ring's step is 16% rather than 12%. With maxRadius 200 the radii run 176,
            // 152, 128, 104, 80, 56 and then 24.
            val northRadius = tianDiRadius - maxRadius * 0.16f
            // The taiji radius does not chain from the rings. It is always 14% of maxRadius, so 28
            // for a maxRadius of 200.
            val taijiRadius = maxRadius * 0.14f

            CircleDegreeView(outerRadius = maxRadius, innerRadius = liuNianWenChangRadius, strokeColor = textColor)
            // Subtracting 2 from some outer radii pulls those rings slightly in from the ring
            // around them.
            LiuNianWenChangView(liuNianWenChangRadius - 2, benMingWenChangRadius, textColor)
            BenMingWenChangView(benMingWenChangRadius, zhuZhaiWenChangRadius, textColor)
            // This view takes Dp values, so the same float radii are converted here, unlike its
            // neighbours.
            ZhuZhaiWenChangView((zhuZhaiWenChangRadius - 2).dp, dirRadius.dp, textColor)
            DirectionView(dirRadius, baGuaRadius, textColor)
            BaGuaHouTianTextView(baGuaRadius - 2, tianDiRadius, textColor)
            TaijiView(taijiRadius, R.drawable.taiji_red)
            GradienterView(tianDiRadius, textColor)
            // The gradienter and the north pointer share tianDiRadius, so both sit inside the
            // bagua ring.
            NorthPointerView(tianDiRadius, northRadius, textColor)
        }
        // Placed after the rotation container in the Box, so it is drawn over the compass and is
        // not part of the container's content.
        CrossLineView()
    }
}
