/*
 * Builds the input screen where the user picks a sex, a birth date and a birth time, and then
 * moves on to a result route. All inputs and all shown text live in a BaZiViewModel, so the same
 * instance is shared by every composable that requests it from this activity. Each picker or
 * selector sends its result back through a view model setter. The labels here read the view
 * model's state values, so they show whatever the setters last stored.
 */
package com.landalia.fengshuicompass.screens

import androidx.activity.ComponentActivity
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
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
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
import com.landalia.fengshuicompass.composeviews.SexSelectionView
import com.landalia.fengshuicompass.viewmodels.BaZiViewModel

@Composable
fun BaZiCaculatorScreen(navHostController: NavHostController) {
    // The padding the Scaffold supplies is passed down as the content modifier, so the content is
    // laid out below the top bar rather than under it.
    Scaffold(topBar = {
        MyTopAppBar(navHostController = navHostController)
    }) {
        BaZiCaculatorContentScreen(
            navHostController = navHostController,
            modifier = Modifier.padding(it)
        )
    }
}

@Composable
private fun MyTopAppBar(navHostController: NavHostController) {
    // The title is left empty. The navigation button pops the current destination off the
    // NavHostController back stack.
    TopAppBar(title = {},
        navigationIcon = {
            IconButton(onClick = { navHostController.popBackStack() }) {}
        },
        backgroundColor = MaterialTheme.colors.primary
    )
}

@Composable
fun BaZiCaculatorContentScreen(navHostController: NavHostController, modifier: Modifier) {
    // The view model is scoped to the hosting activity
    val baZiViewModel: BaZiViewModel = viewModel(LocalContext.current as ComponentActivity)
    // The context is captured during composition because LocalContext cannot be read inside the
    // onClick lambdas below, which are not composable.
    val ctx = LocalContext.current
    Surface(modifier = modifier) {
        // The AdMobBannerView comes after the Column inside this Box, so it is drawn on top of the
        // scrolling content at the top-start corner unless it places itself elsewhere.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The current sex is passed in and each change goes back through setSex, so the
                // view model stays the single owner of the selection.
                SexSelectionView(baZiViewModel.sexSelectionState.value) {
                    baZiViewModel.setSex(it)
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(text = stringResource(id = R.string.bazi_birthday))
                // The date picker opens on the view model's current selection. Its result goes to
                // setDateSelection, and this button's label shows dateState.
                TextButton(onClick = {
                    showMaterialDatePicker(
                        ctx,
                        baZiViewModel.selection
                    ) { res -> baZiViewModel.setDateSelection(res) }
                }) {
                    Text(
                        text = baZiViewModel.dateState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The time picker opens on the stored hour and minute. The chosen pair goes to
                // setTimeSelection, and the label shows timeState.
                TextButton(onClick = {
                    showMaterialTimePicker(
                        ctx,
                        baZiViewModel.hour,
                        baZiViewModel.minute
                    ) { hour, minute ->
                        baZiViewModel.setTimeSelection(hour, minute)
                    }
                }) {
                    Text(
                        text = baZiViewModel.timeState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )

                }


                Spacer(modifier = Modifier.height(32.dp))
                Divider()

                Spacer(modifier = Modifier.height(32.dp))


                // The computed BaZi text is itself the button, and tapping it navigates to the
                // BaZiResultScreen route.
                TextButton(onClick = {
                    navHostController.navigate(Screen.BaZiResultScreen.route)
                }) {
                    // maxLines of 100 lets a multi-line result show in full instead of being cut
                    // after one line.
                    Text(
                        text = baZiViewModel.baZiState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h6,
                        maxLines = 100
                    )
                }
                Spacer(modifier = Modifier.height(90.dp))
            }
            AdMobBannerView()
        }
    }
}
