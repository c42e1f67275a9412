/*
 * Builds the San He compass screen as a stack of concentric rings drawn over a transparent
 * background. MapSanHePanScreen registers the screen and its starting pan size with the shared
 * view model once. It then puts the ring stack and a cross line inside a scroll and scale
 * container, and lays a HUD on top. SanHePanPictureMapContainerView derives every ring from
 * viewModel.maxRadius by carrying one running inner radius, radius2, from the outside in. Each
 * ring's inner edge becomes the next ring's outer edge. The whole stack turns by
 * viewModel.rotateDegree.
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.BaShaHuanQuanView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CircleZhengJianXiangDegreeIndicatorView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.JiuXinFanGuaView
import com.landalia.fengshuicompass.composeviews.Long120View
import com.landalia.fengshuicompass.composeviews.Long60View
import com.landalia.fengshuicompass.composeviews.Long72View
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.Star28View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.composeviews.ZhangShen12ShuiView
import com.landalia.fengshuicompass.picturecompass.PictureHudView
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun MapSanHePanScreen(viewModel: FengShuiCompassViewModel) {
    // The Unit key makes this effect run once when the screen enters composition, not on every
    // recomposition, so the screen tag and the 540f starting pan size are written only on arrival.
    LaunchedEffect(Unit){
        viewModel.screen = Screen.SanHePanScreen
        viewModel.initPanSize = 540f
    }

    Surface(color = Color.Transparent){
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // The trailing block's children are drawn in order, so the cross line sits on top of
            // the rings and is scaled and scrolled together with them.
            FengShuiCompassScrollScaleView(
                viewModel = viewModel, backgroundColor = Color.Transparent
            ) {
                SanHePanPictureMapContainerView(viewModel = viewModel)
                CrossLineView()
            }

            // PictureHudView is placed after the scroll and scale view in the same Box, so it
            // draws above the compass, top-centred, and is not scaled with it.
            PictureHudView(viewModel)
        }
    }
}

@Composable
fun SanHePanPictureMapContainerView(viewModel: FengShuiCompassViewModel){
    // Every ring size is a fraction of this value, and 2 * radius is also used directly as a Dp
    // size, so a change in maxRadius resizes the whole compass in proportion.
    val radius = viewModel.maxRadius
    // This is subtracted from the outer radius of most rings, so each such ring starts 2 units
    // inside the previous ring's inner edge; DirectionView and BaGuaView get the full outer radius
    // instead.
    val strokeWidth = 2f
    // Rotating this outer Box turns every ring, the gradienter and the north pointer together;
    // Center alignment keeps all the children concentric.
    Box(
        modifier = Modifier.rotate(viewModel.rotateDegree),
        contentAlignment = Alignment.Center
    ) {
        // An empty, clipped circle of full diameter that only draws the black 1.dp outline framing
        // the compass.
        Box(
            modifier = Modifier
                .requiredSize(Dp(2 * radius))
                .clip(CircleShape)
                .border(1.dp, Color.Black, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {}
        //地圖360度
        var radius2 = radius - 0.04f * radius
        CircleDegreeView(
            outerRadius = radius,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //郑、兼、向、度数指示器
        var outerRadius = radius2
        // The indicator band is only 0.01 * radius wide. For a radius of 100, the degree ring
        // spans 100 to 96 and the indicator spans 96 to 95.
        radius2 -= 0.01f * radius
        CircleZhengJianXiangDegreeIndicatorView(
            outerRadius = outerRadius,
            innerRadius = radius2,
            strokeColor = Color.Black,
            scopeAngleDegree = 7.5,
            fillColor = Color.Transparent
        )

        //每一圈的宽度
        val ringWidth = 0.06f * radius
        // The thirteen bands after the indicator take 8 × 0.06 + 5 × 0.08 = 0.88 of the radius, on
        // top of the 0.05 used above. That leaves radius2 at 0.07 * radius for the centre, so a
        // new or widened ring must come out of this budget or the inner radii go negative.
        val wideRingWidth = 0.08f * radius

        //28宿
        outerRadius = radius2
        // Pattern for every ring below: outerRadius takes the current radius2, then radius2
        // shrinks by the band width. With radius 100, Star28 gets 95 to 89 (outer drawn at 93
        // after the stroke inset), and the twelve-stage ring gets 89 to 83.
        radius2 -= ringWidth
        Star28View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //12 长生
        outerRadius = radius2
        radius2 -= ringWidth
        ZhangShen12ShuiView(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //24山 天盘
        outerRadius = radius2
        // The three 24-mountain rings (TianPan, RenPan and DiPan) use the wider band, as do the
        // 120 and 72 dragon rings. With radius 100, TianPan spans 83 to 75, RenPan 69 to 61 and
        // DiPan 45 to 37.
        radius2 -= wideRingWidth
        Mountain24View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            type = Mountain24Type.TianPan,
            school = Mountain24School.SanHe,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //60龙
        outerRadius = radius2
        radius2 -= ringWidth
        Long60View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //24山 人盘
        outerRadius = radius2
        radius2 -= wideRingWidth
        Mountain24View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            type = Mountain24Type.RenPan,
            school = Mountain24School.SanHe,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //120龙
        outerRadius = radius2
        radius2 -= wideRingWidth
        Long120View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            showText = true,
            fillColor = Color.Transparent
        )
        //72龙
        outerRadius = radius2
        radius2 -= wideRingWidth
        Long72View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            vertical = true,
            fillColor = Color.Transparent
        )

        //24山 地盘
        outerRadius = radius2
        radius2 -= wideRingWidth
        Mountain24View(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            type = Mountain24Type.DiPan,
            school = Mountain24School.SanHe,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //九星翻卦
        outerRadius = radius2
        radius2 -= ringWidth
        JiuXinFanGuaView(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //八煞黄泉
        outerRadius = radius2
        radius2 -= ringWidth
        BaShaHuanQuanView(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //方位
        outerRadius = radius2
        radius2 -= ringWidth
        // DirectionView gets its outer radius with no stroke inset. With radius 100 it spans 25 to
        // 19.
        DirectionView(
            outerRadius = outerRadius,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //後天八卦字
        outerRadius = radius2
        radius2 -= ringWidth
        BaGuaHouTianTextView(
            outerRadius = outerRadius - strokeWidth,
            innerRadius = radius2,
            strokeColor = Color.Black,
            fillColor = Color.Transparent
        )

        //後天八卦
        outerRadius = radius2
        radius2 -= ringWidth
        // BaGuaView is the last band and fills 13 to 7 for a radius of 100. The Taiji below is
        // sized by ringWidth (6), not by radius2, so it sits just inside this ring.
        BaGuaView(
            outerRadius = outerRadius,
            innerRadius = radius2,
            strokeColor = Color.Black,
            baGuaType = BaGuaType.HouTian,
            yaoType = YaoType.Arc,
            fillColor = Color.Transparent
        )
        //太极
        TaijiView(
            radius = ringWidth,
            imageResId = R.drawable.taiji_red
        )

        //水平仪
        val gradienterRadius = radius2
        // gradienterRadius freezes the final radius2, 0.07 * radius. The north pointer below then
        // spans from it down to 0.01 * radius, which stays positive only while the band budget
        // above is unchanged.
        GradienterView(
            radius = gradienterRadius,
            fillColor = Color.Black
        )

        //北极点
        NorthPointerView(
            outerRadius = gradienterRadius,
            innerRadius = gradienterRadius - ringWidth,
            strokeColor = Color.Black
        )
    }
}
