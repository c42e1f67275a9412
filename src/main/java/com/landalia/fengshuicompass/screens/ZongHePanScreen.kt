/*
 * Builds a navigation screen that draws a many-ringed feng shui compass dial and wires it to the
 * shared compass view model. ZongHePanScreen fetches the view model, tags it with this screen and
 * wraps the content in a Scaffold with the app's top bar. ZongHePanContentScreen sets the pan
 * size, runs setup once, ties CompassManager to the host lifecycle, and stacks the zoomable dial,
 * a clickable HUD and a layers panel. ZongHePanContainerView lays out more than twenty concentric
 * rings from the rim inward by shrinking one running radius, so each ring begins where the one
 * outside it ends.
 */
package com.landalia.fengshuicompass.screens

import android.util.Log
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
import com.landalia.fengshuicompass.composeviews.BaGuaXianTianTextView
import com.landalia.fengshuicompass.composeviews.BaShaHuanQuanView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudClickableView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Gua64NameView
import com.landalia.fengshuicompass.composeviews.Gua64YaoJiXiongView
import com.landalia.fengshuicompass.composeviews.Gua64YaoOrderView
import com.landalia.fengshuicompass.composeviews.Gua64YaoView
import com.landalia.fengshuicompass.composeviews.JiaZiWuXingView
import com.landalia.fengshuicompass.composeviews.JieQi24View
import com.landalia.fengshuicompass.composeviews.JieQiType
import com.landalia.fengshuicompass.composeviews.Long120View
import com.landalia.fengshuicompass.composeviews.Long72View
import com.landalia.fengshuicompass.composeviews.LuoShuSuView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun ZongHePanScreen(
    navHostController: NavHostController,
) {
    // The screen property is assigned on every recomposition. viewModel() with no owner argument
    // returns the same instance for the same ViewModelStoreOwner, so ZongHePanContainerView reads
    // this same tagged model.
    val model = viewModel<FengShuiCompassViewModel>().apply {
        screen = Screen.ZongHePanScreen
    }
    Scaffold(
        topBar = { MyFengshuiTopAppBar(navHostController, model, stringResource(R.string.ZongHePan)) },
    ) { innerPadding ->
        ZongHePanContentScreen(
            model,
            Modifier.padding(innerPadding),
            navHostController,
        )
    }
}
@Composable
fun ZongHePanContentScreen(
    viewModel: FengShuiCompassViewModel,
    modifier: Modifier,
    navHostController: NavHostController
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // LaunchedEffect keyed on Unit runs once when the composable enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.setInitPanSize(580f)
    }
    // Keyed on Unit, setup and observer registration happen once per entry into composition.
    // onDispose removes CompassManager so it is not left attached to this lifecycle after the
    // screen leaves composition.
    DisposableEffect(key1 = Unit) {
        viewModel.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }
    Surface(modifier = modifier) {
        // Box children are drawn in order, so the dial is at the bottom, the HUD above it and the
        // layers info on top.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center){
            FengShuiCompassScrollScaleView(viewModel) {
                ZongHePanContainerView()
            }
            // The trailing lambda is the HUD's click action, which opens the GuoYiList screen.
            FengShuiCompassHudClickableView(viewModel) {
                navHostController.navigate(Screen.GuoYiListScreen.route)
            }
            FengShuiCompassLayersInfoView(viewModel)
        }
    }
}

@Composable
private fun ZongHePanContainerView() {
    val viewModel = viewModel<FengShuiCompassViewModel>()
    Log.d("SanHePanContainerView", viewModel.hashCode().toString())
    // maxRadius sets the size of every ring below, since each ring width is a fraction of it.
    val maxRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize
    // Colours are read from FengShuiLuoPanManager when this function composes and are shared by
    // all rings.
    val fontColor: Color = FengShuiLuoPanManager.currentLuoPanTextColor
    val fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
    val bgColor: Color = FengShuiLuoPanManager.currentLuoPanBackgroundColor


    Box(contentAlignment = Alignment.Center) {
        // The Card has empty content and only supplies the square background of squarePanSize with
        // bgColor, drawn behind the circular dial.
        Card(
            Modifier
                .requiredSize(squarePanSize.dp, squarePanSize.dp)
            ,
            MaterialTheme.shapes.medium,
            backgroundColor = bgColor,
            elevation = 4.dp,
        ) {
        }
        // Every ring is a child of this container, and CrossLineView below is not, so whatever the
        // container applies to its content does not reach the cross lines.
        FengShuiCompassRotationCircleContainerView(
            viewModel,
            radius = maxRadius,
            fillColor = fillColor,
        ) {
            // Each ring takes outerRadius curR and innerRadius curR - deltaR, then curR drops by
            // deltaR. The fractions used add up to 0.89 before the centre pointer, so the total
            // must stay under 1 or inner radii turn negative.
            val baseR = maxRadius
            var deltaR: Float
            var curR = baseR
            // Rings that subtract strokeWidth from their outer radius leave a 2-unit gap below the
            // previous ring's inner edge.
            val strokeWidth = 2f

            deltaR = 0.04f * maxRadius
            CircleDegreeView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            // With maxRadius 100, the degree ring spans 100 to 96, this thin indicator ring 96 to
            // 95, and the 28-mansion ring 93 to 91.
            curR -= deltaR
            deltaR = 0.01f * maxRadius
            CircleZhengJianXiangDegreeIndicatorView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                scopeAngleDegree = 9.0,
            )
            // Star28View has a 2-unit gap at its outer edge. With maxRadius 100 it runs from 95 -
            // 2 = 93 down to 91.
            curR -= deltaR
            deltaR = 0.04f * maxRadius
            // 二十八星宿
            Star28View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            curR -= deltaR
            deltaR = .02f * maxRadius
            Gua64YaoJiXiongView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            curR -= deltaR
            deltaR = .02f * maxRadius
            Gua64YaoOrderView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            // 64 hexagon
            Gua64NameView(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            curR -= deltaR
            // Gua64YaoView takes Dp rather than Float, so both radii are wrapped with .dp here
            // while the other rings pass plain Float values.
            deltaR = .05f * maxRadius
            // 6-yao(line)
            Gua64YaoView(
                outerRadius = (curR - strokeWidth).dp,
                innerRadius = (curR - deltaR).dp,
                strokeColor = fontColor,
            )
            curR -= deltaR
            deltaR = .03f * maxRadius
            // 六十花甲纳音五行
            JiaZiWuXingView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            // 120-long
            Long120View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            // 72-long
            Long72View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                vertical = false,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            // 24-jieqi
            JieQi24View(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                type = JieQiType.TaiYangDaoShanPan,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            // With maxRadius 100, curR has reached 59 here, so this ring spans 57 to 55.
            BaShaHuanQuanView(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )

            // The three SanHe 24-mountain rings that follow differ only in Mountain24Type
            // (TianPan, RenPan, DiPan) and width. The DiPan ring is the widest at 0.06.
            curR -= deltaR
            deltaR = .05f * maxRadius
            // 天盘向 (天)支坐 arc
            Mountain24View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                type = Mountain24Type.TianPan,
                school = Mountain24School.SanHe,
            )
            curR -= deltaR
            deltaR = .05f * maxRadius
            // 人盘向 (人)支坐 arc
            Mountain24View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                type = Mountain24Type.RenPan,
                school = Mountain24School.SanHe,
            )
            curR -= deltaR
            deltaR = .06f * maxRadius
            // 地盘向 (地)支坐 arc
            Mountain24View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                type = Mountain24Type.DiPan,
                school = Mountain24School.SanHe,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            BaGuaHouTianTextView(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )

            curR -= deltaR
            deltaR = .04f * maxRadius
            // 后天八卦
            BaGuaView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                baGuaType = BaGuaType.HouTian,
                yaoType = YaoType.Arc,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            LuoShuSuView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )

            // A second DiPan 24-mountain ring, using the SanYuan school, sits inside the Luo Shu
            // ring. It keeps the DiPan layout, while the outer one uses SanHe.
            curR -= deltaR
            deltaR = .05f * maxRadius
            // 地盘向 (地)支坐 arc
            Mountain24View(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                type = Mountain24Type.DiPan,
                school = Mountain24School.SanYuan,
            )
            curR -= deltaR
            deltaR = .04f * maxRadius
            // 四正4卦, 四维4卦
            DirectionView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )

            curR -= deltaR
            deltaR = .05f * maxRadius
            BaGuaXianTianTextView(
                outerRadius = curR - strokeWidth,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
            // The innermost ring of trigrams uses the XianTian order with line-drawn yao, while
            // the HouTian ring above uses arcs.
            curR -= deltaR
            deltaR = .06f * maxRadius
            // 先天八卦
            BaGuaView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
                baGuaType = BaGuaType.XianTian,
                yaoType = YaoType.Line,
            )
            // The Taiji image does not use curR. Its fixed radius of 0.05 × maxRadius fits inside
            // the north pointer's inner radius of 0.06 × maxRadius.
            TaijiView(
                radius = 0.05f * maxRadius,
                imageResId = R.drawable.taiji_red,
            )
            // After this step curR is 0.11 × maxRadius (11 when maxRadius is 100). The level
            // bubble fills that disc, and the north pointer spans 11 to 6.
            curR -= deltaR
            deltaR = 0.05f * maxRadius
            GradienterView(
                radius = curR,
                fillColor = fontColor,
            )
            // 北
            NorthPointerView(
                outerRadius = curR,
                innerRadius = curR - deltaR,
                strokeColor = fontColor,
            )
        }


        // The cross lines are drawn last in the outer Box, so they sit above the background card
        // and the dial.
        CrossLineView()

    }




}
