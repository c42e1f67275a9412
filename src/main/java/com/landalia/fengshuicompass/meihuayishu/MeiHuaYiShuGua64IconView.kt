/*
 * Draws a hexagram as six stacked bars, either editable against MeiHuaYiShuViewModel or read-only
 * from a string. The editable overload reads each line from viewModel.yaosState and writes back to
 * it when a bar is tapped. It also reads and sets viewModel.changeYaoIndex through a circle beside
 * each bar. The read-only overload takes its lines from the characters of id and colours the line
 * at changeIndex green.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun MeiHuaYiShuGua64IconView(viewModel: MeiHuaYiShuViewModel) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The top line (index 5) is drawn first, the bottom line (index 0) last.
        for (index in 5 downTo 0) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Only the value 1 draws a yang bar and any other value draws yin, so tapping
                // flips the entry between 1 and 0.
                if (viewModel.yaosState[index] == 1) {
                    YangYaoView(index) {
                            selectedIndex -> viewModel.yaosState[selectedIndex] = 0
                    }
                } else {
                    YingYaoView(index) {
                            selectedIndex -> viewModel.yaosState[selectedIndex] = 1
                    }
                }
                Spacer(Modifier.width(16.dp))
                // The circle is orange only for the row equal to changeYaoIndex, and a tap stores
                // that row, so at most one row is marked at a time.
                SelectCircleView(viewModel.changeYaoIndex == index, index) {
                        selectedIndex -> viewModel.changeYaoIndex = selectedIndex
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
fun MeiHuaYiShuGua64IconView(changeIndex: Int = -1, id: String) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Each character of id describes one line; "1" is a yang line.
        for (index in 0 until 6) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Here id[0] is drawn at the top, while the overload above draws index 5 at the
                // top.
                if (id[index].toString() == "1") {
                    YangYaoView (changeIndex == index)
                } else {
                    YingYaoView (changeIndex == index)
                }
                Spacer(Modifier.width(8.dp))
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun YangYaoView(index: Int, onSelectChange: (Int) -> (Unit)) {
    // This is the large tappable bar of the editable view; it reports its own index to the caller,
    // which decides the new value.
    Box(Modifier
        .size(200.dp, 40.dp)
        .background(MaterialColor.orange500)
        .clickable {
            onSelectChange(index)
        }, contentAlignment = Alignment.Center
    ) {

    }
}

@Composable
private fun YangYaoView(isChangedYao: Boolean) {
    // Green marks the changing line; every other yang line stays orange.
    Box(Modifier.size(100.dp, 10.dp).background(if (isChangedYao) MaterialColor.green500 else MaterialColor.orange500), contentAlignment = Alignment.Center) {

    }
}

@Composable
private fun YingYaoView(index: Int, onSelectChange: (Int) -> (Unit)) {
    Box(Modifier
        .size(200.dp, 40.dp)
        .background(MaterialColor.orange500)
        .clickable {
            onSelectChange(index)
        }, contentAlignment = Alignment.Center
    ) {
        // The yin gap is a 40dp strip in the theme background colour, centred by contentAlignment,
        // so the orange bar looks split into two halves.
        Spacer(
            Modifier
                .width(40.dp)
                .fillMaxHeight()
                .background(MaterialTheme.colors.background)
        )
    }
}

@Composable
private fun YingYaoView(isChangedYao: Boolean) {
    Box(Modifier.size(100.dp, 10.dp).background(if (isChangedYao) MaterialColor.green500 else MaterialColor.orange500), contentAlignment = Alignment.Center) {
        // This is the same split as the editable yin bar, scaled down to a 20dp gap on a 100dp
        // bar.
        Spacer(
            Modifier
                .width(20.dp)
                .fillMaxHeight()
                .background(MaterialTheme.colors.background)
        )
    }
}

@Composable
private fun SelectCircleView(isSelected: Boolean, index: Int, onSelectChange: (Int) -> Unit) {
    // Tapping the circle only reports its index; the highlight comes from isSelected on the next
    // draw.
    Box(
        Modifier
            .size(44.dp, 44.dp)
            .background(if (isSelected) MaterialColor.orange500 else Color.LightGray, CircleShape)
            .clickable { onSelectChange(index) }, contentAlignment = Alignment.Center) {

    }
}
