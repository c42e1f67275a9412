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
    // Runs once when this screen first enters composition, not on every recomposition, so these
    // assignments do not reset the view model while the user zooms or rotates.
    LaunchedEffect(Unit) {
        viewModel.screen = Screen.SanYuanPanScreen
        viewModel.initPanSize = 540f
    }
    Surface(color = Color.Transparent) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // Everything inside this block is zoomed and scrolled together. The cross line is a
            // sibling of the rotated container, so it stays fixed while the rings turn.
            FengShuiCompassScrollScaleView(viewModel = viewModel, backgroundColor = Color.Transparent) {
                SanYuanPanPictureMapContainerView(viewModel)
                CrossLineView()
            }
            // Placed outside the scroll view, so the HUD is neither scaled nor scrolled with the
            // plate.
            PictureHudView(viewModel)
        }
    }
}

@Composable
fun SanYuanPanPictureMapContainerView(viewModel: FengShuiCompassViewModel) {
    // maxRadius is used directly as dp, so the outline and all ring radii below share that unit.
    val pictureSize = viewModel.maxRadius * 2
    val borderColor = Color.Black
    // A single rotation on this parent turns every ring, the Taiji and the north pointer as one
    // plate, keeping their relative angles fixed.
    Box(
        modifier = Modifier.rotate(viewModel.rotateDegree),
        contentAlignment = Alignment.Center,
    ) {
        // This empty circle gives the parent its size and draws the outer outline. Later children
        // are drawn on top of it in the order they appear.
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
        // Each ring's inner radius is the next ring's outer radius, stepping inward by a fraction
        // of maxRadius. The fractions add up to 0.85, so r19 = 0.15 × maxRadius. For example, with
        // maxRadius 200: r = 194, r0 = 192, r1 = 184, and r19 = 30.
        CircleDegreeView(
            outR = viewModel.maxRadius,
            inR = r,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 当前坐向显示
        val r0 = r - viewModel.maxRadius * 0.01f
        CircleZhengJianXiangDegreeIndicatorView(
            outR = r,
            inR = r0,
            borderColor = borderColor,
            sectionDegree = 9.0,
            textColor = Color.Transparent,
        )

        // 28星宿
        val r1 = r0 - viewModel.maxRadius * 0.04f
        // Passing "- 2" on outR leaves a 2dp gap between this ring and the one outside it. Rings
        // without it, such as the next one, share their edge with the outer ring.
        Star28View(
            outR = r0 - 2,
            inR = r1,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 64卦爻吉凶斗纹
        val r2 = r1 - viewModel.maxRadius * 0.02f
        // Every ring is given a transparent textColor, so only the borders and shapes show and no
        // labels appear.
        Gua64YaoJiXiongView(
            outR = r1,
            inR = r2,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 64卦爻层次文，从下到上第几层
        val r3 = r2 - viewModel.maxRadius * 0.02f
        Gua64YaoOrderView(
            outR = r2,
            inR = r3,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 64卦字
        val r4 = r3 - viewModel.maxRadius * 0.04f
        Gua64NameView(
            outR = r3 - 2,
            inR = r4,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )
        // 64卦爻文
        val r5 = r4 - viewModel.maxRadius * 0.06f
        Gua64YaoView(
            outR = r4 - 2,
            inR = r5,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 干支五行
        val r6 = r5 - viewModel.maxRadius * 0.03f
        JiaZiWuXingView(
            outR = r5,
            inR = r6,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 120龙
        val r7 = r6 - viewModel.maxRadius * 0.05f
        Long120View(
            outR = r6 - 2,
            inR = r7,
            borderColor = borderColor,
            withColor = true,
            textColor = Color.Transparent,
        )
        // 60龙
        val r8 = r7 - viewModel.maxRadius * 0.05f
        Long60View(
            outR = r7 - 2,
            inR = r8,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )
        // 72龙
        val r9 = r8 - viewModel.maxRadius * 0.05f
        Long72View(
            outR = r8 - 2,
            inR = r9,
            borderColor = borderColor,
            withColor = false,
            textColor = Color.Transparent,
        )

        // 24节气
        val r10 = r9 - viewModel.maxRadius * 0.04f
        JieQi24View(
            outR = r9,
            inR = r10,
            borderColor = borderColor,
            jieQiType = JieQiType.TaiYangDaoShanPan,
            textColor = Color.Transparent,
        )

        // 地盘24山
        val r11 = r10 - viewModel.maxRadius * 0.07f
        Mountain24View(
            outR = r10 - 2,
            inR = r11,
            type = Mountain24Type.DiPan,
            school = Mountain24School.SanYuan,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 劫煞天星
        val r12 = r11 - viewModel.maxRadius * 0.05f
        JieYaoShaView(
            outR = r11 - 2,
            inR = r12,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 玄空24星
        val r13 = r12 - viewModel.maxRadius * 0.05f
        Star24FanView(
            outR = r12 - 2,
            inR = r13,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 九星翻卦
        val r14 = r13 - viewModel.maxRadius * 0.05f
        // The ring order is fixed by the cumulative radii. Changing one fraction shifts every ring
        // inside it, and the Taiji and pointer sizes must still fit within r19.
        JiuXinFanGuaView(
            outR = r13 - 2,
            inR = r14,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 八煞黄泉
        val r15 = r14 - viewModel.maxRadius * 0.05f
        BaShaHuanQuanView(
            outR = r14 - 2,
            inR = r15,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 八方位
        val r16 = r15 - viewModel.maxRadius * 0.04f
        DirectionView(
            outR = r15,
            inR = r16,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 洛书数
        val r17 = r16 - viewModel.maxRadius * 0.05f
        LuoShuSuView(
            outR = r16,
            inR = r17,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 先天八卦文字
        val r18 = r17 - viewModel.maxRadius * 0.05f
        BaGuaXianTianTextView(
            outR = r17 - 2,
            inR = r18,
            borderColor = borderColor,
            textColor = Color.Transparent,
        )

        // 先天8卦
        val r19 = r18 - viewModel.maxRadius * 0.05f
        BaGuaView(
            outR = r18,
            inR = r19,
            borderColor = borderColor,
            baguaType = BaGuaType.XianTian,
            yaoType = YaoType.Line,
            textColor = Color.Transparent,
        )

        // 中心太极图
        TaijiView(radius = viewModel.maxRadius * 0.05f, res = R.drawable.taiji_red)

        // 十字水平仪
        GradienterView(outR = r19, borderColor = borderColor)

        // 指北针
        NorthPointerView(outR = r19, inR = r19 - viewModel.maxRadius * 0.05f, borderColor = borderColor)
    }
}
