/*
 * Builds the input screen for a Zi Wei Dou Shu chart: a top bar titled from FengShuiLuoPanManager,
 * then a scrolling column of pickers for sex, birth date, hour and leap-month handling, and a
 * button that opens the chart route. The pickers hold no state of their own. Each one reads its
 * current value from ZiWeiDouShuManager and writes the user's choice straight back to it. The
 * chart is therefore opened with no navigation arguments.
 */
package com.landalia.fengshuicompass.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.composeviews.SexSelectionView
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.ZiWeiDouShuManager
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun ZiWeiDouShuInputScreen(navHostController: NavHostController) {
    // The context is read here, in composable scope, and passed down because the date picker is
    // opened from a click lambda, where LocalContext cannot be read.
    val context = LocalContext.current
    Scaffold(
        topBar = {
            MyTopAppBar(
                navHostController = navHostController,
                title = FengShuiLuoPanManager.getCurrentMenuTitle(),
            )
        },
        content = {
            Surface(
                modifier = Modifier.padding(it)
            ) {
                ZiWeiDouShuInputScreenContent(context, navHostController = navHostController)
            }
        }
    )
}

/**
 * The birth data the chart needs, all kept in ZiWeiDouShuManager: sex, birth date, the two-hour
 * period and how a leap month counts; 排盘 opens the chart.
 */
@Composable
private fun ZiWeiDouShuInputScreenContent(context: Context, navHostController: NavHostController) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The manager stores sex as a Boolean while SexSelectionView works with an Int index, so
        // true maps to 1 and false to 0. Choosing index 1, for example, stores true.
        SexSelectionView(if (ZiWeiDouShuManager.gender.value) 1 else 0) {
            ZiWeiDouShuManager.gender.value = it == 1
        }
        Text(text = stringResource(id = R.string.bazi_birthday))
        // The picker opens on the manager's current selection. The button label then shows
        // dateState, not the raw value the picker returned.
        TextButton(onClick = {
            showMaterialDatePicker(context, ZiWeiDouShuManager.getSelection()) {
                ZiWeiDouShuManager.setDateSelection(it)
            }
        }) {
            Text(
                text = ZiWeiDouShuManager.dateState.value,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h4
            )
        }
        // The hour is stored as an index into the manager's hour list, not as a clock time.
        ZWDSTimeSelectionView(ZiWeiDouShuManager.hourState.value) {
            ZiWeiDouShuManager.hourState.value = it
        }
        // leapMode takes one of the three codes 0, 1 or 2 that LeapMonthSelectionView emits.
        LeapMonthSelectionView(ZiWeiDouShuManager.leapMode.value) {
            ZiWeiDouShuManager.leapMode.value = it
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The route carries no arguments, so everything entered above reaches the chart only
        // through ZiWeiDouShuManager.
        Button(onClick = { navHostController.navigate(Screen.ZiWeiDouShuPaiPanScreen.route) }) {
            Text(text = stringResource(id = R.string.paipan))
        }
    }
}

/**
 * This view is stateless: the parent passes the current code in and stores whatever onSelectChange
 * reports. The three radio buttons report 0, 1 and 2 in row order. A code outside 0..2 leaves
 * every button unselected.
 */
@Composable
private fun LeapMonthSelectionView(
    leapMonthSelected: Int,
    onSelectChange: (Int) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(id = R.string.leap_month))
        RadioButton(
            selected = leapMonthSelected == 0,
            onClick = {
                onSelectChange(0)
            }
        )
        Text(text = stringResource(id = R.string.self_month))
        RadioButton(
            selected = leapMonthSelected == 1,
            onClick = {
                onSelectChange(1)
            }
        )
        Text(text = stringResource(id = R.string.mid_month))
        RadioButton(
            selected = leapMonthSelected == 2,
            onClick = {
                onSelectChange(2)
            }
        )
        Text(text = stringResource(id = R.string.next_month))
    }
}

/**
 * Shows one item per entry from getHourCount() and reports the tapped item's index, from 0 to
 * count minus 1, through onSelectChange.
 */
@Composable
private fun ZWDSTimeSelectionView(
    timeSelected: Int,
    onSelectChange: (Int) -> Unit,
) {
    val state = rememberLazyListState()
    // Scroll once to the selected hour when first shown
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so a new timeSelected from a later tap restyles the items
        // but does not scroll the row again.
        state.scrollToItem(timeSelected, -100)
    }
    LazyRow(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth(),
        state = state,
    ) {
        items(ZiWeiDouShuManager.getHourCount()) { i ->
            ZWDSTimeItemView(i, timeSelected == i) {
                onSelectChange(i)
            }
        }
    }
}

@Composable
private fun ZWDSTimeItemView(index: Int, isSelected: Boolean, onSelectChange: (Int) -> Unit) {
    // Only the selected item gets the orange fill. Every other item uses the theme background, so
    // exactly one hour looks highlighted.
    val background =
        if (isSelected) MaterialColor.orange400 else MaterialTheme.colors.background
    // Modifier order matters here. The outer 16dp padding spaces items apart, and clipping before
    // background rounds the fill's corners. Because clickable comes after the clip, only the
    // rounded box responds to taps, not the outer padding.
    Box(
        modifier = Modifier
            .padding(16.dp)
            .wrapContentSize()
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .clickable {
                // Each item reports its own index, which is how ZWDSTimeSelectionView learns which
                // hour was tapped.
                onSelectChange(index)
            },
        contentAlignment = Alignment.Center
    ) {
        // The label comes from the manager by the same index the selection stores.
        Text(
            text = ZiWeiDouShuManager.getHour(index),
            modifier = Modifier.padding(8.dp),
            style = MaterialTheme.typography.h5
        )
    }
}
