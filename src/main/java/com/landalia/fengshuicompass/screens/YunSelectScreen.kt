/*
 * Shows a full-screen scrolling list of the yun entries held by Star9Manager, under a top bar
 * whose back arrow pops the navigation back stack. Each row gets an index from 0 up to
 * getYunsCount(). Tapping a row writes that index into Star9Manager.currentYunIndex, and each row
 * reads this shared value to decide whether it shows a check mark. Selecting a row does not
 * navigate; the user leaves through the back arrow.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.models.Star9Manager

@Composable
fun YunSelectScreen(
    navHostController: NavHostController
) {
    Scaffold(
        topBar = {
            MyTopAppBar(navHostController)
        }
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // items(count) passes each row its position as an Int, so a count of 9 gives rows with
            // indices 0 through 8, and a count of zero leaves the list empty.
            items(Star9Manager.getYunsCount()) {
                // YunItemView hands the tapped row's index back here, and that index becomes the
                // current selection.
                YunItemView(it) { index ->
                    Star9Manager.currentYunIndex = index
                }
            }
        }
    }
}

@Composable
private fun MyTopAppBar(navHostController: NavHostController) {
    TopAppBar(
        title = { Text("选择周期") },
        navigationIcon = {
            IconButton(
                onClick = {
                    navHostController.popBackStack()
                }
            ) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowLeft,
                    contentDescription = "back on up"
                )
            }
        },
        backgroundColor = MaterialTheme.colors.primary
    )
}

@Composable
private fun YunItemView(index: Int, onSelectChange: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable {
                // The whole padded row is the tap target, not just its text.
                onSelectChange(index)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = Star9Manager.getYun(index))
        // Only the row whose index equals the shared selection at composition time gets the
        // trailing icon.
        if (index == Star9Manager.currentYunIndex) {
            // The weight-1 spacer takes the leftover width, which pushes the check icon to the far
            // end while the text stays at the start.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "check",
            )
        }
    }
}
