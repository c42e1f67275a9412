/*
 * Builds a compass screen from concentric rings. On first composition it stores the current screen
 * and an initial pan size in the shared view model. It then places the ring stack inside a
 * scroll-scale view, with a cross line over it and a HUD beside it. The ring stack reads maxRadius
 * and rotateDegree from the view model, so those two values set the size and turn of every ring at
 * once. Each ring takes the inner radius left by the ring outside it, so the order of the rings
 * fixes where each one lands.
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
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Long60View
import com.landalia.fengshuicompass.composeviews.Long72View
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.composeviews.ZhangShen12ShuiView
import com.landalia.fengshuicompass.picturecompass.PictureHudView
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun MapShui12ChangShengPanScreen(viewModel: FengShuiCompassViewModel) {

    // Keyed on Unit, so both assignments run once when this screen enters composition, not again
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.screen = Screen.Shui12ChangShengPanScreen
        viewModel.initPanSize = 540f
    }

    Surface(color = Color.Transparent) {
        // PictureHudView is a sibling of the scroll-scale view, not part of its content, and as
        // the later child it is drawn on top of it.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            FengShuiCompassScrollScaleView(viewModel, backgroundColor = Color.Transparent) {
                // CrossLineView comes after this container in the same content, so it draws over
                // the rotated rings.
                Shui12ChangShengPictureMapContainerView(viewModel)
                CrossLineView()
            }
            PictureHudView(viewModel)
        }
    }
}

@Composable
fun Shui12ChangShengPictureMapContainerView(viewModel: FengShuiCompassViewModel) {
    // Diameter in dp of the outer border circle; for example, maxRadius 200 gives a 400 dp circle.
    val containerSize = viewModel.maxRadius * 2
    // Rotating this one Box turns every ring, the taiji, the gradienter and the north pointer
    // together by rotateDegree.
    Box(modifier = Modifier.rotate(viewModel.rotateDegree), contentAlignment = Alignment.Center) {
        val maxRadius = viewModel.maxRadius
        val bgColor = Color.Transparent
        val borderColor = Color.Black
        val compassColor = Color.Black
        // 大圆背景盘
        Box(modifier = Modifier
            .requiredSize(containerSize.dp)
            .clip(CircleShape)
            .border(1.dp, borderColor, CircleShape), contentAlignment = Alignment.TopStart) {
        }
        // outRadius walks inward: each ring is drawn from outRadius to outRadius - radiusOffset,
        // then outRadius shrinks by that offset, so the next ring starts where this one ends.
        var outRadius = maxRadius
        var radiusOffset = 0f
        // Ring widths are fractions of maxRadius: two rings use 0.06, one uses 0.02 and eight use
        // 0.08, adding up to 0.78. After the bagua ring, outRadius is therefore 0.22 × maxRadius,
        // which is 44 at maxRadius 200.
        val radiusDelta = 0.06f

        // 360° 罗盘
        radiusOffset = radiusDelta * maxRadius;
        CircleDegreeView(outRadius, outRadius-radiusOffset, compassColor, bgColor)
        outRadius -= radiusOffset

        // 正间向
        radiusOffset = 0.02f * maxRadius
        // Most rings pass outRadius - 2 as their outer edge, leaving a 2-unit gap to the ring
        // outside. With maxRadius 200, this ring's outer edge is 186 and its inner edge is 188 - 4
        // = 184.
        CircleZhengJianXiangDegreeIndicatorView(outRadius-2, outRadius-radiusOffset, compassColor, 7.5, bgColor)
        outRadius -= radiusOffset

        // 12 长生盘，水法
        radiusOffset = (0.08f) * maxRadius
        ZhangShen12ShuiView(outRadius-2, outRadius-radiusOffset, compassColor, bgColor)
        outRadius -= radiusOffset

        // 天盘
        radiusOffset = (0.08f) * maxRadius
        // The same view draws three rings, at three radii; only the Mountain24Type changes between
        // them, and all three use the SanHe school.
        Mountain24View(outRadius-2, outRadius-radiusOffset, Mountain24Type.TianPan, Mountain24School.SanHe, compassColor, bgColor)
        outRadius -= radiusOffset

        // 六十龙
        radiusOffset = radiusDelta * maxRadius
        Long60View(outRadius-2, outRadius-radiusOffset, compassColor, bgColor)
        outRadius -= radiusOffset

        // 人盘
        radiusOffset = (0.08f) * maxRadius
        Mountain24View(outRadius-2, outRadius-radiusOffset, Mountain24Type.RenPan, Mountain24School.SanHe, compassColor, bgColor)
        outRadius -= radiusOffset

        // 七十二龙
        radiusOffset = (0.08f) * maxRadius
        Long72View(outRadius-2, outRadius-radiusOffset, compassColor, true, bgColor)
        outRadius -= radiusOffset

        // 地盘
        radiusOffset = (0.08f) * maxRadius
        Mountain24View(outRadius-2, outRadius-radiusOffset, Mountain24Type.DiPan, Mountain24School.SanHe, compassColor, bgColor)
        outRadius -= radiusOffset

        // 八正方向
        radiusOffset = (0.08f) * maxRadius
        DirectionView(outRadius, outRadius-radiusOffset, compassColor, bgColor)
        outRadius -= radiusOffset

        // 后天八方
        radiusOffset = (0.08f) * maxRadius
        BaGuaHouTianTextView(outRadius-2, outRadius-radiusOffset, compassColor, bgColor)
        outRadius -= radiusOffset

        // 后天八卦
        radiusOffset = (0.08f) * maxRadius
        BaGuaView(outRadius, outRadius-radiusOffset, compassColor, BaGuaType.HouTian, YaoType.Arc, bgColor)
        outRadius -= radiusOffset

        // 太极图
        TaijiView(0.08f * maxRadius, R.drawable.taiji_red)
        // TaijiView is sized at a fixed 0.08 × maxRadius, not from outRadius. The gradienter and
        // the north pointer use the 0.22 × maxRadius left after all rings, and the pointer reaches
        // in to 0.14 × maxRadius.
        GradienterView(outRadius, compassColor)

        // 北 指向针
        NorthPointerView(outRadius, outRadius - (0.08f) * maxRadius, compassColor)
    }
}
