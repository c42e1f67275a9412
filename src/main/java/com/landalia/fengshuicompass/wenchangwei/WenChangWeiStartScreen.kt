/*
 * Input screen for the two years that feed the compass. WenChangWeiStartScreen gets the view model
 * from viewModel(), puts WenChangWeiContent inside a Scaffold with a titled top bar, and pads it
 * by the Scaffold's inner padding. Both pickers write straight into that one view model instance,
 * and the button passes the same instance to the navigation action, so the compass step reads what
 * the user picked.
 */
package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar

@Composable
fun WenChangWeiStartScreen(navHostController: NavHostController) {
  // This is scoped to the current ViewModelStoreOwner, so the same instance and its picked values
  // survive recomposition.
  val viewModel: WenChangWeiViewModel = viewModel()
  Scaffold(topBar = { MyTopAppBar(navHostController, "文昌位信息输入") }) { innerPadding ->
    Surface(modifier = Modifier.padding(innerPadding)) {
      WenChangWeiContent(viewModel, navHostController)
    }
  }
}

/**
 * The two inputs of the study-star (文昌) positions: the last digit of the birth year (本命) and
 * the flowing year (流年); the button stores them and opens the compass.
 */
@Composable
fun WenChangWeiContent(viewModel: WenChangWeiViewModel, navHostController: NavHostController) {
  Box {
    Column(
      modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Center
    ) {
      Text(text = "出生年份尾数 (本命文昌)", style = MaterialTheme.typography.h6)
      // AndroidView calls the factory once when it creates the view; after that, the change
      // listener keeps the view model up to date, not recomposition.
      AndroidView(factory = WenChangWeiBenMingNianPicker(viewModel))
      Spacer(Modifier.height(16.dp))
      Text(text = "流年 (流年文昌)", style = MaterialTheme.typography.h6)
      AndroidView(factory = WenChangWeiLiuNianPicker(viewModel))
      Spacer(Modifier.height(32.dp))
      // A new navigation action is built on each recomposition, but it holds only the view model
      // and the controller.
      Button(
        onClick = WenChangWeiCompassNavigation(viewModel, navHostController),
        content = WenChangWeiStartScreenContents.startButtonLabel
      )
      // Lets the button scroll clear of the banner drawn over the column.
      Spacer(Modifier.height(90.dp))
    }
    AdMobBannerView()
  }
}
