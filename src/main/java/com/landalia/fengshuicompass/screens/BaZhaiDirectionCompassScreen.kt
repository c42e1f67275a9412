/*
 * Builds the Ba Zhai direction compass screen in Compose: a top bar over content that stacks a
 * scalable compass dial, a layer-info overlay, a tip with a navigation button, and an ad banner. A
 * single FengShuiCompassViewModel is created at the screen entry and passed down to every part, so
 * they all share azimuth, radius and pan-size state. On entry the content sets the initial pan
 * size, calls setup with the context, and registers CompassManager as a lifecycle observer. It
 * removes that observer when it leaves composition. The button title is derived from the current
 * azimuth through FengShuiBaZhai, and tapping the button navigates to the Ba Zhai jinx compass
 * route.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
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
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiBaZhai
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun BaZhaiDirectionCompassScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    // Scoped to the current ViewModelStoreOwner, so the top bar and the content below receive the
    // same instance and stay in sync.
    val compassModel = viewModel<FengShuiCompassViewModel>()
    Scaffold(topBar = {
        MyFengshuiTopAppBar(
            navHostController = navHostController,
            viewModel = compassModel,
            title = stringResource(id = R.string.BaZhaiDirection)
        )
    }) {
        // Scaffold's inner padding is forwarded so the content is not drawn under the top bar.
        BaZhaiDirectionCompassContentScreen(
            viewModel = compassModel,
            navHostController = navHostController,
            modifier = Modifier.padding(it)
        )
    }
}

@Composable
fun BaZhaiDirectionCompassContentScreen(
    viewModel: FengShuiCompassViewModel,
    navHostController: NavHostController,
    modifier: Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Keyed on Unit, so the initial pan size of 200 is set once when this content enters
    // composition, not on each recomposition.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.setInitPanSize(200f)
    })
    // setup runs before CompassManager starts observing the lifecycle. The observer is removed in
    // onDispose so it does not outlive this screen's composition.
    DisposableEffect(key1 = Unit, effect = {
        viewModel.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    })
    Surface(modifier = modifier) {
        // Box children are layered in order, so each later view is drawn over the earlier ones:
        // dial first, then the layer info, the direction tip, and the banner on top.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            FengShuiCompassScrollScaleView(
                viewModel = viewModel,
                backgroundColor = Color.Transparent
            ) {
                BaZhaiDirectionCompassContainerView(viewModel = viewModel)
            }
            FengShuiCompassLayersInfoView(viewModel = viewModel)
            BaiZhaiDirectionInfoView(viewModel = viewModel, navHostController)
            AdMobBannerView()
        }
    }
}

@Composable
fun BaiZhaiDirectionInfoView(
    viewModel: FengShuiCompassViewModel,
    navHostController: NavHostController
) {
    // Reading azimuth here makes this view recompose whenever the view model updates it, which
    // recomputes the button title.
    val azimuth = viewModel.azimuth
    val message = stringResource(id = R.string.BaZhaiDirectionTip)
    // Called during composition, so each recomposition updates FengShuiBaZhai's current value as a
    // side effect.
    val buttonTitle = getEnterButtonTitle(azimuth = azimuth)
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(8.dp),
            textAlign = TextAlign.Center,
            maxLines = 6,
            style = MaterialTheme.typography.body2
        )
        Button(onClick = { tapJinxCompass(buttonTitle, navHostController) }, modifier = Modifier.padding(8.dp), shape = RoundedCornerShape(16.dp)) {
            Text(text = buttonTitle)
        }
        // Keeps an 80dp gap below the button at the bottom of the column.
        Spacer(modifier = Modifier.height(80.dp))
    }
}

private fun getEnterButtonTitle(azimuth: Float): String {
    // The shared FengShuiBaZhai state must be set from the azimuth before currentBaZhai is read on
    // the next line. Reversing the order would label the button with the previous value.
    FengShuiBaZhai.setBaZhaiByCompass(azimuth)
    return "${FengShuiBaZhai.currentBaZhai}:进入八宅吉凶罗盘"
}

// 触摸方向罗盘
private fun tapJinxCompass(buttonTitle : String, navHostController: NavHostController) {
    // 如果为空，不能进入吉凶罗盘
    if (buttonTitle == "") {
        return
    }
    // Navigation target is fixed. The title is only used to decide whether to navigate, not passed
    // along.
    navHostController.navigate(route=Screen.BaZhaiJinxCompassScreen.route)
}

@Composable
private fun BaZhaiDirectionCompassContainerView(viewModel: FengShuiCompassViewModel) {
    // Runs once when the dial is first composed, resetting any layer info left in the view model.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.clearLayerInfo()
    })
    val maxRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize

    val textColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val fillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val backgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor

    // The square card sits underneath, and CrossLineView is drawn last on top. Both are outside
    // the rotation container.
    Box(contentAlignment = Alignment.Center) {
        // 方形背板
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp, squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = backgroundColor,
            elevation = 4.dp
        ) {}
        // 旋转罗盘
        FengShuiCompassRotationCircleContainerView(
            viewModel = viewModel,
            radius = maxRadius,
            fillColor = fillColor
        ) {
            // Each ring's inner radius becomes the next ring's outer radius, with bands taken as
            // fractions of r. For r = 100 this gives degree ring 100–88, 24 mountains 88–72,
            // directions 72–62, Ba Gua text 62–46, Ba Gua 46–34, and north pointer 34–18.
            val r = maxRadius
            // 度数
            val rDegreeInner =                  r - r * 0.12f
            // 24山系环
            val r24MountainInner =              rDegreeInner - r * 0.16f
            // 方向环
            val rDirectionInner =               r24MountainInner - r * 0.1f
            // 后天八卦文字环
            val rBaGuaHouTianTextInner =        rDirectionInner - r * 0.16f
            // 后天八卦环
            val rBaGuaHouTianInner =            rBaGuaHouTianTextInner - r * 0.12f
            // 水平仪
            val rGradienterInner =              rBaGuaHouTianInner
            // 指北针
            val rNorthInner =                   rGradienterInner - r * 0.16f

            CircleDegreeView(
                outerRadius = r,
                innerRadius = rDegreeInner,
                strokeColor = textColor
            )
            // Subtracting 2 from the outer radius leaves a small gap between this ring and the
            // degree ring above it. The Ba Gua text ring below does the same.
            Mountain24View(
                outerRadius = rDegreeInner - 2f,
                innerRadius = r24MountainInner,
                type = Mountain24Type.DiPan,
                school = Mountain24School.SanHe,
                strokeColor = textColor
            )
            DirectionView(
                outerRadius = r24MountainInner,
                innerRadius = rDirectionInner,
                strokeColor = textColor
            )
            BaGuaHouTianTextView(
                outerRadius = rDirectionInner - 2f,
                innerRadius = rBaGuaHouTianTextInner,
                strokeColor = textColor,
            )
            BaGuaView(
                outerRadius = rBaGuaHouTianTextInner,
                innerRadius = rBaGuaHouTianInner,
                strokeColor = textColor,
                baGuaType = BaGuaType.HouTian,
                yaoType = YaoType.Arc,
            )
            // At 0.14 of r (14 for r = 100), the Taiji fits inside the north pointer's inner
            // radius of 18.
            TaijiView(radius = maxRadius * 0.14f, R.drawable.taiji_red)
            // Shares the Ba Gua ring's inner radius with the north pointer, so the level and the
            // pointer overlap the same central disc.
            GradienterView(
                radius = rBaGuaHouTianInner,
                fillColor = textColor
            )
            NorthPointerView(
                outerRadius = rBaGuaHouTianInner,
                innerRadius = rNorthInner,
                strokeColor = textColor
            )
        }
        CrossLineView()
    }
}
