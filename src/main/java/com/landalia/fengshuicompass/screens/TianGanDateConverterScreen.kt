/*
 * Builds a converter screen with a top bar, a two-tab bottom bar and one view model shared by both
 * tabs. The first tab shows the view model's date, time and lunar text and opens Material date and
 * time pickers, whose confirmed values go back to the view model's setters. The second tab lists
 * every entry of GanZhiCalendar.gz60, highlights the selected one, sends taps to updateGanZhi and
 * shows the resulting year text. The picker helpers need the composition's context to be an
 * AppCompatActivity, because they show the dialogs through its support fragment manager.
 */
package com.landalia.fengshuicompass.screens

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.models.GanZhiCalendar
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.DateTianGanConverterViewModel

@Composable
fun TianGanDateConverterScreen(navHostController: NavHostController) {
    // Tab index, where 0 is the date tab and 1 is the gan-zhi list. It uses remember rather than
    // rememberSaveable, so it survives recomposition but resets to 0 when the activity is
    // recreated.
    var selectedIndex by remember {
        mutableStateOf(0)
    }

    // The view model is resolved once here and passed to both tabs. Crossfade drops the hidden
    // tab's composition, so selections survive a tab switch only because they live in this view
    // model.
    val dateTianGanConverterViewModel: DateTianGanConverterViewModel = viewModel()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            MyTopAppBar(controller = navHostController)
        },
        bottomBar = {
            MyBottomNavigation(selected = selectedIndex,
                onSelectChange = { index ->
                    selectedIndex = index
                })
        }
    ) {
        // The Scaffold's padding keeps tab content clear of both bars. Only indices 0 and 1 have a
        // branch, so any other value renders an empty crossfade.
        Crossfade(targetState = selectedIndex, modifier = Modifier.padding(it)) { index ->
            when (index) {
                0 -> {
                    Date2TianGanScreen(viewModel = dateTianGanConverterViewModel)
                }

                1 -> {
                    TianGan2DateScreen(viewModel = dateTianGanConverterViewModel)
                }
            }
        }
    }
}

@Composable
private fun MyTopAppBar(controller: NavHostController) {
    // The back arrow pops the navigation back stack; the Boolean that popBackStack returns is not
    // used.
    TopAppBar(title = { Text(text = stringResource(R.string.converter)) }, navigationIcon = {
        IconButton(onClick = {
            controller.popBackStack()
        }) {
            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
        }
    }, backgroundColor = MaterialTheme.colors.primary)
}

@Composable
fun MyBottomNavigation(selected: Int, onSelectChange: (index: Int) -> Unit) {
    // The fixed indices 0 and 1 passed to onSelectChange must match the branches of the when in
    // TianGanDateConverterScreen, or a tab would select nothing.
    BottomNavigation(elevation = 2.dp) {
        BottomNavigationItem(
            selected = selected == 0, onClick = {
                onSelectChange.invoke(0)
            },
            icon = {
                Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_calendar_month_24),
                    contentDescription = null)
            },
            label = { Text(text = stringResource(R.string.Date2TianGan)) },
            selectedContentColor = MaterialColor.orange500,
            unselectedContentColor = LocalContentColor.current,
        )
        BottomNavigationItem(
            selected = selected == 1, onClick = {
                onSelectChange.invoke(1)
            },
            icon = {
                Icon(imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_abc_43),
                    contentDescription = null)
            },
            label = { Text(text = stringResource(R.string.TianGan2Date)) },
            selectedContentColor = MaterialColor.orange500,
            unselectedContentColor = LocalContentColor.current,
        )
    }
}

@Composable
fun Date2TianGanScreen(viewModel: DateTianGanConverterViewModel) {
    val context = LocalContext.current
    Surface {
        Box() {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {

                // Opens the date picker preselected with viewModel.selection, a UTC millisecond
                // value as MaterialDatePicker expects. Only a confirmed choice reaches
                // setDateSelection; cancelling leaves the state unchanged.
                TextButton(onClick = {
                    showMaterialDatePicker(context, date = viewModel.selection, onSelectChange = {
                        viewModel.setDateSelection(it)
                    })
                }) {
                    Text(
                        text = viewModel.dateState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Seeds the time picker with the view model's current hour and minute so it
                // reopens on the last confirmed time.
                TextButton(onClick = {
                    showMaterialTimePicker(context,
                        viewModel.hour,
                        viewModel.minute,
                        onTimeChange = { hour, minute ->
                            viewModel.setTimeSelection(hour, minute)
                        })
                }) {
                    Text(
                        text = viewModel.timeState.value,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h4
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Divider()

                Spacer(modifier = Modifier.height(16.dp))
                // maxLines of 100 lets a long, multi-line result wrap instead of being cut to one
                // line.
                Text(
                    text = viewModel.lunarState.value,
                    modifier = Modifier.padding(16.dp),
                    maxLines = 100,
                    style = MaterialTheme.typography.h5
                )

                // Extra space at the end of the scrolling Column, so the banner drawn after it in
                // the same Box does not have to sit over the last line of text.
                Spacer(modifier = Modifier.height(90.dp))
            }
            AdMobBannerView()
        }

    }
}

@Composable
fun TianGan2DateScreen(viewModel: DateTianGanConverterViewModel) {

    Surface() {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())) {
                // Each row stands for one gz60 entry, and its position in the list is the index
                // stored by the view model.
                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(GanZhiCalendar.gz60.size) {
                        // A row is orange only when its index equals ganZhiSelectIndex, so at most
                        // one row is highlighted. contentColorFor then picks the text colour for
                        // that background.
                        val backgroundColor =
                            if (viewModel.ganZhiSelectIndex.value == it) MaterialColor.orange500 else MaterialTheme.colors.background
                        Text(
                            text = GanZhiCalendar.gz60[it],
                            modifier = Modifier
                                .padding(8.dp)
                                .fillMaxWidth()
                                .background(backgroundColor)
                                .clickable {
                                    // The clickable lambda takes no parameter, so `it` here is the
                                    // row index from the enclosing items lambda.
                                    viewModel.updateGanZhi(it)
                                },
                            color = contentColorFor(
                                backgroundColor = backgroundColor
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
                Divider(modifier = Modifier.padding(vertical = 16.dp))
                // The year text shares the leftover height with the list through the same weight
                // of 1f, and also wraps up to 100 lines.
                Text(text = viewModel.ganZhiYearState.value,
                    modifier = Modifier
                        .padding(16.dp)
                        .weight(1f),
                    maxLines = 100)
                Spacer(modifier = Modifier.height(90.dp))
            }
            AdMobBannerView()
        }

    }
}

/**
 * The cast throws ClassCastException if the context is not an AppCompatActivity, for example when
 * it is only a wrapper. The listener is added after show, which works because the positive button
 * can only fire on a later user tap. The activity's toString is used as the fragment tag.
 */
fun showMaterialDatePicker(context: Context, date: Long, onSelectChange: (Long) -> Unit) {
    val builder = MaterialDatePicker.Builder.datePicker().setSelection(date).build()
    val activity = context as AppCompatActivity
    builder.show(activity.supportFragmentManager, activity.toString())
    builder.addOnPositiveButtonClickListener { onSelectChange.invoke(it) }
}

/**
 * Works like showMaterialDatePicker but reads picker.hour and picker.minute when confirmed. The
 * hour runs from 0 to 23, so setHour(14) shows 2 PM on the default 12-hour clock and comes back as
 * 14.
 */
fun showMaterialTimePicker(
    context: Context, hour: Int, minute: Int, onTimeChange: (Int, Int) -> Unit,
) {
    val picker =
        MaterialTimePicker.Builder().setHour(hour).setMinute(minute).build()
    val activity = context as AppCompatActivity
    picker.show(activity.supportFragmentManager, activity.toString())
    picker.addOnPositiveButtonClickListener { onTimeChange.invoke(picker.hour, picker.minute) }
}
