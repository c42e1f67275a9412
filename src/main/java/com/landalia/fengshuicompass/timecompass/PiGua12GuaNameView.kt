/*
 * Lists the twelve month hexagrams in a column, one row each, with the six lines drawn as bars
 * beside a label of month, 中气 and full name. The row whose index equals monthIndex is tinted with
 * the theme's secondary colour and tagged 本月, while the other rows draw their bars in onSurface.
 * The line pattern comes from piGua12Yaos, and the labels come from the parallel lists
 * piGua12Months, piGua12Qi and piGua12FullNames, so all of them must keep the same order. A
 * monthIndex outside 0..11 marks no row.
 */
package com.landalia.fengshuicompass.timecompass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The twelve hexagrams in the order of the year, each with its lines; the given month's is marked. */
@Composable
fun PiGua12GuaNameView(monthIndex: Int) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        piGua12FullNames.forEachIndexed { index, name ->
            val current = index == monthIndex
            val color = if (current) MaterialTheme.colors.secondary else MaterialTheme.colors.onSurface
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The lines are drawn from the top one down, as a hexagram is written.
                Column(modifier = Modifier.width(40.dp)) {
                    // Index 2 (泰) gives yang, yang, yang, yin, yin, yin from the bottom, so the
                    // reversed list draws three broken bars above three solid ones.
                    piGua12Yaos(index).reversed().forEach { yang ->
                        Row(modifier = Modifier.padding(vertical = 1.dp)) {
                            if (yang) {
                                Box(Modifier.size(40.dp, 4.dp).background(color))
                            } else {
                                // A yin line uses two 17 dp halves around a 6 dp gap, which
                                // matches the 40 dp width of a yang bar.
                                Box(Modifier.size(17.dp, 4.dp).background(color))
                                Spacer(Modifier.width(6.dp))
                                Box(Modifier.size(17.dp, 4.dp).background(color))
                            }
                        }
                    }
                }
                Spacer(Modifier.width(16.dp))
                // Color.Unspecified on unmarked rows lets the text take its colour from the style
                // or the surrounding content colour.
                Text(
                    text = "${piGua12Months[index]} ${piGua12Qi[index]} $name" + if (current) " (本月)" else "",
                    color = if (current) color else Color.Unspecified,
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }
}
