/*
 * Draws the Long Men Ba Ju compass screen: a scaffold with a top bar wraps a content area that
 * starts compass sensing and stacks a zoomable dial under HUD and layer-info overlays. The screen
 * and the dial each call viewModel() in the same owner, so both get one shared
 * FengShuiCompassViewModel. The dial is a square card with concentric rings on top, built from the
 * outside in: each ring's inner radius becomes the next ring's outer radius, and each ring's width
 * is a fraction of maxRadius. A cross line is drawn last and sits outside the rotating container.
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
import com.landalia.fengshuicompass.composeviews.BaGuaXianTianTextView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.LongMenBaJuView
import com.landalia.fengshuicompass.composeviews.LuoShuSuView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 *  龙门八局专用罗盘
 */

@Composable
fun LongMenBaJuPanScreen(
    navHostController: NavHostController
) {
    val compassViewModel: FengShuiCompassViewModel = viewModel()
    // This runs on every recomposition of the screen, so the shared view model always names this
    // screen while it is shown.
    compassViewModel.screen = Screen.LongMenBaJuPanScreen
    Scaffold(
        topBar = {
            MyFengshuiTopAppBar(
                navHostController = navHostController,
                viewModel = compassViewModel,
                title = stringResource(R.string.LongMenBaJu)
            )
        },
    ){contentPadding ->
        LongMenBaJuPanContentScreen(
            viewModel = compassViewModel,
            modifier = Modifier.padding(contentPadding)
        )
    }
}

@Composable
fun LongMenBaJuPanContentScreen(
    viewModel: FengShuiCompassViewModel,
    modifier: Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val activity = LocalContext.current
    // The Unit key runs this once, when the content enters composition, and does not run it again
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.initPanSize = 300f
    }
    // setup must run before CompassManager is registered, so the view model is ready when
    // lifecycle callbacks start. onDispose removes the observer so CompassManager is not kept
    // attached to this lifecycle after the screen leaves.
    DisposableEffect(Unit) {
        viewModel.setup(activity)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }
    Surface(
        modifier = modifier,
    ) {
        // Box draws its children in order, so the HUD and layer-info views paint over the scalable
        // dial.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            FengShuiCompassScrollScaleView(viewModel = viewModel) {
                LongMenBaJuPanContainerView()
            }
            FengShuiCompassHudView(viewModel = viewModel)
            FengShuiCompassLayersInfoView(viewModel = viewModel)
        }
    }
}

@Composable
private fun LongMenBaJuPanContainerView() {
    // This gets the same view model instance that the screen created, because viewModel() with no
    // key resolves within the same owner.
    val compassViewModel: FengShuiCompassViewModel = viewModel()
    val radius = compassViewModel.maxRadius
    val squarePanSize = compassViewModel.squarePanSize
    val fontColorTheme =  FengShuiLuoPanManager.currentLuoPanTextColor
    val lineColorTheme = FengShuiLuoPanManager.currentLuoPanFillColor
    val cardBackgroundColorTheme = FengShuiLuoPanManager.currentLuoPanBackgroundColor
    Box(contentAlignment = Alignment.Center) {
        // The empty card only supplies the square themed background behind the rings. requiredSize
        // keeps it at squarePanSize even when the parent's constraints are smaller.
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = cardBackgroundColorTheme,
            elevation = 4.dp,
        ) {

        }
        // Everything inside this lambda is drawn in the rotating container. CrossLineView, after
        // it, stays fixed.
        FengShuiCompassRotationCircleContainerView(
            compassViewModel,
            radius,
            lineColorTheme,
        ) {
            val northPointerWidth = 2f
            val degreeNorm = 0.06f
            // Each ring subtracts norm × radius from the previous inner edge. With radius 150,
            // this ring spans 150 to 141 and the next spans 141 to 129.
            val degreeViewRadius = radius - radius * degreeNorm
            CircleDegreeView(
                outerRadius = radius,
                innerRadius = degreeViewRadius,
                strokeColor = fontColorTheme
            )
            val directionNorm = 0.08f
            val directionViewRadius = degreeViewRadius - radius * directionNorm
            DirectionView(
                outerRadius = degreeViewRadius,
                innerRadius = directionViewRadius,
                strokeColor = fontColorTheme
            )
            // 龙门八局
            val longmenbajuNorm = 0.10f
            // The 0.10 norm gives this ring 0.10 × radius of width. With radius 150, it spans 129
            // to 114.
            val longmenbajuViewRadius = directionViewRadius - radius * longmenbajuNorm
            LongMenBaJuView(
                outerRadius = directionViewRadius,
                innerRadius = longmenbajuViewRadius,
                strokeColor = fontColorTheme
            )
            val mountain24Norm = 0.08f
            val mountain24ViewRadius = longmenbajuViewRadius - radius * mountain24Norm
            // The outer edge is pulled in by northPointerWidth (2). With radius 150, the ring runs
            // from 112 to 102 and leaves a 2-unit gap below the ring above. The same inset is used
            // on the two text rings that follow.
            Mountain24View(
                outerRadius = longmenbajuViewRadius - northPointerWidth,
                innerRadius = mountain24ViewRadius,
                type = Mountain24Type.DiPan,
                school = Mountain24School.SanYuan,
                strokeColor = fontColorTheme,
            )
            val houTianTextNorm = 0.08f
            val houTianTextViewRadius = mountain24ViewRadius - radius * houTianTextNorm
            BaGuaHouTianTextView(
                outerRadius = mountain24ViewRadius - northPointerWidth,
                innerRadius = houTianTextViewRadius,
                strokeColor = fontColorTheme
            )
            val baGuaNumberNorm = 0.08f
            val baGuaNumberViewRadius = houTianTextViewRadius - radius * baGuaNumberNorm
            // The later-heaven trigrams are drawn with YaoType.Arc. The early-heaven ring further
            // in uses YaoType.Line. With radius 150, this ring spans 90 to 78.
            BaGuaView(
                outerRadius = houTianTextViewRadius,
                innerRadius = baGuaNumberViewRadius,
                strokeColor = fontColorTheme,
                baGuaType = BaGuaType.HouTian,
                yaoType = YaoType.Arc,
            )
            // 洛书锁
            val luoshusuNorm = 0.07f
            // With radius 150, this ring spans 78 to 67.5.
            val luoshusuRadius = baGuaNumberViewRadius - radius * luoshusuNorm
            LuoShuSuView(
                outerRadius = baGuaNumberViewRadius,
                innerRadius = luoshusuRadius,
                strokeColor = fontColorTheme,
            )
            val xianTianNorm = 0.08f
            val xianTianTextViewRadius = luoshusuRadius - radius * xianTianNorm
            BaGuaXianTianTextView(
                outerRadius = luoshusuRadius - northPointerWidth,
                innerRadius = xianTianTextViewRadius,
                strokeColor = fontColorTheme
            )
            val xianTianNorm2 = 0.10f
            // After ten steps the rings reach 0.27 × radius, which is 40.5 for radius 150. The
            // total of the norms must stay below 1, or inner radii go negative.
            val xianTianNumberViewRadius = xianTianTextViewRadius - radius * xianTianNorm2
            BaGuaView(
                outerRadius = xianTianTextViewRadius,
                innerRadius = xianTianNumberViewRadius,
                strokeColor = fontColorTheme,
                baGuaType = BaGuaType.XianTian,
                yaoType = YaoType.Line,
            )
            // The taiji radius is 0.08 × radius (12 for radius 150), which is independent of the
            // ring chain. It sits inside nearCircleR, which is 0.17 × radius.
            TaijiView(
                radius = radius * 0.08f,
                imageResId = R.drawable.taiji_red
            )
            val empty = 0.10f
            // nearCircleR leaves a further 0.10 × radius band inside the last ring. For radius
            // 150, that is 40.5 − 15 = 25.5. It is passed to NorthPointerView as its second
            // radius.
            val nearCircleR = xianTianNumberViewRadius - radius * empty
            GradienterView(
                radius = xianTianNumberViewRadius,
                fillColor = fontColorTheme
            )
            NorthPointerView(
                xianTianNumberViewRadius,
                nearCircleR,
                fontColorTheme)
        }
        CrossLineView()
    }
}
