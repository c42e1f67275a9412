/*
 * Draws a plain top app bar with a title and a back arrow that pops the navigation back stack,
 * with no action buttons and no view model.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R

/**
 * Uses the same back-arrow drawable and primary background as MyFengshuiTopAppBar, so both bars
 * look alike apart from the actions.
 */
@Composable
fun MyTopAppBar(navHostController: NavHostController, title: String) {
    TopAppBar(
        title = { Text(text = title) },
        navigationIcon = {
            IconButton(
                onClick = { navHostController.popBackStack() },
                content = { Icon(painter = painterResource(R.drawable.ic_baseline_arrow_back), contentDescription = "")},
            )
        },
        backgroundColor = MaterialTheme.colors.primary
    )
}
