/*
 * Shows a Qi Men Dun Jia chart as a stack of layered ring views that can be zoomed and dragged,
 * with tab rows above it for choosing the yin/yang mode and the ju number. All state lives in one
 * QiMenDunJiaViewModel. Tab clicks and two-finger gestures call into that model. The composables
 * here read its indices, scale and offset back and recompose or animate when they change.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
fun QiMenDunJiaRotationPanScreen(navHostController: NavHostController) {
    val model: QiMenDunJiaViewModel = viewModel()

    // Starts from the menu title and is replaced by QiMenDunJiaManager.getTitle() once the effect
    // first runs. It is replaced again each time either selected index changes.
    var title by remember { mutableStateOf(FengShuiLuoPanManager.getCurrentMenuTitle()) }
    LaunchedEffect(key1 = model.selectedJuSegmentIndex, key2 = model.selectedYinYangSegmentIndex) {
        title = QiMenDunJiaManager.getTitle()
    }

    Scaffold(
        topBar = {
            MyTopAppBar(
                navHostController,
                title
            )
        }
    ) { innerPadding ->
        Surface(modifier = Modifier.padding(innerPadding), color = Color.Black, contentColor = Color.White) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The callback does nothing; the title is refreshed by the LaunchedEffect keys,
                // not by this callback.
                SelectUIView(model, onSelectChange = {})
                ScrollScaleView(model)
            }
        }
    }
}

@Composable
private fun ScrollScaleView(model: QiMenDunJiaViewModel) {
    val panSize = model.panSize
    // requiredSize fixes the box at panSize dp even if the parent offers less space, so the
    // layered views keep one shared size.
    val containerSize = Modifier.requiredSize(panSize.dp, panSize.dp)

    // Gestures only change the model, and these animations move the drawn scale and offset
    // smoothly toward whatever the model now holds.
    val scale by animateFloatAsState(targetValue = model.containnerScale);
    val scaleModifier = Modifier.scale(scale)

    val offset by animateIntOffsetAsState(targetValue = model.offset)
    val offsetModifier = Modifier.offset {
        offset
    }

    // zoomChange is a factor relative to the previous gesture event and panChange is a pixel
    // delta. rotationChange is ignored, so the chart cannot be turned by gesture.
    val state = rememberTransformableState { zoomChange, panChange, rotationChange ->
        model.toggleZoomByTwoFinger(zoomChange)
        model.moveOffset(panChange)
    }

    val transformableModifier = Modifier.transformable(state = state)

    // Scale and offset come before the gesture modifier, so the touch area moves and scales
    // together with the drawn chart.
    Box(
        modifier = containerSize
            .then(scaleModifier)
            .then(offsetModifier)
            .then(transformableModifier),
        contentAlignment = Alignment.Center
    ) {
        // Children share the centered Box, and each later view draws on top of the earlier ones,
        // so this call order sets the layering.
        QiMenDunJiaYuanDanView(model)
        QiMenDunJiaEarthView(model)
        QiMenDunJiaHeavenView(model)
        QiMenDunJiaStarView(model)
        QiMenDunJiaDoorView(model)
        QiMenDunJiaGodView(model)
        QiMenDunJiaYingYangView(model)
    }
}

@Composable
private fun SelectUIView(model: QiMenDunJiaViewModel, onSelectChange: () -> Unit) {
    // The list position is the index sent to the model: 0 for 阳遁 and 1 for 阴遁. For the ju list,
    // position 2 (三) sends 2.
    val yinYangItems = listOf(" 阳遁 ", " 阴遁 ")
    val juItems = listOf(" 一 ", " 二 ", " 三 ", " 四 ", " 五 ", " 六 ", " 七 ", " 八 ", " 九 ")

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // selectedYinYangSegmentIndex must be 0 or 1, because TabRow looks up its indicator
        // position by that index among the tabs it has.
        TabRow(
            selectedTabIndex = model.selectedYinYangSegmentIndex,
            modifier = Modifier.fillMaxWidth(fraction = 0.6f),
            backgroundColor = Color.Black
        ) {
            Tab(
                selected = model.selectedYinYangSegmentIndex == 0,
                onClick = {
                    model.onSelectYinYangItem(0);
                    onSelectChange()
                },
                content = {
                    Text(text = yinYangItems[0])
                }
            )
            Tab(
                selected = model.selectedYinYangSegmentIndex == 1,
                onClick = {
                    model.onSelectYinYangItem(1);
                    onSelectChange()
                },
                content = {
                    Text(text = yinYangItems[1])
                }
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        TabRow(
            selectedTabIndex = model.selectedJuSegmentIndex,
            modifier = Modifier.fillMaxWidth(fraction = 0.9f),
            backgroundColor = Color.Black
        ) {
            // Builds nine tabs, and each click captures its own index. A value of
            // selectedJuSegmentIndex outside 0..8 leaves no matching tab for the indicator.
            for (index in juItems.indices) {
                Tab(
                    selected = model.selectedJuSegmentIndex == index,
                    onClick = {
                        model.onSelectJuItem(index);
                        onSelectChange()
                    },
                    content = {
                        Text(text = juItems[index])
                    }
                )
            }
        }
    }
}
