/*
 * Builds a scrollable screen where the user picks a Gregorian date and time through pickers and
 * then opens the chart screen. Each picker callback hands its result to the view model, and each
 * button label shows the matching text held by the view model. The start button first asks the
 * view model to set up its chart from that date and time, then navigates. An ad banner is drawn
 * over the top of the column.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.BorderStroke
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
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerViewTop
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.screens.showMaterialDatePicker
import com.landalia.fengshuicompass.screens.showMaterialTimePicker
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun MeiHuaYiShuSelectDateScreen(
    viewModel: MeiHuaYiShuViewModel,
    navHostController: NavHostController
) {
    // Read here, during composition, because the onClick lambdas that open the pickers are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    // Children stack in declaration order, so the banner declared after the Column is drawn over
    // the Column's top edge.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center)
        {
            // Tall top spacer keeps the prompt from starting at the very top, where the banner
            // sits.
            Spacer(Modifier.height(96.dp))
            Text("选择问测的日期时间  公历")
            Spacer(Modifier.height(16.dp))
            TextButton(
                onClick = {
                    showMaterialDatePicker(context, viewModel.selection) { dateSelection ->
                        viewModel.setDateSelection(dateSelection)
                    }
                }
            ) {
                Text(
                    text = viewModel.dateState.value,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4
                )
            }
            Spacer(Modifier.height(16.dp))
            TextButton(
                onClick = {
                    showMaterialTimePicker(context, viewModel.hour, viewModel.minute) { hour, minute ->
                        viewModel.setTimeSelection(hour, minute)
                    }
                }
            ) {
                Text(
                    text = viewModel.timeState.value,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4
                )
            }


            Spacer(Modifier.height(32.dp))
            Divider()
            Spacer(Modifier.height(32.dp))

            TextButton(
                onClick = {
                    viewModel.setupPaiPanByDateTime()
                    navHostController.navigate(Screen.MeiHuaYiShuPanScreen.route)
                },
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(2.dp, MaterialColor.orange500),
                content = MeiHuaYiShuSelectDateScreenContents.startButtonLabel
            )
        }

        // Declared last so it is drawn on top.
        AdMobBannerViewTop()
    }
}
