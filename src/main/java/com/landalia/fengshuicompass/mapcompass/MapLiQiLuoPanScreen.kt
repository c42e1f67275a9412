/*
 * Draws a transparent feng shui compass screen whose rings are stacked concentric views over a
 * circular base, all sized from the view model's maxRadius. MapLiQiLuoPanScreen sets the view
 * model's screen and initial pan size once, then places the ring container and a fixed cross line
 * inside FengShuiCompassScrollScaleView, with PictureHudView on top.
 * LiQiLuoPanPictureMapContainerView walks inward from maxRadius, giving each ring a band that is a
 * fixed fraction of that radius. The whole ring stack turns with viewModel.rotateDegree.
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

import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DiZhiView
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
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.RenLunBieView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.picturecompass.PictureHudView
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun MapLiQiLuoPanScreen(viewModel: FengShuiCompassViewModel) {
    // Keyed on Unit, so this runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.screen = Screen.LiQiLuoPanScreen
        viewModel.initPanSize = 580f
    }
    Surface(color = Color.Transparent) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // The ring container and CrossLineView sit inside the scroll and scale view; the cross
            // line lies outside the rotated Box, so it stays fixed while the rings turn.
            FengShuiCompassScrollScaleView(viewModel, backgroundColor = Color.Transparent) {
                LiQiLuoPanPictureMapContainerView(viewModel)
                CrossLineView()
            }
            // Placed after the scale view in the same Box, so the HUD draws above the compass and
            // does not take part in its scaling.
            PictureHudView(viewModel)
        }
    }
}

/**
 * Draws every ring inside one centered Box, so each view draws about the same center and later
 * children paint over earlier ones.
 */
@Composable
fun LiQiLuoPanPictureMapContainerView(viewModel: FengShuiCompassViewModel) {
    // Read once per composition; every ring width and the taiji size scale from this value, so
    // changing it resizes the whole compass in proportion.
    val maxRadius = viewModel.maxRadius
    // Rotating this Box turns every ring, the taiji, the level and the north pointer together by
    // viewModel.rotateDegree.
    Box(Modifier.rotate(viewModel.rotateDegree), contentAlignment = Alignment.Center) {
        // 贴地层
        Box(
            modifier = Modifier
                .requiredSize((maxRadius*2).dp)
                .clip(CircleShape)
                .border(1.dp, Color.Black, CircleShape), contentAlignment = Alignment.TopStart
        ) {
        }
        // Each ring's inner radius becomes the next ring's outer radius, so the rings tile inward
        // with no gaps except where the outer edge is reduced by 2.
        var outerRing: Float
        var innerRing: Float
        outerRing = maxRadius
        // The first band is 4% of maxRadius; with maxRadius 100, the degree ring spans 100 to 96.
        innerRing = outerRing - maxRadius*0.04f
        // 360度
        CircleDegreeView(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.04f
        // 28星宿
        Star28View(outerRing-2, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.02f
        // 太岁纳甲吉凶
        Gua64YaoJiXiongView(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.02f
        // 爻位序号
        Gua64YaoOrderView(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.04f
        // 64卦，以及是否动爻卦
        Gua64NameView(outerRing-2, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 64卦，X，大横，阴阳
        Gua64YaoView((outerRing-2).dp, innerRing.dp, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 天盘24山
        Mountain24View(outerRing-2, innerRing, Mountain24Type.TianPan, Mountain24School.SanHe, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 人盘24山
        Mountain24View(outerRing-2, innerRing, Mountain24Type.RenPan, Mountain24School.SanHe, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 人棱别
        RenLunBieView(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 九星飞卦
        JiuXinFanGuaView(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 72候
        Hou72View(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 地盘24山
        Mountain24View(outerRing-2, innerRing, Mountain24Type.DiPan, Mountain24School.SanHe, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 24节气
        JieQi24View(outerRing, innerRing, Color.Black, JieQiType.liQiLuoPan, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 24时辰
        Hour24View(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        // The bands get narrower here; the last three rings use 5%, 5% and 6%. With maxRadius 100
        // the radii run 30 to 25, 25 to 20 and 20 to 14.
        innerRing = outerRing - maxRadius*0.05f
        // 地支
        DiZhiView(outerRing, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.05f
        // 八卦后天卦名
        BaGuaHouTianTextView(outerRing-2, innerRing, Color.Black, Color.Transparent)
        outerRing = innerRing
        innerRing = outerRing - maxRadius*0.06f
        // 八卦后天盘
        BaGuaView(outerRing, innerRing, Color.Black, BaGuaType.HouTian, YaoType.Arc, Color.Transparent)
        // The taiji's radius is 5% of maxRadius, inside the last ring's inner radius of 14% (5
        // against 14 for maxRadius 100).
        TaijiView(maxRadius*0.05f, R.drawable.taiji_red)
        // innerRing still holds the bagua ring's inner radius, which the level takes as its size.
        GradienterView(innerRing, Color.Black)
        // The pointer spans from the bagua inner radius inward by 5% of maxRadius; for maxRadius
        // 100 that is 14 down to 9.
        NorthPointerView(innerRing, innerRing-maxRadius*0.05f, Color.Black)
    }
}
