/*
 * Builds a Jetpack Compose screen that draws a layered feng shui compass dial with a top bar and
 * overlays. LiQiLuoPanScreen gets the shared FengShuiCompassViewModel, records which screen is
 * active and wraps the content in a Scaffold. The content composable sets the initial pan size,
 * runs setup and keeps CompassManager attached to the lifecycle while the screen is composed. It
 * stacks the scalable dial, a HUD and a layers-info view. The dial draws a square card and then
 * concentric rings, each placed just inside the one before it by subtracting a fraction of
 * maxRadius.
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
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DiZhiView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Gua64NameView
import com.landalia.fengshuicompass.composeviews.Gua64YaoJiXiongView
import com.landalia.fengshuicompass.composeviews.Gua64YaoOrderView
import com.landalia.fengshuicompass.composeviews.Gua64YaoView
import com.landalia.fengshuicompass.composeviews.Hou72View
import com.landalia.fengshuicompass.composeviews.Hour24View
import com.landalia.fengshuicompass.composeviews.JieQi24View
import com.landalia.fengshuicompass.composeviews.JieQiType
import com.landalia.fengshuicompass.composeviews.JiuXinFanGuaView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.RenLunBieView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun LiQiLuoPanScreen(navHostController: NavHostController) {
    // viewModel() without a key returns the instance scoped to the nearest ViewModelStoreOwner, so
    // LiQiLuoPanContainerView gets this same object when it calls viewModel() under the same
    // owner.
    val model: FengShuiCompassViewModel = viewModel()
    // This assignment runs on every recomposition, not only the first.
    model.screen = Screen.LiQiLuoPanScreen
    Scaffold(
        topBar = {
                MyFengshuiTopAppBar(navHostController, model, stringResource(id = R.string.LiQiLuoPan))
        }
    ) { innerPadding ->
        LiQiLuoPanContentScreen(viewModel = model, Modifier.padding(innerPadding), navHostController = navHostController)
    }
}

@Composable
fun LiQiLuoPanContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier = Modifier, navHostController: NavHostController) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // LaunchedEffect keyed on Unit runs once when the composable enters composition, so
    // recompositions do not reset the pan size.
    LaunchedEffect(Unit) {
        viewModel.setInitPanSize(580.0f)
    }
    // Keyed on Unit, setup and addObserver run once per entry into composition. onDispose removes
    // the same observer, so CompassManager does not stay attached to this lifecycle after the
    // screen leaves composition.
    DisposableEffect(Unit) {
        viewModel.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }

    Surface(modifier = modifier) {
        // Box children are drawn in order, so the HUD and the layers-info view sit on top of the
        // scalable dial, all centred.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The dial is passed as a content lambda, so the scale view wraps the whole ring stack
            // rather than single rings.
            FengShuiCompassScrollScaleView(viewModel = viewModel) {
                LiQiLuoPanContainerView()
            }
            FengShuiCompassHudView(viewModel = viewModel)
            FengShuiCompassLayersInfoView(viewModel = viewModel,)
        }
    }
}

@Composable
private fun LiQiLuoPanContainerView() {
    // This resolves to the same view model instance the screen created, so maxRadius and
    // squarePanSize follow whatever setInitPanSize and setup stored.
    val model: FengShuiCompassViewModel = viewModel()
    val maxRadius = model.maxRadius
    val squarePanSize = model.squarePanSize
    // The three colours are read from FengShuiLuoPanManager, not from the view model, and are
    // passed to every ring below.
    val liQiLuoPanTextColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val liQiLuoPanFillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val liQiLuoPanBackgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor

    Box(
        contentAlignment = Alignment.Center
    ) {
        // The empty Card is only a square background. requiredSize ignores the parent's
        // constraints, so it keeps squarePanSize even when less space is offered.
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = liQiLuoPanBackgroundColor,
            elevation = 4.dp
        ) {
        }

        // Each ring takes radiusInUse as its outer edge, and innerRadius becomes the next ring's
        // outer edge. With maxRadius 100 the edges run 100, 95, 91, 89, 87, 83, 77, 71, 65, 59,
        // 53, 47, 41, 35, 29, 24, 19, 13, and end at 8 after the level. Changing one fraction
        // therefore shifts every ring inside it.
        FengShuiCompassRotationCircleContainerView(model, maxRadius, liQiLuoPanFillColor) {
            //周天度数数字
            var radiusInUse = maxRadius
            // Here the 5% is taken of radiusInUse, while later steps use maxRadius. The two are
            // equal at this point, so the first band is also 5% of maxRadius.
            var innerRadius = radiusInUse - radiusInUse * 0.05f
            CircleDegreeView(maxRadius, innerRadius, liQiLuoPanTextColor)

            //28星宿
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.04f
            // Rings given radiusInUse - 2f start 2 units inside the previous ring's inner edge.
            // The step to innerRadius is still measured from radiusInUse.
            Star28View(radiusInUse - 2f, innerRadius, liQiLuoPanTextColor)

            //64卦吉凶
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.02f
            Gua64YaoJiXiongView(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //64卦序数
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.02f
            Gua64YaoOrderView(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //64卦名
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.04f
            Gua64NameView(radiusInUse - 2f, innerRadius, liQiLuoPanTextColor)

            //64卦爻
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            // Gua64YaoView takes Dp values, so both radii are converted with .dp. The other rings
            // receive plain floats.
            Gua64YaoView((radiusInUse - 2f).dp, innerRadius.dp, liQiLuoPanTextColor)

            //天盘24山
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            // Mountain24View is used three times (TianPan, RenPan, DiPan), all with the SanHe
            // school. Only the type argument and the radii differ.
            Mountain24View(radiusInUse - 2f,
                innerRadius,
                Mountain24Type.TianPan,
                Mountain24School.SanHe,
                liQiLuoPanTextColor
            )

            //人盘24山
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            Mountain24View(radiusInUse - 2f,
                innerRadius,
                Mountain24Type.RenPan,
                Mountain24School.SanHe,
                liQiLuoPanTextColor
            )

            //人轮别
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            RenLunBieView(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //九星翻卦
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            JiuXinFanGuaView(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //72候
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            Hou72View(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //地盘24山
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            Mountain24View(radiusInUse - 2f,
                innerRadius,
                Mountain24Type.DiPan,
                Mountain24School.SanHe,
                liQiLuoPanTextColor
            )

            //24节气
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            // JieQiType.liQiLuoPan selects which variant of the 24 solar terms ring is drawn.
            JieQi24View(radiusInUse, innerRadius, liQiLuoPanTextColor, JieQiType.liQiLuoPan)

            //十二时辰
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            Hour24View(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //十二地支
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.05f
            DiZhiView(radiusInUse, innerRadius, liQiLuoPanTextColor)

            //后天八卦
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.05f
            BaGuaHouTianTextView(radiusInUse - 2f, innerRadius, liQiLuoPanTextColor)

            //八宫挂线
            radiusInUse = innerRadius
            innerRadius = radiusInUse - maxRadius * 0.06f
            // BaGuaType.HouTian and YaoType.Arc choose the trigram arrangement and how its lines
            // are drawn.
            BaGuaView(radiusInUse, innerRadius, liQiLuoPanTextColor, BaGuaType.HouTian, YaoType.Arc)


            //阴阳太极
            val taiJiSize = maxRadius * 0.05f
            TaijiView(taiJiSize, R.drawable.taiji_red)

            //气泡水平仪
            radiusInUse = innerRadius
            // innerRadius is not passed to GradienterView. It becomes the inner edge handed,
            // together with radiusInUse, to the north pointer drawn next. With maxRadius 100 that
            // pair is 13 and 8.
            innerRadius = radiusInUse - maxRadius * 0.05f
            // The level and the north pointer both sit inside the rotation container. The white
            // crosshair is added outside it, after the container, so the Box draws it on top.
            GradienterView(radiusInUse, liQiLuoPanTextColor)

            //磁北指针
            NorthPointerView(radiusInUse, innerRadius, liQiLuoPanTextColor)
        }
        //十字丝
        CrossLineView(Color.White)
    }
}
