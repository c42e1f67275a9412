/*
 * Builds the shake-divination page. It is a scaffold with the app bar, and its body delegates to
 * ShakeDivinationContent, with reusable pieces for the hexagram row, a log shortcut and a divider.
 * The hexagram row reads its state from DivinationViewModel and reveals the name and follow-up
 * button only once isShakeOver is true. Pressing that button sets the hexagram on BaGuaManager and
 * logs it through DivinationManager before navigating to the detail screen.
 */
package com.landalia.fengshuicompass.divination

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.Gua64IconView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen

@Composable
fun ShakeDivinationScreen(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same DivinationViewModel instead of creating a new one.
    val viewModel : DivinationViewModel  = viewModel()

    Scaffold(
        topBar = {
            MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
        },
        content = { innerPadding ->
            Surface(modifier = Modifier.padding(innerPadding)) {
                ShakeDivinationContent(navHostController, viewModel)
            }
        })

}

@Composable
fun DivinationBuaGuaView(navHostController: NavHostController, viewModel: DivinationViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(16.dp))

        // The icon sits outside AnimatedVisibility, so it stays shown at 120 by 140 dp even while
        // the shake is still in progress.
        Gua64IconView(viewModel.baGuaViewID, 120.dp, 140.dp)

        Spacer(Modifier.width(16.dp))

        // The name and button animate in and out as isShakeOver changes, so they cannot be pressed
        // before the shake has finished.
        AnimatedVisibility(viewModel.isShakeOver) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text=viewModel.baGuaName)
                Spacer(Modifier.height(8.dp))

                Button(modifier = Modifier.width(160.dp), onClick = {
                    showGuaDetailAndLog(navHostController, viewModel)
                }) {
                    val context = LocalContext.current

                    Text(
                        context.getString(R.string.what_will_happen_next_btn_text),
                        color = Color.White
                    )
                }
            }
        }

    }

}

private fun showGuaDetailAndLog(
    navHostController: NavHostController,
    viewModel: DivinationViewModel
) {
    // The ID is taken from DivinationManager, not from the view model, and passed to
    // setCurrentBaGua first, so the name and order read next come after that selection.
    val currentBaGuaID = DivinationManager.getBaGuaID()
    BaGuaManager.setCurrentBaGua(currentBaGuaID)
    val guaName = BaGuaManager.currentGuaFullName
    val guaOrder = BaGuaManager.currentGuaOrder
    // Each button press appends a log entry before navigating, so returning and pressing again
    // logs the same hexagram a second time.
    DivinationManager.addDivinationLog(currentBaGuaID, guaName, guaOrder)

    navHostController.navigate(Screen.BaGua64OrderDetailScreen.route)
}

@Composable
fun ShowLogButtonView(navHostController: NavHostController) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The log button is pushed to the right edge by Arrangement.End and only navigates,
        // without touching the view model.
        TextButton(onClick = { navHostController.navigate(Screen.DivinationLogScreen.route) }, modifier = Modifier.padding(8.dp)) {

            val context = LocalContext.current
            Text(context.getString(R.string.divination_log))
        }
    }
}
@Composable
fun ShakeDividerView() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Divider(
            Modifier.height(1.dp),
            Color.Red
        )
        // The Box centers this image on top of the 1 dp red line, so the line appears to run
        // behind the shake icon.
        Image(
            painter = painterResource(R.mipmap.shake),
            contentDescription = "shake",

            )
    }
}
