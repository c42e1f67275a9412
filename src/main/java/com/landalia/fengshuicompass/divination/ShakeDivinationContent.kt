package com.landalia.fengshuicompass.divination

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.liuyaoyiche.RotationCoinsView

/**
 * The log button, the spinning coins, the sum of the last three coins, the button that throws a
 * line without shaking, and the hexagram drawn so far. Shaking the phone throws a line through
 * DivinationViewModel.onShake.
 */
@Composable
fun ShakeDivinationContent(navHostController: NavHostController, viewModel: DivinationViewModel) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShowLogButtonView(navHostController)
        RotationCoinsView(viewModel.isRotation)
        Spacer(Modifier.height(8.dp))
        // Read again whenever a throw changes the button title; hidden before the first throw.
        if (DivinationManager.currentShakePosition > 0) {
            Text(DivinationManager.getCoinsExplain())
        }
        Spacer(Modifier.height(8.dp))
        Button(onClick = { viewModel.shakeSimulate(false) }) {
            Text(viewModel.shakeButtonTitle)
        }
        Spacer(Modifier.height(16.dp))
        ShakeDividerView()
        Spacer(Modifier.height(16.dp))
        DivinationBuaGuaView(navHostController, viewModel)
        Spacer(Modifier.height(90.dp))
    }
}
