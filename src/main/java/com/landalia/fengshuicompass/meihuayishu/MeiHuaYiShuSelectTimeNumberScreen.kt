/*
 * A Compose screen where the user picks a number from 1 to 50 and a time, and both are written
 * into MeiHuaYiShuViewModel as they change. The number comes from an Android NumberPicker hosted
 * in an AndroidView, and the time comes from a material time picker dialog. The final button asks
 * the view model to set up the pan from the stored number and time, then navigates to the pan
 * screen.
 */
package com.landalia.fengshuicompass.meihuayishu

import android.widget.NumberPicker
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerViewTop
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.screens.showMaterialTimePicker
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun MeiHuaYiShuSelectTimeNumberScreen(viewModel: MeiHuaYiShuViewModel, navHostController: NavHostController) {
  val context = LocalContext.current
  Box {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
      Spacer(modifier = Modifier.height(96.dp))

      // The factory runs when the view is created, so the picker starts at viewModel.num1 and from
      // then on only pushes user changes into num1.
      AndroidView(factory = {
        NumberPicker(it).apply {
          minValue = 1
          maxValue = 50
          value = viewModel.num1
          setOnValueChangedListener { _, _, newVal ->
            viewModel.num1 = newVal
          }
        }
      }, modifier = Modifier.width(100.dp).height(200.dp))

      Spacer(modifier = Modifier.height(16.dp))

      // The dialog opens at the stored hour and minute, and its result goes through
      // setTimeSelection. The label below reads viewModel.timeState.value.
      TextButton(onClick = {
        showMaterialTimePicker(context, viewModel.hour, viewModel.minute) { hour, minute->
          viewModel.setTimeSelection(hour, minute)
        }
      }) {
        Text(
          text = viewModel.timeState.value,
          modifier = Modifier.fillMaxWidth(),
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.h4,
        )
      }

      Spacer(modifier = Modifier.height(32.dp))

      Divider()
      Spacer(modifier = Modifier.height(32.dp))

      // The pan is set up before navigate is called, so the pan screen is reached only after the
      // view model has built it from num1 and the selected time.
      TextButton(onClick = {
        viewModel.setupPaiPanByNumberTime()
        navHostController.navigate(Screen.MeiHuaYiShuPanScreen.route)
      }, shape = RoundedCornerShape(8.dp), border = BorderStroke(2.dp, MaterialColor.orange500)) {
        Text(text = "起卦")
      }
    }
    // The Box draws its children in order, so this banner is drawn over the scrolling column,
    // whose content starts 96dp down.
    AdMobBannerViewTop()
  }
}
