/*
 * Shows a history screen: a Scaffold whose top app bar has a back arrow that pops the navigation
 * back stack, above a content Surface. The screen fetches the compass view model and passes it,
 * the controller and the Scaffold's inner padding down to the content composable.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

@Composable
fun FengShuiLuoPanHistoryScreen(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other screens
    // under that owner get the same object.
    val fengShuiCompassViewModel: FengShuiCompassViewModel = viewModel()
    Scaffold(topBar = { MyTopAppBar(navHostController) }) {
        // Padding(it) applies the Scaffold's inner padding so content starts below the top bar.
        FengShuiLuoPanHistoryContentScreen(fengShuiCompassViewModel, navHostController, modifier = Modifier.padding(it))
    }

}
/**
 * Back navigation relies on the shared NavHostController; popBackStack returns false and stays put
 * when nothing can be popped.
 */
@Composable
private fun MyTopAppBar(navHostController: NavHostController) {

    TopAppBar(

        // The top app bar title text
        title = {
            Text("Top App Bar")
        },
        // The top app bar navigation icon
        navigationIcon = {
            IconButton(onClick = {
                navHostController.popBackStack()
            }) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Localized description"
                )
            }
        },

        // The top app bar background color
        backgroundColor = MaterialTheme.colors.primary
    )

}
@Composable
fun FengShuiLuoPanHistoryContentScreen(viewModel: FengShuiCompassViewModel, navHostController: NavHostController, modifier: Modifier) {
    // The Surface takes the caller's modifier, which carries the Scaffold padding.
    Surface(modifier) {
    }
}
