/*
 * Shows a four-tab bottom bar that picks one of four input screens for a MeiHuaYiShu reading. The
 * choice lives in MeiHuaYiShuViewModel.selectIndex. Each tab writes its own index, and
 * AnimatedContent reads the index to render the matching sub-screen. That sub-screen gets the same
 * view model and navigation controller, so input it stores is shared across tabs. The top bar
 * title comes from FengShuiLuoPanManager.getCurrentMenuTitle().
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.theme.MaterialColor

/**
 * The opt-in is required because AnimatedContent is marked with ExperimentalAnimationApi in the
 * Compose version this code uses.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun MeiHuaYiShuSelectScreen(navHostController: NavHostController){
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so selectIndex
    // keeps its value across recompositions instead of resetting to its initial value.
    val viewModel = viewModel<MeiHuaYiShuViewModel>()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MyTopAppBar(navHostController, title = FengShuiLuoPanManager.getCurrentMenuTitle())
        },
        bottomBar = {
            BottomNavigation {
                // Every item follows one pattern: selected state and the orange highlight both
                // come from comparing selectIndex with a fixed index, and clicking writes that
                // index. The indices 0 to 3 must stay in step with the branches of the when below,
                // or a tab would show nothing.
                BottomNavigationItem(
                    selected = viewModel.selectIndex == 0,
                    onClick = {
                        viewModel.selectIndex = 0
                    },
                    icon = {
                        Icon(painterResource(R.drawable.ic_round_access_time_12), contentDescription = null)
                    },
                    label = {
                        Text(text = "时间起卦")
                    },
                    modifier = Modifier.background(color = if (viewModel.selectIndex == 0) MaterialColor.orange500 else MaterialTheme.colors.primarySurface)
                )
                // The second tab sets selectIndex to 1, which the when below maps to
                // MeiHuaYiShuSelect2NumbersScreen.
                BottomNavigationItem(
                    selected = viewModel.selectIndex == 1,
                    onClick = {
                        viewModel.selectIndex = 1
                    },
                    icon = {
                        Icon(painterResource(R.drawable.ic_filter_2), contentDescription = null)
                    },
                    label = {
                        Text(text = "双数起卦")
                    },
                    modifier = Modifier.background(color = if (viewModel.selectIndex == 1) MaterialColor.orange500 else MaterialTheme.colors.primarySurface)
                )
                // The third tab sets selectIndex to 2, which the when below maps to
                // MeiHuaYiShuSelectTimeNumberScreen.
                BottomNavigationItem(
                    selected = viewModel.selectIndex == 2,
                    onClick = {
                        viewModel.selectIndex = 2
                    },
                    icon = {
                        Icon(painterResource(R.drawable.ic_filter_3), contentDescription = null)
                    },
                    label = {
                        Text(text = "时间数字起卦")
                    },
                    modifier = Modifier.background(color = if (viewModel.selectIndex == 2) MaterialColor.orange500 else MaterialTheme.colors.primarySurface)
                )
                // The fourth tab sets selectIndex to 3, which the when below maps to
                // MeiHuaYiShuSelectGuaScreen.
                BottomNavigationItem(
                    selected = viewModel.selectIndex == 3,
                    onClick = {
                        viewModel.selectIndex = 3
                    },
                    icon = {
                        Icon(painterResource(R.drawable.ic_filter_4), contentDescription = null)
                    },
                    label = {
                        Text(text = "动爻起卦")
                    },
                    modifier = Modifier.background(color = if (viewModel.selectIndex == 3) MaterialColor.orange500 else MaterialTheme.colors.primarySurface)
                )
            }
        },
        content = {
            Surface(modifier = Modifier.padding(it)) {
                // AnimatedContent animates from the old sub-screen to the new one whenever
                // selectIndex changes. Inside its lambda, it is the target index, which shadows
                // the Scaffold padding value also named it.
                AnimatedContent(targetState = viewModel.selectIndex) {
                    // The when has no else branch, so any index outside 0 to 3 renders an empty
                    // area. For example, setting selectIndex to 4 leaves the content blank while
                    // no tab is highlighted.
                    when(it){
                        0 -> {
                            MeiHuaYiShuSelectDateScreen(viewModel, navHostController)
                        }
                        1 -> {
                            MeiHuaYiShuSelect2NumbersScreen(viewModel, navHostController)
                        }
                        2 -> {
                            MeiHuaYiShuSelectTimeNumberScreen(viewModel, navHostController)
                        }
                        3 -> {
                            MeiHuaYiShuSelectGuaScreen(viewModel, navHostController)
                        }
                    }
                }
            }
        },
    )


}
