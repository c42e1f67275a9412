/*
 * Lists the 24 solar terms of a Gregorian year, with each term's start time and weekday, using the
 * Solar, Lunar and JieQi types of the calendar library. Only the year is held in state. Each time
 * the list content composes, getJieQi24 builds the terms by walking forward from January 1, so
 * changing the year rebuilds all 24 rows.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.nlf.calendar.JieQi
import com.nlf.calendar.Solar
import java.util.Calendar

/**
 * The 24 solar terms of one Gregorian year (小寒 to 冬至) with the moment each begins; the arrows
 * step to the year before or after.
 */
@Composable
fun JieQu24Screen(navHostController: NavHostController) {
    // Starts at the device's current year and, being saveable, survives configuration changes; the
    // arrows step it by one with no bound.
    var year by rememberSaveable { mutableStateOf(Calendar.getInstance().get(Calendar.YEAR)) }

    Scaffold(topBar = {
        MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
    }) {
        Surface(modifier = Modifier.padding(it)) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextButton(onClick = { year-- }) {
                        Text("〈 ", style = MaterialTheme.typography.h3)
                    }
                    Text("${year}年", style = MaterialTheme.typography.h4)
                    TextButton(onClick = { year++ }) {
                        Text(" 〉", style = MaterialTheme.typography.h3)
                    }
                }
                LazyColumn {
                    // The 24 terms are computed again from year whenever this content composes,
                    // for example after an arrow tap.
                    items(getJieQi24(year)) { jieQi ->
                        Row(modifier = Modifier.padding(16.dp, 8.dp)) {
                            Text(
                                text = jieQi.name,
                                modifier = Modifier.weight(1f),
                                style = MaterialTheme.typography.h6
                            )
                            // toYmdHms gives the date and time to the second; weekInChinese
                            // follows 星期.
                            Text(
                                text = jieQi.solar.toYmdHms() + "  星期" + jieQi.solar.weekInChinese,
                                style = MaterialTheme.typography.body1
                            )
                        }
                        Divider()
                    }
                }
            }
        }
    }
}

/**
 * Walks from January 1 from one term to the next, so the list runs 小寒, 大寒, 立春 … 冬至.
 */
fun getJieQi24(year: Int): List<JieQi> {
    val list = mutableListOf<JieQi>()
    // The first term is the next one after January 1, which is 小寒, as the comment above says.
    var jieQi = Solar.fromYmd(year, 1, 1).lunar.nextJieQi
    // One round per term, so the list has exactly 24 entries.
    repeat(24) {
        list.add(jieQi)
        // Moving one day past the current term's date makes the next lookup start after it, so
        // each round moves on to a new term.
        jieQi = jieQi.solar.next(1).lunar.nextJieQi
    }
    return list
}
