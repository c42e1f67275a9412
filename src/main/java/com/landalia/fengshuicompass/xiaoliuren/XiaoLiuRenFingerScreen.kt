/*
 * Builds the 小六壬 finger screen as a Scaffold whose top bar is titled from the current menu, with
 * the screen content drawn inside a Surface padded by the Scaffold's insets.
 */
package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

@Composable
fun XiaoLiuRenFingerScreen(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so it outlives
    // recomposition.
    val viewModel: XiaoLiuRenViewModel = viewModel()
    val context = LocalContext.current
    Scaffold(topBar =  {
        MyTopAppBar(navHostController = navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
    }) { padding -> 
        Surface(
            modifier = Modifier
                .padding(padding)
        ) {
            // The same view model, context and controller are passed down so the content can open
            // pickers and navigate.
            XiaoLiuRenFingerContent(viewModel, context, navHostController)
        }
    }
}
