/*
 * Draws a hexagram from a string of '0', '1' and '?' characters and lists its line names, with
 * label columns meant to sit beside the figure. The icon and both label columns split their height
 * into thirteenths and use that slot for every bar, label and gap, so labels line up with bars
 * when given the same height. Each character becomes a bar slot followed by a gap slot, with an
 * extra gap at top and bottom. The first character is drawn at the top, and getYaoNames names it
 * as the top line.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun Gua64IconView(id: String, width: Dp, height: Dp) {
    // A height of 130dp gives 10dp slots, shared by bars and gaps alike.
    val yaoHeight: Dp = height / 13
    Column(Modifier.size(width, height)) {
        Spacer(Modifier.height(yaoHeight))
        id.forEach {
            // A character other than '0', '1' or '?' draws nothing here, but the gap after it
            // still adds a slot.
            when (it.toString()) {
                "0" -> {
                    YinYaoView(yaoHeight)
                }

                "1" -> {
                    YangYaoView(yaoHeight)
                }

                "?" -> {
                    // '?' keeps its row empty so the lines below stay in place.
                    Spacer(Modifier.height(yaoHeight))
                }
            }
            Spacer(Modifier.height(yaoHeight))
        }
        Spacer(Modifier.height(yaoHeight))
    }
}

@Composable
fun Gua64LeftTextView(labels: List<String>, height: Dp) {
    val yaoHeight: Dp = height / 13
    // The font is 80% of the slot's dp value, read as sp; for example, 10dp slots give 8sp text.
    val size: TextUnit = (yaoHeight * 0.8f).value.sp
    Column(
        Modifier.height(height),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        Spacer(Modifier.height(yaoHeight))
        // Each label takes one slot plus a gap, the same spacing as a bar in Gua64IconView.
        labels.forEach { str ->
            Text(
                text = str,
                modifier = Modifier.height(yaoHeight),
                fontSize = size,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.End,
            )
            Spacer(Modifier.height(yaoHeight))
        }
        Spacer(Modifier.height(yaoHeight))
    }
}

@Composable
fun Gua64RightTextView(labels: List<String>, height: Dp) {
    val yaoHeight: Dp = height / 13
    // Uses the same sizing as Gua64LeftTextView, so both columns match the icon.
    val size: TextUnit = (yaoHeight * 0.8f).value.sp
    Column(
        Modifier.height(height),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(yaoHeight))
        labels.forEach { str ->
            Text(
                text = str,
                modifier = Modifier.height(yaoHeight),
                fontSize = size,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Start
            )
            Spacer(Modifier.height(yaoHeight))
        }
        Spacer(Modifier.height(yaoHeight))
    }
}

@Composable
private fun YinYaoView(height: Dp) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The two 0.4-weight outer bars and the 0.2-weight middle part together span the full row
        // width.
        Spacer(
            Modifier
                .height(height)
                .weight(0.4f)
                .background(MaterialTheme.colors.onBackground)
        )
        // The middle part is painted in the background color, so it shows as a break in the bar.
        Spacer(
            Modifier
                .height(height)
                .weight(0.2f)
                .background(MaterialTheme.colors.background)
        )
        Spacer(
            Modifier
                .height(height)
                .weight(0.4f)
                .background(MaterialTheme.colors.onBackground)
        )
    }
}

@Composable
private fun YangYaoView(height: Dp) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A single full-weight bar spans the whole row.
        Spacer(
            Modifier
                .height(height)
                .weight(1f)
                .background(MaterialTheme.colors.onBackground)
        )
    }
}

@Composable
fun Gua64YaoTextView(id: String, width: Dp, height: Dp) {
    // Names come in id order, so the top line's name is listed first.
    val yaoTextList = getYaoNames(id)
    Column(
        Modifier.size(width, height)
    ) {
        yaoTextList.forEach { name: String ->
            Text(
                text = name,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black
            )
        }
    }
}

/**
 * Returns one name per character; an empty id gives an empty list.
 */
private fun getYaoNames(id: String): List<String> {
    val result: MutableList<String> = mutableListOf()
    // Positions past the sixth line repeat the previous name
    var yaoName = ""

    id.forEachIndexed { index, char ->
        val yaoType: String = if (char.toString() == "1") {
            "九"
        } else {
            "六"
        }

        // Index 0 is the top line and index 5 the bottom line, so "111111" gives 上九, 九五, 九四, 九三,
        // 九二, 初九.
        when (index) {
            0 -> yaoName = "上$yaoType"
            1 -> yaoName = "${yaoType}五"
            2 -> yaoName = "${yaoType}四"
            3 -> yaoName = "${yaoType}三"
            4 -> yaoName = "${yaoType}二"
            5 -> yaoName = "初$yaoType"
        }
        result.add(yaoName)
    }

    return result.toList()
}
