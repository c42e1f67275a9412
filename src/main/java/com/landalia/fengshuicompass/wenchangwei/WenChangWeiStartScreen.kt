package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar

@Composable
fun WenChangWeiStartScreen(navHostController: NavHostController) {
  // viewModel() returns the instance held by the current ViewModelStoreOwner, so picker values
  // survive recomposition and configuration changes.
  val viewModel: WenChangWeiViewModel = viewModel()
  Scaffold(topBar = { MyTopAppBar(navHostController, "文昌位信息输入") }) { innerPadding ->
    Surface(modifier = Modifier.padding(innerPadding)) {
      WenChangWeiContent(viewModel, navHostController)
    }
  }
}
