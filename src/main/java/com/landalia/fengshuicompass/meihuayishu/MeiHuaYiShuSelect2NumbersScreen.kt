/*
 * Shows a screen where the user picks two numbers from 1 to 50 on two native NumberPicker views,
 * and each change is written straight into the view model's num1 and num2. The button then has the
 * view model build the reading from those two numbers and navigates to the MeiHuaYiShuPanScreen
 * route. All selection state lives in the view model, and the screen holds no Compose state of its
 * own. The content scrolls inside a Box, and a top banner is layered over it.
 */
package com.landalia.fengshuicompass.meihuayishu

import android.widget.NumberPicker
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerViewTop
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun MeiHuaYiShuSelect2NumbersScreen(viewModel: MeiHuaYiShuViewModel, navHostController: NavHostController) {
    val context = LocalContext.current
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Leaves a 96dp gap at the top, where the banner added last to the Box is drawn over
            // this column.
            Spacer(modifier = Modifier.height(96.dp))
            Row(
                modifier = Modifier.fillMaxHeight(0.4f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The factory runs only when the view is first created, so the picker starts at
                // viewModel.num1 but is not refreshed if num1 changes elsewhere later. There is no
                // update block. The listener copies every new value back, so num1 always tracks
                // what is shown. A starting num1 outside 1..50 is left to NumberPicker's own
                // handling.
                AndroidView(
                    modifier = Modifier
                        .width(100.dp)
                        .fillMaxHeight(),
                    factory = { context ->
                        val numberPicker = NumberPicker(context)
                        numberPicker.minValue = 1
                        numberPicker.maxValue = 50
                        numberPicker.value = viewModel.num1
                        numberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
                            viewModel.num1 = newVal
                        }
                        numberPicker
                    }
                )
                Spacer(modifier = Modifier.width(16.dp))
                // Mirrors the first picker for num2, with the same 1..50 range and the same
                // one-time read of the starting value.
                AndroidView(
                    modifier = Modifier
                        .width(100.dp)
                        .fillMaxHeight(),
                    factory = { context ->
                        val numberPicker = NumberPicker(context)
                        numberPicker.minValue = 1
                        numberPicker.maxValue = 50
                        numberPicker.value = viewModel.num2
                        numberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
                            viewModel.num2 = newVal
                        }
                        numberPicker
                    }
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
            Divider()
            Spacer(modifier = Modifier.height(32.dp))
            // setupPaiPanBy2Number must run before navigate, so the reading is built from the
            // current num1 and num2 before the pan screen is shown.
            TextButton(
                modifier = Modifier,
                onClick = {
                    viewModel.setupPaiPanBy2Number()
                    navHostController.navigate(Screen.MeiHuaYiShuPanScreen.route)
                },
                content = {
                    Text(text = "起卦")
                },
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(width = 2.dp, color = MaterialColor.orange500),
            )
        }
        // Placed last in the Box so it draws above the scrolling column at the top start.
        AdMobBannerViewTop()
    }
}
