/*
 * Builds a compass screen whose dial is a stack of concentric rings inside a rotating circle. Each
 * ring's outer radius is the previous ring's inner radius, and each ring's depth is a fixed
 * fraction of the compass radius. The screen composable hides the activity's action bar while
 * shown and puts the content under a Scaffold top bar. The content composable prepares the shared
 * FengShuiCompassViewModel, keeps CompassManager observing the lifecycle while it is composed, and
 * draws HUD and layer-info overlays above the scalable dial. The container reads its sizes from
 * viewModel(), which under the same store owner is the instance the screen set up.
 */
package com.landalia.fengshuicompass.screens

import androidx.appcompat.app.AppCompatActivity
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
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.JinSuoYuGuanTextView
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

@Composable
fun JinSuoYuGuangPanScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val viewModel: FengShuiCompassViewModel = viewModel()
    // This assignment sits in the composable body, so it runs again on every recomposition, not
    // only once.
    viewModel.screen = Screen.JinSuoYuGuangPanScreen

    // 隐藏顶部导航条，离开页面时恢复
    DisposableEffect(context) {
        // The cast requires the composition's context to be an AppCompatActivity; any other
        // context throws ClassCastException here.
        val activity = context as AppCompatActivity
        val actionBar = activity.supportActionBar
        actionBar?.hide()
        // Keyed on context, so if the context changes, the old effect shows the bar and the new
        // one hides it again.
        onDispose {
            activity.supportActionBar?.show()
        }
    }
    Scaffold(
        topBar = {
            MyFengshuiTopAppBar(
                navHostController = navHostController,
                viewModel = viewModel,
                title = stringResource(R.string.JinSuoYuGuang)
            )
        },
    ) { paddingValues ->
        JinSuoYuGuangPanContentScreen(viewModel, modifier = Modifier.padding(paddingValues))
    }
}

@Composable
fun JinSuoYuGuangPanContentScreen(
    viewModel: FengShuiCompassViewModel,
    modifier: Modifier
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Runs once when this composable enters composition, but only after the first composition, so
    // that first frame still sees the previous initPanSize.
    LaunchedEffect(Unit) {
        viewModel.initPanSize = 420.0f
    }
    // 指南针的生命周期
    DisposableEffect(Unit) {
        // setup runs before the observer is registered. The lifecycle then replays events up to
        // its current state to CompassManager, so readings start right away even if the page is
        // already resumed.
        viewModel.setup(context)
        // 开始收集系统传过来的指南针信息
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        // 页面关闭时停止收集系统传过来的指南针信息
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }
    Surface(modifier = modifier) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Only the dial is wrapped by the scroll/scale view. The HUD and info views come later
            // in the Box, so they draw on top and are not scaled.
            FengShuiCompassScrollScaleView(viewModel) {
                JinSuoYuGuangPanContainerView()
            }
            FengShuiCompassHudView(viewModel)
            FengShuiCompassLayersInfoView(viewModel)
        }
    }
}

@Composable
private fun JinSuoYuGuangPanContainerView() {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // Used as both the centre offset and the outermost radius; every ring below is sized as a
    // fraction of it.
    val compassRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize
    val textColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val fillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val backgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor

    // The Box stacks three layers in order: the square Card background first, then the rotating
    // dial, then CrossLineView last. Because CrossLineView is outside the rotation container, it
    // stays fixed while the dial turns.
    Box(contentAlignment = Alignment.Center) {
        // 标准指南针背景
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = backgroundColor,
            elevation = 4.dp,
        ) {}

        // 可旋转的圆
        FengShuiCompassRotationCircleContainerView(viewModel, compassRadius, fillColor) {
            // 由外向内逐层绘制，中心点不变
            //画360度
            var centerX = compassRadius
            var covertRadius = compassRadius
            var outsideRadius = covertRadius
            // Worked example with compassRadius = 200: degree ring 200→192, six level rings 12
            // deep each down to 120, 24 mountains 120→108, directions →100, HouTian names →90,
            // HouTian trigrams →78, LuoShu →68, XianTian names →56, XianTian trigrams →42, pointer
            // 42→22. That is 0.89 of the radius used in total.
            var insideRadius = outsideRadius - centerX * 0.04f
            CircleDegreeView(
                outerRadius = centerX,
                innerRadius = insideRadius,
                textColor,
            )
            // 再画金锁玉关各轮
            // 向内收缩线
            var lunshuGap = centerX * 0.06f;
            // A fixed 2 units is trimmed only from the outer edge of the text and mountain rings,
            // which leaves a visible gap. insideRadius is still computed from the untrimmed
            // outsideRadius, so the gap never accumulates, and it does not scale with the radius.
            var gap = 2f;
            outsideRadius = insideRadius
            insideRadius = outsideRadius - lunshuGap
            // Levels are drawn from 5 on the outside down to 0 on the inside, and the colour
            // alternates between yellow and textColor, starting with yellow at level 5.
            JinSuoYuGuanTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                Color.Yellow,
                level = 5,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - lunshuGap
            JinSuoYuGuanTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                textColor,
                level = 4,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - lunshuGap
            JinSuoYuGuanTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                Color.Yellow,
                level = 3,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - lunshuGap
            JinSuoYuGuanTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                textColor,
                level = 2,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - lunshuGap
            JinSuoYuGuanTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                Color.Yellow,
                level = 1,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - lunshuGap
            JinSuoYuGuanTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                textColor,
                level = 0,
            )
            // Each step assigns outsideRadius from the previous insideRadius, which keeps the
            // rings contiguous. Removing, reordering or resizing one step shifts every ring inside
            // it.
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.06f
            // 再画24山
            Mountain24View(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                Mountain24Type.DiPan,
                Mountain24School.SanYuan,
                textColor,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.04f
            // 再画8个方向
            DirectionView(outerRadius = outsideRadius, innerRadius = insideRadius, textColor)
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.05f
            // 后天8卦名称，方位信息
            BaGuaHouTianTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                textColor,
            )
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.06f
            // 画后天8卦
            BaGuaView(
                outerRadius = outsideRadius,
                innerRadius = insideRadius,
                textColor,
                baGuaType = BaGuaType.HouTian,
                yaoType = YaoType.Arc,
            )
            // The LuoShu ring also spans its full band with no gap, from 0.39 to 0.34 of the
            // radius.
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.05f
            // 画九宫飞星
            LuoShuSuView(outerRadius = outsideRadius, innerRadius = insideRadius, textColor)
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.06f
            // 先天8卦写入名称
            BaGuaXianTianTextView(
                outerRadius = outsideRadius - gap,
                innerRadius = insideRadius,
                textColor,
            )
            // The XianTian trigrams take the deepest band among the trigram and name rings, 0.07
            // of the radius, ending at 0.21 of the radius.
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.07f
            // 画先天8卦
            BaGuaView(
                outerRadius = outsideRadius,
                innerRadius = insideRadius,
                textColor,
                baGuaType = BaGuaType.XianTian,
                yaoType = YaoType.Line,
            )
            // 太极图
            TaijiView(
                radius = centerX * 0.08f,
                imageResId = R.drawable.taiji_orange,
            )
            // The Taiji image above uses a fixed 0.08 of the radius and is not part of the chain,
            // so the chain resumes at 0.21. The level ring takes that as its radius, and the
            // pointer spans 0.21 to 0.11.
            outsideRadius = insideRadius
            insideRadius = outsideRadius - centerX * 0.1f
            // 画圆环
            GradienterView(radius = outsideRadius, textColor)
            // 画指针
            NorthPointerView(outsideRadius, insideRadius, textColor)
        }

        // 十字交叉线固定不动
        CrossLineView()
    }
}
