/*
 * Builds a screen with a top bar, a two-tab direction selector and a stack of pan layers that can
 * be panned and zoomed. One JinKouJueViewModel is fetched per screen and passed to both child
 * views. Tab clicks go through the companion-level setTab, and the highlighted tab is read back
 * from the shared screenSetting. Gesture deltas are forwarded to the view model, and its
 * containnerScale and offset targets are animated back onto the pan box.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

@Composable
fun JinKouJueRotationPanScreen(navHostController: NavHostController){
    // viewModel() returns the same instance across recompositions for the current
    // ViewModelStoreOwner, so both child views work on one shared instance.
    val jinKouJueViewModel: JinKouJueViewModel = viewModel()
    val title = FengShuiLuoPanManager.getCurrentMenuTitle()
    Scaffold(
        topBar = {MyTopAppBar(
            navHostController = navHostController,
            title = title
        )},
        content = { innnerPadding ->
            Surface(modifier = Modifier.padding(innnerPadding), color = Color.Black, contentColor = Color.White) {
                // The selector and the pan are centred vertically together, with the 24dp spacer
                // keeping them apart.
                Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxSize()) {
                    SelectUIView(jinKouJueViewModel)
                    Spacer(modifier = Modifier.requiredHeight(24.dp))
                    ScrollScaleView(jinKouJueViewModel)
                }
            }
        }
    )

}

@Composable
private fun ScrollScaleView(jinKouJueViewModel: JinKouJueViewModel) {
    val panSize = jinKouJueViewModel.panSize
    // Both animations ease toward whatever target the view model currently holds, so a changed
    // scale or offset glides rather than jumps.
    val scale = animateFloatAsState(targetValue = jinKouJueViewModel.containnerScale, label = "scale")
    val offset = animateIntOffsetAsState(targetValue = jinKouJueViewModel.offset, label = "offset")
    // Each callback carries deltas since the previous event: zoomChange is a ratio (for example
    // 1.05 when the fingers spread 5%) and offsetChange is a pixel shift. rotationChange is
    // ignored, so twisting two fingers does nothing.
    val state = rememberTransformableState { zoomChange, offsetChange, rotationChange ->
        val newScale = zoomChange
        jinKouJueViewModel.toggleZoomByTwoFinger(newScale)
        jinKouJueViewModel.moveOffset(offsetChange)
    }

    // requiredSize fixes the box at panSize dp whatever the parent allows. The scale modifier only
    // alters drawing, not layout, and the lambda form of offset moves the box at placement without
    // recomposing.
    Box(modifier = Modifier
        .requiredSize(panSize.dp, panSize.dp)
        .scale(scale.value)
        .offset { offset.value }
        .transformable(state)
        , contentAlignment = Alignment.Center) {
        // The Box centres every layer on the same spot and paints them in call order, so each
        // later view draws over the earlier ones.
        JinKouJueDiPanView(jinKouJueViewModel)
        JinKouJueDiFenView(jinKouJueViewModel)
        JinKouJueJiangView(jinKouJueViewModel)
        JinKouJueGuiShenView(jinKouJueViewModel)
        JinKouJueRenYuanView(jinKouJueViewModel)
        JinKouJueYingYangView(jinKouJueViewModel)
    }
}


@Composable
private fun SelectUIView(jinKouJueViewModel: JinKouJueViewModel) {
    // The selection lives in shared state, not in the passed view model.
    val selectedIndex by remember {
        derivedStateOf {
            JinKouJueViewModel.screenSetting.selectedIndex
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(24.dp))
        Row(modifier = Modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            Text(text = "神盘顺逆:")
            Spacer(modifier = Modifier.width(8.dp))
            // selectedTabIndex must stay within 0..1, the two tabs declared below.
            TabRow(selectedTabIndex = selectedIndex, modifier = Modifier.fillMaxWidth(0.5f), backgroundColor = Color.Transparent) {
                // Index 0 stands for clockwise; the click does not touch the passed view model,
                // and the highlight follows only through screenSetting.
                Tab(selected = selectedIndex == 0, onClick = {
                                                            JinKouJueViewModel.setTab(JinKouJueViewModel.ClockwiseTab("顺时针"))
                }) {
                    Text("顺时针")
                }
                // Index 1 stands for counter-clockwise; the tab object carries the same label that
                // is shown as text.
                Tab(selected = selectedIndex == 1, onClick = {
                                                            JinKouJueViewModel.setTab(JinKouJueViewModel.CounterClockwiseTab("逆时针"))
                }) {
                    Text("逆时针")
                }
            }
        }
    }
}
