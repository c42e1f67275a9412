/*
 * Shows a divination chart screen built entirely from values read from LiuYaoManager, under a top
 * bar titled by FengShuiLuoPanManager. An info button copies LiuYaoManager.help into an
 * activity-scoped ShowPaiPanProcessViewModel and then navigates to the process screen, so that
 * screen reads the same instance. Below the button come the date text and the ben gua title and
 * row. The bian gua title and row follow only when the manager reports one. Both rows come from
 * near-identical private composables that lay out left text, a hexagram icon and right text at a
 * shared 180.dp height.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.Gua64IconView
import com.landalia.fengshuicompass.composeviews.Gua64LeftTextView
import com.landalia.fengshuicompass.composeviews.Gua64RightTextView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun LiuYaoPanScreen(navHostController: NavHostController) {
    // The cast requires this screen to be hosted in a ComponentActivity. Scoping the view model to
    // the activity rather than the nav entry lets the destination screen receive the same
    // instance.
    val owner = LocalContext.current as ComponentActivity
    // This is an activity-scoped instance, so a value written here stays visible after navigation.
    val viewModelPaiPanProcess = viewModel<ShowPaiPanProcessViewModel>(owner)
    Scaffold(
        topBar = {
            MyTopAppBar(navHostController = navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier.padding(paddingValues)
        ) {
            LazyColumn(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // help is assigned before navigate so the process screen finds it already set when
                // it composes.
                item {
                    // Shows how the chart was derived
                    IconButton(onClick = {
                        viewModelPaiPanProcess.help = LiuYaoManager.help
                        navHostController.navigate(route = Screen.ShowPaiPanProcessScreen.route)
                    }) {
                        Icon(Icons.Default.Info, contentDescription = null)
                    }
                }
                item {
                    Text(LiuYaoManager.getDateTimeGZ())
                }
                item {
                    Text(LiuYaoManager.getBenGuaTitle())
                }
                item {
                    LiuYaoBenGuaView(showGua64 = {})
                }
                // bianGua is only rebuilt when a line changes, so it is shown only then.
                if (LiuYaoManager.hasBianGua()) {
                    item {
                        Text(LiuYaoManager.getBianGuaTitle())
                    }
                    item {
                        LiuYaoBianGuaView(showGua64 = {})
                    }
                }
            }
        }
    }
}

@Composable
private fun LiuYaoBianGuaView(showGua64: (String) -> Unit) {
    val bianGua64Id = LiuYaoManager.getBianGua64Id()
    // The lambda is keyed on both the callback and the id, so it is rebuilt when the id changes
    // and never invokes a stale id.
    val onClick = remember(showGua64, bianGua64Id) {
        { showGua64.invoke(bianGua64Id) }
    }

    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The text columns and the icon all use 180.dp so the yao rows line up with the icon's
        // lines.
        Gua64LeftTextView(
            LiuYaoManager.getBianGuaYaoLeftInfos(),
            180.dp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Gua64IconView(id = bianGua64Id, width = 120.dp, height = 180.dp)
        Spacer(modifier = Modifier.width(8.dp))

        Gua64RightTextView(
            LiuYaoManager.getBianGuaYaoRightInfos(),
            180.dp
        )
    }
}

@Composable
private fun LiuYaoBenGuaView(showGua64: (String) -> Unit) {
    val benGua64Id = LiuYaoManager.getBenGua64Id()
    // This works the same way as the bian gua view: a new benGua64Id yields a fresh lambda that
    // captures the current id.
    val onClick = remember(showGua64, benGua64Id) {
        { showGua64.invoke(benGua64Id) }
    }

    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Gua64LeftTextView(
            LiuYaoManager.getBenGuaYaoLeftInfos(),
            180.dp
        )
        Spacer(modifier = Modifier.width(8.dp))

        // The icon is 120.dp wide, with an 8.dp gap on each side separating it from the text
        // columns.
        Gua64IconView(id = benGua64Id, width = 120.dp, height = 180.dp)
        Spacer(modifier = Modifier.width(8.dp))

        Gua64RightTextView(
            LiuYaoManager.getBenGuaYaoRightInfos(),
            180.dp
        )
    }
}
