/*
 * Draws twenty entries of DaLiuRenManager.ganZhi20 around a square, five per edge.
 * DaLiuRenGanZhi20SquarePanView emits the bottom, left, top and right edge composables in that
 * order. Each edge takes its own fixed slice of five indices and reads the shared offset and font
 * size from the view model. Each edge also rotates its glyphs so the text reads from that side,
 * and draws a few listed characters in red and the rest in black.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.landalia.fengshuicompass.theme.MaterialColor

/**
 * Inset in dp, applied to both ends of every edge row or column, so SpaceAround spreads the five
 * entries only over the middle span and keeps them clear of the corners. For example, a 1000 dp
 * side leaves the central 600 dp.
 */
private const val margin = 200f

@Composable
fun DaLiuRenGanZhi20SquarePanView(viewModel: DaLiuRenShiPanViewModel) {
    // Each edge fills the full width or height of its parent, so the four overlap in place, and
    // only their offsets push them out to their sides.
    BottomGanZhi20EdgeView(viewModel)
    LeftGanZhi20EdgeView(viewModel)
    TopGanZhi20EdgeView(viewModel)
    RightGanZhi20EdgeView(viewModel)
}

@Composable
fun RightGanZhi20EdgeView(viewModel: DaLiuRenShiPanViewModel) {
    // A positive x offset moves this column to the right; the left edge uses the negated value.
    val offset20GanZhi = viewModel.offset20GanZhi
    val fontSize20GanZhi = viewModel.fontSize20GanZhi
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = margin.dp, bottom = margin.dp)
            .offset(x = offset20GanZhi.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The slices 0–4, 5–9, 10–14 and 15–19 together cover indices 0 to 19 without overlap, so
        // ganZhi20 needs at least twenty items or this lookup throws.
        for (i in 15 until 20) {
            val str = DaLiuRenManager.ganZhi20[i]
            var textColor = Color.Black
            // Strings are compared by content, so only entries exactly equal to one of these
            // strings turn red.
            if (str == "申" || str == "戌") textColor = MaterialColor.red500
            // A rotation of -90 degrees turns the glyph to read from the right side. graphicsLayer
            // changes only drawing, so layout still measures the unrotated text.
            Text(
                text = str,
                modifier = Modifier.graphicsLayer(rotationZ = -90f),
                color = textColor,
                fontSize = fontSize20GanZhi.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun TopGanZhi20EdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset20GanZhi = viewModel.offset20GanZhi
    val fontSize20GanZhi = viewModel.fontSize20GanZhi
    // A negative y offset lifts this row above its place, mirroring the bottom edge's positive
    // offset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = margin.dp, end = margin.dp)
            .offset(y = -offset20GanZhi.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 10 until 15) {
            val str = DaLiuRenManager.ganZhi20[i]
            var textColor = Color.Black
            if (str == "午") textColor = MaterialColor.red500
            // A rotation of 180 degrees turns the glyphs upside down so they read from above.
            Text(
                text = str,
                modifier = Modifier.graphicsLayer(rotationZ = 180f),
                color = textColor,
                fontSize = fontSize20GanZhi.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun LeftGanZhi20EdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset20GanZhi = viewModel.offset20GanZhi
    val fontSize20GanZhi = viewModel.fontSize20GanZhi
    // A negative x offset moves this column to the left, mirroring the right edge.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = margin.dp, bottom = margin.dp)
            .offset(x = -offset20GanZhi.dp),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (i in 5 until 10) {
            val str = DaLiuRenManager.ganZhi20[i]
            var textColor = Color.Black
            if (str == "寅" || str == "辰") textColor = MaterialColor.red500
            // A rotation of 90 degrees mirrors the right edge's -90.
            Text(
                text = str,
                modifier = Modifier.graphicsLayer(rotationZ = 90f),
                color = textColor,
                fontSize = fontSize20GanZhi.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun BottomGanZhi20EdgeView(viewModel: DaLiuRenShiPanViewModel) {
    val offset20GanZhi = viewModel.offset20GanZhi
    val fontSize20GanZhi = viewModel.fontSize20GanZhi
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = margin.dp, end = margin.dp)
            .offset(y = offset20GanZhi.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bottom edge takes the first slice and is the only edge left unrotated; a positive y
        // offset pushes it downward.
        for (i in 0 until 5) {
            val str = DaLiuRenManager.ganZhi20[i]
            var textColor = Color.Black
            if (str == "子") textColor = MaterialColor.red500
            Text(
                text = str,
                color = textColor,
                fontSize = fontSize20GanZhi.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
