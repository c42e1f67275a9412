/*
 * Builds a feng shui compass screen: a Scaffold with a top bar hosts a content screen that wires
 * up the view model and the compass lifecycle observer, then stacks a scalable dial, a layer info
 * overlay and a bottom title. The dial is a square background card under a set of concentric rings
 * whose radii are all derived from model.maxRadius, with a cross line on top. A single view model
 * instance is passed down through every composable, so pan size, radius and layer info are shared
 * state.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaZhaiJiXiongView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiBaZhai
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun BaZhaiJinxCompassScreen(navHostController: NavHostController) {
	val model: FengShuiCompassViewModel = viewModel()

	Scaffold(
		topBar = {
			MyFengshuiTopAppBar(navHostController, model, stringResource(id = R.string.BaZhaiJinx))
		},
		content = { paddingValues ->
			BaZhaiJinxCompassContentScreen(model, Modifier.padding(paddingValues))
		}
	)
}

@Composable
fun BaZhaiJinxCompassContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier) {
	val lifecycleOwner = LocalLifecycleOwner.current
	val context = LocalContext.current

	// Keyed on Unit, so the initial pan size of 180 is set once when this screen enters
	// composition, not on each recomposition.
	LaunchedEffect(key1 = Unit) {
		viewModel.setInitPanSize(180f)
	}

	// Setup and observer registration also run once per entry into composition. onDispose removes
	// the observer so the shared CompassManager object stops getting events from this lifecycle
	// owner once the screen is gone.
	DisposableEffect(key1 = Unit) {
		viewModel.setup(context)
		lifecycleOwner.lifecycle.addObserver(CompassManager)
		onDispose {
			lifecycleOwner.lifecycle.removeObserver(CompassManager)
		}
	}

	Surface(modifier = modifier) {
		// Children of this centered Box are stacked in order, so the two info views are drawn over
		// the dial.
		Box(modifier = Modifier.fillMaxSize(), Alignment.Center) {
			FengShuiCompassScrollScaleView(
				viewModel = viewModel,
			) {
				BaZhaiJinxCompassContainerView(viewModel)
			}

			FengShuiCompassLayersInfoView(viewModel = viewModel)
			BaiZhaiJinxInfoView(viewModel = viewModel)
		}
	}
}

@Composable
fun BaiZhaiJinxInfoView(viewModel: FengShuiCompassViewModel) {
	val currentBaZhaiTitle = FengShuiBaZhai.currentBaZhaiTitle

	// A full-size Column with Bottom arrangement pins the title to the bottom, and the trailing
	// 100.dp Spacer lifts it above the bottom edge.
	Column(
		modifier = Modifier.fillMaxSize(),
		verticalArrangement = Arrangement.Bottom,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Text(
			text = currentBaZhaiTitle,
			modifier = Modifier.padding(8.dp),
			textAlign = TextAlign.Center,
			maxLines = 6,
			style = MaterialTheme.typography.h5
		)

		Spacer(modifier = Modifier.height(100.dp))
	}
}


@Composable
private fun BaZhaiJinxCompassContainerView(
	model: FengShuiCompassViewModel
) {
	// Clears layer info once, when the dial first composes, rather than on every recomposition.
	LaunchedEffect(key1 = Unit) {
		model.clearLayerInfo()
	}

	val maxRadius = model.maxRadius
	val squarePanSize = model.squarePanSize

	val fillColor = FengShuiLuoPanManager.currentLuoPanFillColor
	val textColor = FengShuiLuoPanManager.currentLuoPanTextColor
	val backgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor

	Box(
		contentAlignment = Alignment.Center
	) {
		// The card only sizes and colors a square background behind the round dial; its size comes
		// from squarePanSize, not from maxRadius.
		Card(
			modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
			shape = MaterialTheme.shapes.medium,
			backgroundColor = backgroundColor,
			elevation = 4.dp
		) {
			//这是一块背景,什么都不用填充
		}

		// Each ring's inner radius is the next ring's outer radius, all in fractions of maxRadius.
		// For example, with maxRadius 100 the radii are 86, 70, 50, 35 and 20, and the taiji has
		// radius 10. The 2f subtracted from some outer radii leaves a small gap between
		// neighbouring rings.
		FengShuiCompassRotationCircleContainerView(
			viewModel = model,
			radius = maxRadius,
			fillColor = fillColor,
			content = {
				val firstHaloRadius = maxRadius - 0.14f * maxRadius
				CircleDegreeView(
					outerRadius = maxRadius,
					innerRadius = firstHaloRadius,
					strokeColor = textColor
				)

				//地盘24山
				val secondHaloRadius = firstHaloRadius - 0.16f * maxRadius
				Mountain24View(
					outerRadius = firstHaloRadius - 2f,
					innerRadius = secondHaloRadius,
					type = Mountain24Type.DiPan,
					school = Mountain24School.SanHe,
					strokeColor = textColor
				)

				val thirdHaloRadius = secondHaloRadius - 0.2f * maxRadius
				BaZhaiJiXiongView(
					outerRadius = secondHaloRadius - 2f,
					innerRadius = thirdHaloRadius,
					strokeColor = textColor
				)

				val fourthHaloRadius = thirdHaloRadius - 0.15f * maxRadius
				DirectionView(
					outerRadius = thirdHaloRadius,
					innerRadius = fourthHaloRadius,
					strokeColor = textColor
				)

				TaijiView(radius = 0.1f * maxRadius, R.drawable.taiji_red)

				val middleCircleRadius = fourthHaloRadius - 0.15f * maxRadius
				GradienterView(
					radius = fourthHaloRadius,
					fillColor = textColor
				)
				NorthPointerView(
					outerRadius = fourthHaloRadius,
					innerRadius = middleCircleRadius,
					strokeColor = textColor
				)
			},
		)

		// The cross line sits outside the rotation container, so any rotation that container
		// applies does not reach it, and as the last Box child it is drawn over the dial.
		CrossLineView()
	}
}
