/*
 * Draws the SanYuanPan compass plate as a stack of concentric rings for the map compass screen.
 * The screen function first writes its screen id and initial pan size into the shared view model.
 * It then places the plate and a cross line inside a scalable scroll view and overlays a HUD. The
 * plate function reads maxRadius and rotateDegree from the same view model. It derives every ring
 * from maxRadius: each ring's inner radius is the previous inner radius minus a fixed fraction of
 * maxRadius, and that value becomes the next ring's outer radius.
 */
package com.landalia.fengshuicompass.mapcompass

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.BaGuaXianTianTextView
import com.landalia.fengshuicompass.composeviews.BaShaHuanQuanView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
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
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.Star24FanView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.picturecompass.PictureHudView
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * 地图罗盘 三元盘Map
 * 实现上比较简单,直接把PictureCompass下的DrawView内容放入Box，外围套上可以缩放的ScrollView
 */
@Composable
fun MapSanYuanPanScreen(viewModel: FengShuiCompassViewModel) {
    // LaunchedEffect keyed on Unit runs once when this screen enters composition, not on every
    // recomposition, so these writes happen a single time per visit.
    LaunchedEffect(Unit) {
        // Other code that reads the shared view model can see these values, and the plate below
        // reads maxRadius and rotateDegree back from the same model.
        viewModel.screen = Screen.SanYuanPanScreen
        viewModel.initPanSize = 540f
    }
    Surface(color = Color.Transparent) {
        // TopCenter anchors both the scroll view and the HUD at the top middle of the full-size
        // box.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            FengShuiCompassScrollScaleView(viewModel = viewModel, backgroundColor = Color.Transparent) {
                SanYuanPanPictureMapContainerView(viewModel)
                CrossLineView()
            }
            // Declared last in the Box, so the HUD is drawn above the plate; it sits outside the
            // scroll view and the rotation, so it is neither scaled nor rotated with the plate.
            PictureHudView(viewModel)
        }
    }
}

@Composable
fun SanYuanPanPictureMapContainerView(viewModel: FengShuiCompassViewModel) {
    // pictureSize is the plate's diameter in dp; for example, maxRadius 270 gives a 540 dp circle.
    val pictureSize = viewModel.maxRadius * 2
    // One color is used for every ring's stroke, the outer edge, the gradienter fill and the north
    // pointer.
    val borderColor = Color.Black
    // Rotating this outer Box turns every ring, the Taiji image and the pointer together by
    // rotateDegree, while Center alignment keeps all children on one shared center.
    Box(
        modifier = Modifier.rotate(viewModel.rotateDegree),
        contentAlignment = Alignment.Center,
    ) {
        // This empty box only draws the plate's 1 dp circular outline; requiredSize keeps it at
        // the full diameter even if the parent offers less space.
        Box(
            modifier = Modifier
                .requiredSize(pictureSize.dp)
                .clip(CircleShape)
                .border(1.dp, borderColor, CircleShape),
            contentAlignment = Alignment.TopStart,
        ) {
        }
        // 方向刻度尺
        val r = viewModel.maxRadius - viewModel.maxRadius * 0.03f
        // The outermost ring spans from maxRadius down to 97% of it; with maxRadius 100 that is
        // 100 to 97.
        CircleDegreeView(
            outerRadius = viewModel.maxRadius,
            innerRadius = r,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 当前坐向显示
        val r0 = r - viewModel.maxRadius * 0.01f
        // A thin band of 1% of maxRadius, for example 97 to 96; the indicator receives a 9-degree
        // scope angle.
        CircleZhengJianXiangDegreeIndicatorView(
            outerRadius = r,
            innerRadius = r0,
            strokeColor = borderColor,
            scopeAngleDegree = 9.0,
            fillColor = Color.Transparent,
        )

        // 28星宿
        val r1 = r0 - viewModel.maxRadius * 0.04f
        // Here the outer radius is shrunk by a fixed 2 units that does not scale with maxRadius,
        // leaving a gap after the previous ring. With maxRadius 100 this ring spans 94 to 92. For
        // every ring using "- 2", its fraction times maxRadius must exceed 2, or the outer radius
        // falls to or below the inner one.
        Star28View(
            outerRadius = r0 - 2,
            innerRadius = r1,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 64卦爻吉凶斗纹
        val r2 = r1 - viewModel.maxRadius * 0.02f
        // Every ring is given a transparent fill, so the map or picture under the plate shows
        // through its rings.
        Gua64YaoJiXiongView(
            outerRadius = r1,
            innerRadius = r2,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 64卦爻层次文，从下到上第几层
        val r3 = r2 - viewModel.maxRadius * 0.02f
        // With maxRadius 100 this ring spans 90 to 88.
        Gua64YaoOrderView(
            outerRadius = r2,
            innerRadius = r3,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 64卦字
        val r4 = r3 - viewModel.maxRadius * 0.04f
        // At maxRadius 100 this spans 86 to 84. With a 4% fraction, a maxRadius of 50 would give 2
        // - 2 = 0 width.
        Gua64NameView(
            outerRadius = r3 - 2,
            innerRadius = r4,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )
        // 64卦爻文
        val r5 = r4 - viewModel.maxRadius * 0.06f
        // Unlike most rings here, this view takes Dp values, so both radii are converted with .dp
        // at the call site.
        Gua64YaoView(
            outerRadius = (r4 - 2).dp,
            innerRadius = r5.dp,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 干支五行
        val r6 = r5 - viewModel.maxRadius * 0.03f
        // The 6% step above leaves r5 at 78% of maxRadius; this ring runs from 78% to 75%.
        JiaZiWuXingView(
            outerRadius = r5,
            innerRadius = r6,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 120龙
        val r7 = r6 - viewModel.maxRadius * 0.05f
        // showText is passed as true for this ring.
        Long120View(
            outerRadius = r6 - 2,
            innerRadius = r7,
            strokeColor = borderColor,
            showText = true,
            fillColor = Color.Transparent,
        )
        // 60龙
        val r8 = r7 - viewModel.maxRadius * 0.05f
        Long60View(
            outerRadius = r7 - 2,
            innerRadius = r8,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )
        // 72龙
        val r9 = r8 - viewModel.maxRadius * 0.05f
        // vertical = false is passed for this ring.
        Long72View(
            outerRadius = r8 - 2,
            innerRadius = r9,
            strokeColor = borderColor,
            vertical = false,
            fillColor = Color.Transparent,
        )

        // 24节气
        val r10 = r9 - viewModel.maxRadius * 0.04f
        // The ring runs from r9 to r10 (60% to 56% of maxRadius) with no 2-unit gap; the JieQiType
        // option is passed in explicitly.
        JieQi24View(
            outerRadius = r9,
            innerRadius = r10,
            strokeColor = borderColor,
            type = JieQiType.TaiYangDaoShanPan,
            fillColor = Color.Transparent,
        )

        // 地盘24山
        val r11 = r10 - viewModel.maxRadius * 0.07f
        // This is the widest step after the 64-gua yao ring, 7% of maxRadius, covering 56% down to
        // 49%. The ring kind and school are both picked by enum here.
        Mountain24View(
            outerRadius = r10 - 2,
            innerRadius = r11,
            type = Mountain24Type.DiPan,
            school = Mountain24School.SanYuan,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 劫煞天星
        val r12 = r11 - viewModel.maxRadius * 0.05f
        JieYaoShaView(
            outerRadius = r11 - 2,
            innerRadius = r12,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 玄空24星
        val r13 = r12 - viewModel.maxRadius * 0.05f
        // Like Gua64YaoView, this view takes Dp radii, converted with .dp here.
        Star24FanView(
            outerRadius = (r12 - 2).dp,
            innerRadius = r13.dp,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 九星翻卦
        val r14 = r13 - viewModel.maxRadius * 0.05f
        JiuXinFanGuaView(
            outerRadius = r13 - 2,
            innerRadius = r14,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 八煞黄泉
        val r15 = r14 - viewModel.maxRadius * 0.05f
        BaShaHuanQuanView(
            outerRadius = r14 - 2,
            innerRadius = r15,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 八方位
        val r16 = r15 - viewModel.maxRadius * 0.04f
        // There is no 2-unit gap here or in the next ring, so they touch their neighbours
        // directly.
        DirectionView(
            outerRadius = r15,
            innerRadius = r16,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 洛书数
        val r17 = r16 - viewModel.maxRadius * 0.05f
        LuoShuSuView(
            outerRadius = r16,
            innerRadius = r17,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 先天八卦文字
        val r18 = r17 - viewModel.maxRadius * 0.05f
        BaGuaXianTianTextView(
            outerRadius = r17 - 2,
            innerRadius = r18,
            strokeColor = borderColor,
            fillColor = Color.Transparent,
        )

        // 先天8卦
        val r19 = r18 - viewModel.maxRadius * 0.05f
        // After all steps, r19 equals 10% of maxRadius, since the fractions add up to 0.90. The
        // Taiji image, with radius 0.05 × maxRadius, fills the center. The gradienter gets r19.
        // The north pointer occupies the band from 10% down to 5%, which meets the Taiji edge.
        BaGuaView(
            outerRadius = r18,
            innerRadius = r19,
            strokeColor = borderColor,
            baGuaType = BaGuaType.XianTian,
            yaoType = YaoType.Line,
            fillColor = Color.Transparent,
        )

        // 中心太极图
        TaijiView(radius = viewModel.maxRadius * 0.05f, imageResId = R.drawable.taiji_red)

        // 十字水平仪
        GradienterView(radius = r19, fillColor = borderColor)

        // 指北针
        NorthPointerView(outerRadius = r19, innerRadius = r19 - viewModel.maxRadius * 0.05f, strokeColor = borderColor)
    }
}
