/*
 * Shows a hexagram selection view bound to the view model above a button that builds the chart
 * from that selection and opens the chart screen. The view model is both the selection view's
 * state and the target of the setup call, so the choice made in the view feeds the button's
 * action. An ad banner is layered over the top of the screen.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerViewTop
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun MeiHuaYiShuSelectGuaScreen(
    viewModel: MeiHuaYiShuViewModel,
    navHostController: NavHostController,
) {
    val context = LocalContext.current

    // TopStart alignment lets later children stack at the top-left over earlier ones.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Space at the top keeps the selection view from starting under the banner that is
            // drawn over this Column.
            Spacer(modifier = Modifier.height(96.dp))
            MeiHuaYiShuGua64IconView(viewModel)
            Spacer(modifier = Modifier.height(32.dp))
            Divider()
            Spacer(modifier = Modifier.height(32.dp))
            // The setup call runs before navigate, so the chart is built from the current
            // selection before its screen opens.
            TextButton(
                onClick = {
                    viewModel.setupPaiPanByGua()
                    navHostController.navigate(Screen.MeiHuaYiShuPanScreen.route)
                },
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(2.dp, MaterialColor.orange500)
            ) {
                Text(text = "排盤")
            }
        }
        // Declared after the Column, so it is drawn above the scrolling content.
        AdMobBannerViewTop()
    }
}
