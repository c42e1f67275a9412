/*
 * Composes a compass screen: a scaffold with a top bar wrapping content that sets an initial pan
 * size, runs the view model's setup and ties CompassManager to the screen's lifecycle. The pan
 * stacks a fixed square background card, a rotating container of concentric rings and a fixed
 * cross line. Each ring's outer radius is the previous ring's inner radius, and its inner radius
 * subtracts a tenth of maxRadius. All composables here share one FengShuiCompassViewModel, because
 * viewModel() returns the same instance for the same owner and class, and they read colors from
 * FengShuiLuoPanManager.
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
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DiMuFanGuaView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.ExplainButtonView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.FuXingShuiFaView
import com.landalia.fengshuicompass.composeviews.GradienterView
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
 * 地母翻卦 浮星水法盘
 */
@Composable
fun DiMuFanGuaFuXingShuiFaPanScreen(navHostController: NavHostController) {
    
    val viewModel = viewModel<FengShuiCompassViewModel>()
    // Runs on every recomposition and tags the shared view model with this screen.
    viewModel.screen = Screen.DiMuFanGuaFuXingShuiFaPanScreen
    Scaffold(topBar = {
        MyFengshuiTopAppBar(navHostController, viewModel, stringResource(id=R.string.DiMuFanGuaFuXingShuiFaPan))
    }) {
        // The scaffold's inner padding keeps the content from drawing under the top bar.
        DiMuFanGuaFuXingShuiFaContentScreen(viewModel, Modifier.padding(it), navHostController)
    }
}

@Composable
fun DiMuFanGuaFuXingShuiFaContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier, navHostController: NavHostController) {
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Keyed on Unit, so this runs only on the first composition and not on recompositions.
    LaunchedEffect(Unit) {
        viewModel.initPanSize = 500f
    }
    // Keyed on Unit, so setup and observer registration run once while the screen is in
    // composition. onDispose removes the observer so CompassManager stops following this owner's
    // lifecycle after the screen leaves.
    DisposableEffect(Unit) {
        viewModel.setup(context)
        owner.lifecycle.addObserver(CompassManager)
        onDispose {
            owner.lifecycle.removeObserver(CompassManager)
        }
    }
    
    Surface(modifier = modifier) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Box draws later children on top. The pan is passed as the scroll-scale view's
            // content, so only the pan is scaled, and the HUD, explain button and layers info stay
            // unscaled above it.
            FengShuiCompassScrollScaleView(viewModel = viewModel) { DiMuFanGuaFuXingShuiFaPanContainerView() }
            FengShuiCompassHudView(viewModel)
            ExplainButtonView(viewModel, navHostController)
            FengShuiCompassLayersInfoView(viewModel)
        }
    }
}

@Composable
private fun DiMuFanGuaFuXingShuiFaPanContainerView() {
    
    // Resolves to the same view model instance the parent screen configured.
    val viewModel = viewModel<FengShuiCompassViewModel>()
    // maxRadius sets the size of every ring below, and squarePanSize sets the size of the
    // background card.
    val maxRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize
    // These colors are read on each composition and passed to every ring, so all rings use the
    // same palette.
    val currentLuoPanTextColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val currentLuoPanFillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val currentLuoPanBackgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor
    
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        
        // 第一层背景
        val backgroundCardThickness = 4.dp
        // The card sits outside the rotation container, so it stays still while the rings turn.
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = currentLuoPanBackgroundColor,
            elevation = backgroundCardThickness) { }
        
        // 第一层 顺时针旋转
        FengShuiCompassRotationCircleContainerView(viewModel, maxRadius, currentLuoPanFillColor) {
            
            // Worked example with maxRadius 250: the 360° ring spans 250→225, 浮星水法 225→200, 天盘
            // 198→175, 地母翻卦 175→150, 地盘 148→125, 方向 125→100, 后天八卦文字 98→75, 后天八卦 75→50, and the
            // gradienter ring ends at 25.
            val outerRadius = maxRadius  // 外圈半径
            val circle1Width = 0.1f  // 外圈360°圈宽度
            // 360°圆圈半径
            val degree360Radius = outerRadius - (outerRadius * circle1Width)  // 外圈减去第一个圈的宽度
            CircleDegreeView(outerRadius, degree360Radius, currentLuoPanTextColor)
            
            // 浮星水法
            val fuXingSuiFaHeight = 0.1f  // 浮星水法圆圈的宽度
            val fuXingSuiFaTextSize = degree360Radius   // 浮星水法外半径
            val fuXingSuiFaRadius = fuXingSuiFaTextSize - (outerRadius * fuXingSuiFaHeight)   // 浮星水法圆圈的半径
            FuXingShuiFaView(fuXingSuiFaTextSize, fuXingSuiFaRadius, currentLuoPanTextColor)
    
            // 24山天盘
            val mountain24TianPanHeight = 0.1f  // 24山天盘圆圈的宽度
            val mountain24TianPanTextSize = fuXingSuiFaRadius - 2f  // 24山天盘外半径，减2避免半径相同时，内外边界重叠显示
            val mountain24TianPanRadius = fuXingSuiFaRadius - (outerRadius * mountain24TianPanHeight)  // 24山天盘圆圈的半径
            Mountain24View(mountain24TianPanTextSize, mountain24TianPanRadius, Mountain24Type.TianPan, Mountain24School.SanHe, currentLuoPanTextColor)
    
            // 地母翻卦
            val diMuFanGuaHeight = 0.1f  // 地母翻卦圆圈的宽度
            val diMuFanGuaTextSize = mountain24TianPanRadius  // 地母翻卦外半径
            val diMuFanGuaRadius = diMuFanGuaTextSize - (outerRadius * diMuFanGuaHeight)   // 地母翻卦圆圈的半径
            DiMuFanGuaView(diMuFanGuaTextSize, diMuFanGuaRadius, currentLuoPanTextColor)
    
            // 24山地盘
            val mountain24DiPanHeight = 0.1f    // 24山地盘圆圈的宽度
            // As with 天盘, only the outer edge is inset by 2. The inner radius is measured from
            // diMuFanGuaRadius, so the ring narrows by 2 rather than the rings below it shifting.
            val mountain24DiPanTextSize = diMuFanGuaRadius - 2f  // 24山地盘外半径
            val mountain24DiPanRadius = diMuFanGuaRadius - (outerRadius * mountain24DiPanHeight)   // 24山地盘圆圈的半径
            Mountain24View(mountain24DiPanTextSize, mountain24DiPanRadius, Mountain24Type.DiPan, Mountain24School.SanHe, currentLuoPanTextColor)
            
            // 方向 坎 艮 震 巽 离 坤 兑 乾
            val directionHeight = 0.1f
            val directionTextSize = mountain24DiPanRadius
            val directionRadius = directionTextSize - (outerRadius * directionHeight)
            DirectionView(directionTextSize, directionRadius, currentLuoPanTextColor)
            
            // 后天八卦文字 乾 兑 离 震 坎 艮
            val baGuaHouTianTextHeight = 0.1f
            // The same 2-unit inset keeps this ring's outer edge from overlapping the direction
            // ring's inner edge.
            val baGuaHouTianTextSize = directionRadius - 2f
            val baGuaHouTianTextRadius = directionRadius - (outerRadius * baGuaHouTianTextHeight)
            BaGuaHouTianTextView(baGuaHouTianTextSize, baGuaHouTianTextRadius, currentLuoPanTextColor)
            
            // 后天八卦
            val baGuaHouTianHeight = 0.1f
            val baGuaHouTianSize = baGuaHouTianTextRadius
            val baGuaHouTianRadius = baGuaHouTianSize - (outerRadius * baGuaHouTianHeight)
            BaGuaView(baGuaHouTianSize, baGuaHouTianRadius, currentLuoPanTextColor, BaGuaType.HouTian, YaoType.Arc)
    
            // 太极
            TaijiView(outerRadius * 0.08f, R.drawable.taiji_red)
    
            // 玻璃球
            val gradienterTextHeight = 0.1f
            val gradienterTextSize = baGuaHouTianRadius
            // gradienterRadius is not passed to GradienterView. It is used only as
            // NorthPointerView's second radius.
            val gradienterRadius = gradienterTextSize - (outerRadius * gradienterTextHeight)
            GradienterView(gradienterTextSize, currentLuoPanTextColor)
            
            // 天心北针
            NorthPointerView(baGuaHouTianRadius, gradienterRadius, currentLuoPanTextColor)
        }
        
        // Drawn after the rotating container and outside it, so the cross line stays fixed on top
        // as a reference while the pan turns.
        CrossLineView()
    }
}
