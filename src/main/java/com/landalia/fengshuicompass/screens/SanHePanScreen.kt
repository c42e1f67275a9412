/*
 * Shows the San He compass screen: a scaffold with a top bar around a content area that sets up
 * the shared FengShuiCompassViewModel and ties CompassManager to the lifecycle. The content stacks
 * a scroll-and-scale dial, a HUD and a layer-info view in one centered Box. The dial is a square
 * card behind a container of concentric rings. Each ring is drawn between an outer radius total_r
 * and an inner radius r, and each step moves inward by a fixed share of the view model's
 * maxRadius. The container view asks for the view model again and receives the instance from the
 * same store owner.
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
import com.landalia.fengshuicompass.composeviews.BaShaHuanQuanView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.JiuXinFanGuaView
import com.landalia.fengshuicompass.composeviews.Long120View
import com.landalia.fengshuicompass.composeviews.Long60View
import com.landalia.fengshuicompass.composeviews.Long72View
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.composeviews.ZhangShen12ShuiView
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Entry composable for the route: it tags the view model with this screen, then passes that same
 * instance to both the top bar and the content.
 */
@Composable
fun SanHePanScreen(
    navHostController: NavHostController
) {
    // The local named screen holds the view model, not a Screen value. apply writes the screen tag
    // again on every recomposition.
    val screen = viewModel<FengShuiCompassViewModel>().apply {
        this.screen = Screen.SanHePanScreen
    }
    Scaffold(topBar = {
        MyFengshuiTopAppBar(navHostController, screen, stringResource(id = R.string.SanHePan))
    }) {
        // Scaffold's inner padding is forwarded so the dial does not sit under the top bar.
        SanHePanContentScreen(screen, Modifier.padding(it))
    }
}

/**
 * Takes the view model as a parameter, and the caller must already have it, unlike the container
 * view, which resolves its own.
 */
@Composable
fun SanHePanContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Keyed on Unit, so it runs once when this content enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        // init
        viewModel.initPanSize = 500F
    }
    // Also keyed on Unit: setup and the observer registration happen once, and onDispose removes
    // the same observer when the content leaves composition. Without that removal, CompassManager
    // would keep getting this owner's lifecycle events.
    DisposableEffect(Unit) {
        viewModel.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }

    Surface(modifier) {
        // Children of the Box draw in order: the scalable dial first, then the HUD and the layer
        // info on top of it.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            FengShuiCompassScrollScaleView(viewModel) {
                SanHePanContainerView()
            }
            FengShuiCompassHudView(viewModel)
            FengShuiCompassLayersInfoView(viewModel)
        }
    }
}

@Composable
private fun SanHePanContainerView() {
    val viewModel = viewModel<FengShuiCompassViewModel>()
    // Every ring width below is a fraction of this radius, so changing maxRadius scales the whole
    // dial.
    val containerRadius = viewModel.maxRadius
    val squarePanSize = viewModel.squarePanSize

    val luoPanTextColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val luoPanFillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val luoPanBackgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor
    Box(contentAlignment = Alignment.Center) {
        // requiredSize forces the square backdrop to squarePanSize dp even if the parent offers
        // less room.
        Card(
            modifier = Modifier.requiredSize(squarePanSize.dp,squarePanSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = luoPanBackgroundColor,
            elevation = 4.dp,
            content = {}
        )
        FengShuiCompassRotationCircleContainerView(
            viewModel,
            radius = containerRadius,
            fillColor = luoPanFillColor
        ) {
            // total_r is the outer radius of a ring, r its inner radius
            var total_r = containerRadius
            // The outermost ring takes 4% of the radius. With containerRadius 250, it spans 250 to
            // 240.
            var r = total_r - total_r * 0.04f
            // 最外圈
            CircleDegreeView(total_r, r, luoPanTextColor)
            // 正鉴向
            total_r = r
            // From here on, each step subtracts a share of containerRadius, not of the current
            // total_r, so ring widths never shrink inward. With containerRadius 250, this thin
            // ring spans 240 to 237.5, and the next one reaches 222.5.
            r = total_r - containerRadius * 0.01f
            CircleZhengJianXiangDegreeIndicatorView(total_r, r, luoPanTextColor, 7.5)
            // 28星宿
            total_r = r
            r = total_r - containerRadius * 0.06f
            // Most rings shrink their outer radius by 2 to leave a gap from the ring outside them.
            // The degree rings, DirectionView and BaGuaView get the full total_r.
            Star28View(total_r - 2, r, luoPanTextColor)
            // 12长生水
            total_r = r
            r = total_r - containerRadius * 0.06f
            ZhangShen12ShuiView(total_r - 2, r, luoPanTextColor, luoPanFillColor)
            // 24山(天盘)
            total_r = r
            r = total_r - containerRadius * 0.08f
            // The same view draws all three 24-mountain rings, and only the Mountain24Type
            // differs: TianPan here, then RenPan and DiPan further in.
            Mountain24View(
                total_r - 2,
                r,
                Mountain24Type.TianPan,
                Mountain24School.SanHe,
                luoPanTextColor
            )
            // 60龙分金
            total_r = r
            r = total_r - containerRadius * 0.06f
            Long60View(total_r - 2, r, luoPanTextColor)
            // 24山(人盘)
            total_r = r
            r = total_r - containerRadius * 0.08f
            Mountain24View(
                total_r - 2,
                r,
                Mountain24Type.RenPan,
                Mountain24School.SanHe,
                luoPanTextColor
            )
            // 120龙分金
            total_r = r
            r = total_r - containerRadius * 0.08f
            Long120View(total_r - 2, r, luoPanTextColor)
            // 72龙分金
            total_r = r
            r = total_r - containerRadius * 0.08f
            Long72View(total_r - 2, r, luoPanTextColor, vertical = true)
            // 24山(地盘)
            total_r = r
            r = total_r - containerRadius * 0.08f
            Mountain24View(
                total_r - 2,
                r,
                Mountain24Type.DiPan,
                Mountain24School.SanHe,
                luoPanTextColor
            )
            // 九星飞卦
            total_r = r
            r = total_r - containerRadius * 0.06f
            JiuXinFanGuaView(total_r - 2, r, luoPanTextColor)
            // 八煞换卦
            total_r = r
            r = total_r - containerRadius * 0.06f
            BaShaHuanQuanView(total_r - 2, r, luoPanTextColor)
            // 八个方位
            total_r = r
            r = total_r - containerRadius * 0.06f
            DirectionView(total_r, r, luoPanTextColor)
            // 八卦 后天
            total_r = r
            r = total_r - containerRadius * 0.06f
            BaGuaHouTianTextView(total_r - 2, r, luoPanTextColor)
            // 八卦
            total_r = r
            r = total_r - containerRadius * 0.06f
            // After this ring the shares add up to 0.93, so r ends at 0.07 of containerRadius,
            // which is 17.5 for a radius of 250.
            BaGuaView(
                total_r,
                r,
                luoPanTextColor,
                baGuaType = BaGuaType.HouTian,
                yaoType = YaoType.Arc
            )
            // 太极图
            TaijiView(containerRadius * 0.05f, R.drawable.taiji_red)
            // 水平仪
            total_r = r - containerRadius * 0.05f
            // The level and the pointer reuse r as the leftover inner space. total_r is reused as
            // 0.02 of the radius, 5 for a radius of 250, and is passed as the pointer's second
            // radius. TaijiView sits at 0.05 of the radius and leaves r unchanged.
            GradienterView(r, luoPanTextColor)
            // 天池指针(磁北针)
            NorthPointerView(r, total_r, luoPanTextColor)
        }
        // Placed outside the rotation container, so it is not part of that container's content and
        // draws above it.
        CrossLineView()
    }
}
