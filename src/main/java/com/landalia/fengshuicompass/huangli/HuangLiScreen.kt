/*
 * Shows a daily almanac page driven by HuangLiViewModel. The screen reads the model's item list
 * and time list. It lays out a date-picker button, a day stepper, and one lazy list with every
 * almanac item followed by every time item. The stepper and the picker only write back through
 * addDay and setDateSelection, and the screen redraws from what the model exposes.
 */
package com.landalia.fengshuicompass.huangli

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.android.material.datepicker.MaterialDatePicker
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

@Composable
fun HuangLiScreen(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same
    // model is reused across recompositions.
    val viewModel: HuangLiViewModel = viewModel()
    val context: Context = LocalContext.current
    val huangLi: List<HuangLiItem> = viewModel.huangLiState.value
    val huangLiTime: List<TimeItem> = viewModel.huangLiTimesState.value

    Scaffold(
        topBar = {
            MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
        }
    ) {
        Surface(
            modifier = Modifier.padding(it),
        ) {
            Column {
                TextButton(onClick = { showMaterialDatePicker(context, viewModel) }) {
                    Text(text = "选择日期")
                }
                DayView(viewModel)
                // Both lists share one LazyColumn, so the time items scroll on directly after the
                // last almanac item.
                LazyColumn {
                    itemsIndexed(huangLi) { index, item ->
                        HuangLiItemItem(item, index)
                    }
                    itemsIndexed(huangLiTime) { index, item ->
                        HuangLiTimeItem(item, index)
                    }
                }
            }
        }
    }
}

@Composable
fun HuangLiItemItem(item: HuangLiItem, index: Int) {
    Column(horizontalAlignment = Alignment.Start) {
        Text(
            text = item.title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
        )
        // Content text is capped at 100 lines, and anything longer is cut off.
        Text(
            text = item.content,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            maxLines = 100
        )
    }
}

@Composable
fun DayView(viewModel: HuangLiViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Steps the shown date back one day. The ">" glyph rotated by 180 degrees serves as a left
        // arrow.
        TextButton(onClick = { viewModel.addDay(-1) }) {
            Text(
                text = ">",
                modifier = Modifier.rotate(180f)
            )
        }

        // Shows the model's day value as a large headline between the two stepper buttons.
        Text(
            viewModel.day.toString(),
            style = MaterialTheme.typography.h2
        )

        TextButton(onClick = { viewModel.addDay(1) }) {
            Text(text = ">")
        }
    }
}

@Composable
fun HuangLiTimeItem(item: TimeItem, index: Int) {
    Column(horizontalAlignment = Alignment.Start) {
        Text(
            text = item.title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start
        )
        Text(
            text = item.content,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            maxLines = 100
        )
    }
}

/**
 * Opens a Material date picker preselected with the model's current selection. When the user
 * confirms, the chosen epoch-millisecond Long is handed to setDateSelection.
 */
fun showMaterialDatePicker(context: Context, viewModel: HuangLiViewModel) {
    val datePicker: MaterialDatePicker<Long> =
        MaterialDatePicker.Builder.datePicker()
            .setSelection(viewModel.getSelection())
            .build()
    // The context must be an AppCompatActivity, because its supportFragmentManager hosts the
    // dialog. context.toString() is used as the fragment tag.
    datePicker.show((context as AppCompatActivity).supportFragmentManager, context.toString())
    // Attaching the listener after show works because it only fires on a later confirm click.
    datePicker.addOnPositiveButtonClickListener {
        viewModel.setDateSelection(it)
    }
}
