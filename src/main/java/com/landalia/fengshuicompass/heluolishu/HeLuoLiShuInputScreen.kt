/*
 * Lets the user enter sex, birth date and birth time, then runs the HeLuoLiShu calculation. Each
 * input control reads its displayed value from the view model's state and writes picks back
 * through the model's setters. The model is the single holder of these inputs. The action button
 * calls paipan on it and then navigates to the result route, in that order.
 */
package com.landalia.fengshuicompass.heluolishu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.composeviews.SexSelectionView
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.screens.showMaterialDatePicker
import com.landalia.fengshuicompass.screens.showMaterialTimePicker

@Composable
fun HeLuoLiShuInputScreen(navHostController: NavHostController) {
    // Scaffold supplies the inner padding under the top bar, and the content applies it so the
    // form starts below the bar.
    Scaffold(
        topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle()) },
        content = { padding ->
            HeLuoLiShuInputContentScreen(navHostController, Modifier.padding(padding))
        }
    )
}

@Composable
fun HeLuoLiShuInputContentScreen(navHostController: NavHostController, modifier: Modifier) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the entered
    // values survive recomposition and configuration changes.
    val model: HeLuoLiShuViewModel = viewModel()
    val context = LocalContext.current

    Surface(modifier = modifier) {
        // The Box stacks the scrollable form and the ad banner in the same space, with the banner
        // drawn after the column.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(stringResource(id = R.string.sex))
                // Reading sexSelectionState.value subscribes this call to recomposition, so a
                // setSex change redraws the selection.
                SexSelectionView(model.sexSelectionState.value) {
                    model.setSex(it)
                }
                Spacer(Modifier.height(16.dp))
                Text(stringResource(id = R.string.bazi_birthday))
                // This year-range hint is a fixed literal rather than a string resource.
                Text("选择限制(年):1864 -- 2043")
                // The picker opens at model.getSelection(), and the chosen value returns through
                // setDateSelection. The button label reads dateState, so it refreshes after each
                // pick.
                TextButton(onClick = {
                    showMaterialDatePicker(context, model.getSelection()) { selction ->
                        model.setDateSelection(selction)
                    }
                }) {
                    Text(
                        model.dateState.value,
                        Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }
                Spacer(Modifier.height(16.dp))
                // The time picker is seeded with the model's current hour and minute, so reopening
                // it shows the last choice.
                TextButton(onClick = {
                    showMaterialTimePicker(
                        context,
                        model.hour,
                        model.minute
                    ) { hour, minute ->
                        model.setTimeSelection(hour, minute)
                    }
                }) {
                    Text(
                        model.timeState.value,
                        Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }

                Spacer(Modifier.height(32.dp))
                Divider()
                Spacer(Modifier.height(32.dp))

                // paipan runs synchronously in the click handler before navigate is issued, so the
                // calculation is started before the result route is pushed.
                Button(onClick = {
                    model.paipan()
                    navHostController.navigate(Screen.HeLuoLiShuResultScreen.route)
                }) {
                    Text(text = stringResource(id = R.string.paipan))
                }
                // Adds extra blank space at the end of the scrollable column.
                Spacer(Modifier.height(90.dp))
            }
            // The banner is the Box's second child, so it draws over the form where they overlap.
            AdMobBannerView()
        }
    }
}
