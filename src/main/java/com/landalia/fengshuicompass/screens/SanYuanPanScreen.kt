/*
 * Shows the SanYuan compass as a stack of concentric ring views inside a scrollable, scalable
 * container. SanYuanPanScreen wraps SanYuanPanContentScreen in a Scaffold, which sets the initial
 * pan size on the shared FengShuiCompassViewModel, runs its setup and attaches CompassManager to
 * the lifecycle for as long as the content is composed. SanYuanPanContainerView reads
 * squarePanSize and maxRadius from that view model and the colours from FengShuiLuoPanManager. It
 * then lays out rings from the outside in, with each ring's inner radius becoming the next ring's
 * outer radius.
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
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.BaGuaXianTianTextView
import com.landalia.fengshuicompass.composeviews.BaShaHuanQuanView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudClickableView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Gua64NameView
import com.landalia.fengshuicompass.composeviews.Gua64YaoJiXiongView
import com.landalia.fengshuicompass.composeviews.Gua64YaoOrderView
import com.landalia.fengshuicompass.composeviews.Gua64YaoView
import com.landalia.fengshuicompass.composeviews.JiaZiWuXingView
import com.landalia.fengshuicompass.composeviews.JieQi24View
import com.landalia.fengshuicompass.composeviews.JieQiType
import com.landalia.fengshuicompass.composeviews.JieYaoShaView
import com.landalia.fengshuicompass.composeviews.JiuXinFanGuaView
import com.landalia.fengshuicompass.composeviews.Long120View
import com.landalia.fengshuicompass.composeviews.Long60View
import com.landalia.fengshuicompass.composeviews.Long72View
import com.landalia.fengshuicompass.composeviews.LuoShuSuView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.Star24FanView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun SanYuanPanScreen(navHostController: NavHostController) {
    val model = viewModel<FengShuiCompassViewModel>()
    // This assignment runs on every recomposition, so the view model's screen stays set to
    // SanYuanPanScreen while this screen is shown.
    model.screen = Screen.SanYuanPanScreen
    Scaffold(
        topBar = {
            MyFengshuiTopAppBar(navHostController, model, title = stringResource(id = R.string.SanYuanPan))
        }
    ) {
        SanYuanPanContentScreen(model, Modifier.padding(it), navHostController)
    }
}

@Composable
fun SanYuanPanContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier, navHostController: NavHostController) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // LaunchedEffect keyed on Unit runs once when the content first enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.initPanSize = 540f
    }
    // setup runs once per entry into composition. The observer is removed in onDispose so
    // CompassManager does not stay attached to this lifecycle after the screen leaves composition.
    DisposableEffect(Unit) {
        viewModel.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }

    Surface(modifier) {
        // Children of this Box draw in order, so the HUD and layers info sit above the scrollable
        // compass.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            FengShuiCompassScrollScaleView(viewModel) {
                SanYuanPanContainerView()
            }
            // The trailing lambda is the HUD's click action, and it navigates to the
            // GuoYiListScreen route.
            FengShuiCompassHudClickableView(viewModel) {
                navHostController.navigate(Screen.GuoYiListScreen.route)
            }
            FengShuiCompassLayersInfoView(viewModel)
        }
    }
}

@Composable
private fun SanYuanPanContainerView() {
    // With no key given, this resolves the view model from the current owner in the same way as
    // the screen's viewModel call, so both read the same state.
    val viewModel = viewModel<FengShuiCompassViewModel>()
    val squarePanSize = viewModel.squarePanSize
    val maxRadius = viewModel.maxRadius
    val textColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val fillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val bgColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor
    // The Box centres and stacks its children: the background card first, then the rotating rings,
    // with the cross line drawn on top.
    Box(contentAlignment = Alignment.Center) {
        // The Card has no content and only serves as a square background of squarePanSize dp
        // behind the rings.
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = bgColor,
            elevation = 4.dp,
        ) {

        }
        // Ring radii are chained: each step sets startRadius to the previous endRadius and
        // subtracts a fraction of maxRadius. For maxRadius 100, the rings run 100→97, 97→96,
        // 96→92, and so on down to 15→10.
        FengShuiCompassRotationCircleContainerView(
            viewModel = viewModel,
            radius = maxRadius,
            fillColor = fillColor,
        ) {
            //方向
            var startRadius = maxRadius
            // At this point startRadius equals maxRadius, so this is the same as subtracting
            // maxRadius * 0.03.
            var endRadius = startRadius - startRadius * 0.03f
            CircleDegreeView(startRadius, endRadius, textColor)
            //正间向
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.01f
            CircleZhengJianXiangDegreeIndicatorView(startRadius, endRadius, textColor, 9.0)
            //二十八星宿
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.04f
            // Rings called with startRadius - 2f begin 2 units inside the shared boundary. Their
            // endRadius, which feeds the next ring, is still computed from the unshifted
            // startRadius.
            Star28View(startRadius - 2f, endRadius, textColor)
            //64卦限一爻吉凶
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.02f
            Gua64YaoJiXiongView(startRadius, endRadius, textColor)
            //64卦限一爻顺序
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.02f
            Gua64YaoOrderView(startRadius, endRadius, textColor)
            //64卦限卦名
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.04f
            Gua64NameView(startRadius - 2f, endRadius, textColor)
            //64卦限六爻
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.06f
            // This ring takes its radii as Dp, so the floats are converted with .dp. Every other
            // ring except Star24FanView receives plain floats.
            Gua64YaoView((startRadius - 2f).dp, endRadius.dp, textColor)
            //甲子五行
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.03f
            JiaZiWuXingView(startRadius, endRadius, textColor)
            //一百二十龙
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            Long120View(startRadius - 2f, endRadius, textColor)
            //六十龙
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            Long60View(startRadius - 2f, endRadius, textColor)
            //七十二龙
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            Long72View(startRadius - 2f, endRadius, textColor, false)
            //24节气表
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.04f
            JieQi24View(startRadius, endRadius, textColor, JieQiType.TaiYangDaoShanPan)
            //二十四山 地盘
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.07f
            // The 24 mountains ring uses the DiPan type and the SanYuan school. For maxRadius 100,
            // it spans 60→53, the widest fraction in the chain at 0.07.
            Mountain24View(startRadius - 2f, endRadius, Mountain24Type.DiPan, Mountain24School.SanYuan, textColor)
            //截腰煞
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            JieYaoShaView(startRadius - 2f, endRadius, textColor)
            //二十四山吉凶断语
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            // Like Gua64YaoView, this ring takes Dp values rather than floats.
            Star24FanView((startRadius - 2f).dp, endRadius.dp, textColor)
            //九星翻卦图
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            JiuXinFanGuaView(startRadius - 2f, endRadius, textColor)
            //八煞换权图
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            BaShaHuanQuanView(startRadius - 2f, endRadius, textColor)
            //四维四角
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.04f
            DirectionView(startRadius, endRadius, textColor)
            //洛书数
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            LuoShuSuView(startRadius, endRadius, textColor)
            //先天八卦文字
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            BaGuaXianTianTextView(startRadius - 2f, endRadius, textColor)
            //先天八卦方位
            startRadius = endRadius
            endRadius = startRadius - maxRadius * 0.05f
            // After this ring the fractions subtracted so far total 0.85, so endRadius is 0.15 *
            // maxRadius. For maxRadius 100, that leaves 15 units for the centre.
            BaGuaView(startRadius, endRadius, textColor, BaGuaType.XianTian, YaoType.Line)
            //太极图
            TaijiView(radius = maxRadius * 0.05f, imageResId = R.drawable.taiji_red)
            //水平仪与指北针
            startRadius = endRadius
            // After this step endRadius is 0.10 * maxRadius, so for maxRadius 100 the centre band
            // spans 15→10.
            endRadius = startRadius - maxRadius * 0.05f
            // GradienterView receives only the outer radius of the centre band. NorthPointerView,
            // drawn after it and therefore above it, gets both bounds.
            GradienterView(startRadius, textColor)
            NorthPointerView(startRadius, endRadius, textColor)
        }
        // CrossLineView is outside the rotation container, so it stays fixed while the rings
        // rotate.
        CrossLineView()
    }
}
