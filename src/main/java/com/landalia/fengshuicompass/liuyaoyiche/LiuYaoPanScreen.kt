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
    // The "as" cast throws ClassCastException if the composition's context is not a
    // ComponentActivity. Using the activity as owner scopes the view model to the activity rather
    // than to this navigation entry.
    val owner = LocalContext.current as ComponentActivity
    val viewModelPaiPanProcess = viewModel<ShowPaiPanProcessViewModel>(owner)
    Scaffold(
        topBar = {
            MyTopAppBar(navHostController = navHostController, FengShuiLuoPanManager.currentMenuTitle)
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier.padding(paddingValues)
        ) {
            LazyColumn(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Help is stored before navigating, so the view model already holds it while the
                // activity lives and the next screen is composed.
                item {
                    // Shows how the chart was derived
                    IconButton(onClick = {
                        viewModelPaiPanProcess.setHelp(LiuYaoManager.help)
                        navHostController.navigate(route = Screen.ShowPaiPanProcessScreen.route)
                    }) {
                        Icon(Icons.Default.Info, contentDescription = null)
                    }
                }
                item {
                    LiuYaoBenGuaView(showGua64 = {})
                }
                item {
                    LiuYaoBianGuaView(showGua64 = {})
                }
            }
        }
    }
}

/**
 * Row with the bian gua icon between its left and right line texts. The whole row is clickable and
 * reports bianGua64Id.
 */
@Composable
private fun LiuYaoBianGuaView(showGua64: (String) -> Unit) {
    val bianGua64Id = LiuYaoManager.bianGua64Id
    // Keyed on both values, so the click lambda is rebuilt whenever the id changes and never
    // passes a stale id.
    val onClick = remember(showGua64, bianGua64Id) {
        { showGua64.invoke(bianGua64Id) }
    }

    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Gua64LeftTextView(
            LiuYaoManager.bianGuaYaoLeftInfos,
            180f
        )
        Spacer(modifier = Modifier.width(8.dp))
        Gua64IconView(gua64Id = bianGua64Id, width = 120f, height = 180f)
        Spacer(modifier = Modifier.width(8.dp))

        Gua64RightTextView(
            LiuYaoManager.bianGuaYaoRightInfos,
            180f
        )
    }
}

/**
 * Same layout as the bian view, but built from the ben values.
 */
@Composable
private fun LiuYaoBenGuaView(showGua64: (String) -> Unit) {
    val benGua64Id = LiuYaoManager.benGua64Id
    val onClick = remember(showGua64, benGua64Id) {
        { showGua64.invoke(benGua64Id) }
    }

    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Gua64LeftTextView(
            LiuYaoManager.benGuaYaoLeftInfos,
            180f
        )
        Spacer(modifier = Modifier.width(8.dp))

        Gua64IconView(gua64Id = benGua64Id, width = 120f, height = 180f)
        Spacer(modifier = Modifier.width(8.dp))

        Gua64RightTextView(
            LiuYaoManager.benGuaYaoRightInfos,
            180f
        )
    }
}
