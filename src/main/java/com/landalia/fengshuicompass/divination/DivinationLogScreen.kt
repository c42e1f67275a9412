/*
 * Shows the stored divination logs as a scrolling list and lets the user open or delete each one.
 * Rows are addressed by position: each row reads its log from DivinationLogViewModel by index,
 * deletes through the view model by that index, and on tap fetches the divination at the same
 * index from DivinationManager to navigate to its hexagram detail. That relies on both sources
 * listing entries in the same order.
 */
package com.landalia.fengshuicompass.divination

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.Gua64IconView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.gua64study.showGua64Detail

@Composable
fun DivinationLogScreen(navHostController: NavHostController) {
    val viewModel: DivinationLogViewModel = viewModel()
    val logs = viewModel.divinationLogs

    Scaffold(topBar = {
        MyTopAppBar(
            navHostController = navHostController,
            title = stringResource(id = R.string.logTitle)
        )
    }) { innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding)
        ) {
            LazyColumn {
                // The row count comes from the list read above, and each row gets only its index,
                // re-reading its entry from the view model.
                items(count = logs.size) { index ->
                    LogItemView(navHostController, viewModel, index)
                }
                item {
                }
            }
        }
    }
}

@Composable
fun LogItemView(
    navHostController: NavHostController,
    viewModel: DivinationLogViewModel,
    index: Int,
) {
    val item = viewModel.divinationLogs[index]
    val id = item.id
    // Line breaks in the name become spaces, so "A\nB" displays as "A B".
    val name = item.name.replace("\n", " ")
    val date = item.date
    val modifier = Modifier
        .fillMaxWidth()
        .clickable {
            showGuaDetail(navHostController, index)
        }
    Row(
        modifier = modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Passes the log's id with a fixed 60 by 80 dp size.
        Gua64IconView(id = id, width = 60.dp, height = 80.dp)
        Column(
            modifier = Modifier
                .padding(8.dp)
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = name)
            Text(text = date, style = MaterialTheme.typography.body2)
        }
        IconButton(onClick = {
            viewModel.deleteLog(index)
        }, modifier = Modifier.padding(8.dp)) {
            Icon(Icons.Filled.Delete, "delete")
        }
    }
}

/**
 * Maps a list position to a divination through DivinationManager, then navigates using that
 * divination's id.
 */
private fun showGuaDetail(navHostController: NavHostController, index: Int) {
    val divinationItem = DivinationManager.getDivination(index)
    showGua64Detail(navHostController, divinationItem.id)
}
