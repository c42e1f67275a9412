/*
 * Draws a Material top app bar whose back arrow pops the navigation back stack and whose action
 * buttons pass taps straight to the view model to reset, toggle help and toggle lock. The bar
 * keeps no state of its own: each button only calls a navigation or view model method. The lock
 * button reads viewModel.lock while it composes to pick its picture and colour.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * The title is shown exactly as passed, while navHostController and viewModel are used only in the
 * click handlers and the lock icon.
 */
@Composable
fun MyFengshuiTopAppBar(navHostController: NavHostController, viewModel: FengShuiCompassViewModel, title: String) {
    // Action buttons appear in the order refresh, info, lock. When lock is true the lock drawable
    // is tinted red500, otherwise the unlock drawable uses the theme's onPrimary colour.
    TopAppBar(
        title = { Text(text = title) },
        navigationIcon = {
            IconButton(
                onClick = { navHostController.popBackStack() },
                content = { Icon(painter = painterResource(R.drawable.ic_baseline_arrow_back), contentDescription = "")},
            )
        },
        actions = {
            IconButton(
                onClick = { viewModel.resetTransform() },
                content = { Icon(Icons.Filled.Refresh, contentDescription = "") },
            )
            IconButton(
                onClick = { viewModel.toggleHelp() },
                content = { Icon(Icons.Filled.Info, contentDescription = "") },
            )
            IconButton(
                onClick = { viewModel.toggleLock() },
                content = {
                    val icon = if (viewModel.lock) { R.drawable.lock } else { R.drawable.unlock }
                    val tint = if (viewModel.lock) { MaterialColor.red500 } else { MaterialTheme.colors.onPrimary }
                    Icon(painterResource(icon), contentDescription = "", tint = tint)
                },
            )
        },
        backgroundColor = MaterialTheme.colors.primary
    )
}
