/*
 * Draws the plate as a 4x4 grid in Compose: twelve bordered cells around the edge and an open 2x2
 * centre that holds a caption. One cell size is worked out from the view width and passed to every
 * row and cell. Each edge cell shows DaLiuRenManager.getDiPan(i) in the middle and getDiPanGan(i)
 * in its lower-left corner. The indices run around the ring: 1 to 3 leftward along the bottom
 * starting at the third column, 4 and 5 up the left side, 6 to 9 across the top, 10 and 11 down
 * the right side, and 12 at the bottom right.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.landalia.commons.getPxToDp

@Composable
fun DaLiuRenDiPanView() {
    val view = LocalView.current
    // The view width in pixels goes through getPxToDp, and the result is used as dp when sizing
    // the cells.
    val daLiuRenPanSize = getDaLiuRenPanSize(getPxToDp(view.width.toFloat()))
    // The box is 6 cells tall but the grid is only 4. Centring leaves one cell of blank space
    // above the grid and one below.
    Box(
        modifier = Modifier
            .height((daLiuRenPanSize * 6).dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row0View(daLiuRenPanSize)
            Row1View(daLiuRenPanSize)
            Row2View(daLiuRenPanSize)
            Row3View(daLiuRenPanSize)
        }
        // This comes after the Column, so it is drawn on top of the grid and centred in the box.
        // That puts it in the empty middle cells.
        Text(
            text = "地盘\n十干寄宫"
        )
    }
}

/**
 * Fits four cells into 90% of the width, capped at 60. Example: 240 * 0.9 / 4 = 54, and 360 gives
 * 81, which is capped to 60.
 */
private fun getDaLiuRenPanSize(width: Float): Float {
    return (width * 0.9f / 4).coerceAtMost(60f)
}

@Composable
private fun Row0View(size: Float) {
    // Reads the top edge, indices 6 to 9, in the left-to-right order the cells are placed.
    val text6 = DaLiuRenManager.getDiPan(6)
    val textGan6 = DaLiuRenManager.getDiPanGan(6)
    val text7 = DaLiuRenManager.getDiPan(7)
    val textGan7 = DaLiuRenManager.getDiPanGan(7)
    val text8 = DaLiuRenManager.getDiPan(8)
    val textGan8 = DaLiuRenManager.getDiPanGan(8)
    val text9 = DaLiuRenManager.getDiPan(9)
    val textGan9 = DaLiuRenManager.getDiPanGan(9)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CellView(size, text6, textGan6)
        CellView(size, text7, textGan7)
        CellView(size, text8, textGan8)
        CellView(size, text9, textGan9)
    }
}

@Composable
private fun Row1View(size: Float) {
    val text5 = DaLiuRenManager.getDiPan(5)
    val textGan5 = DaLiuRenManager.getDiPanGan(5)
    val text10 = DaLiuRenManager.getDiPan(10)
    val textGan10 = DaLiuRenManager.getDiPanGan(10)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CellView(size, text5, textGan5)
        // The two blank cells keep the row four cells wide, so index 5 sits under 6 and index 10
        // sits under 9.
        EmptyCellView(size)
        EmptyCellView(size)
        CellView(size, text10, textGan10)
    }
}

@Composable
private fun Row2View(size: Float) {
    val text4 = DaLiuRenManager.getDiPan(4)
    val textGan4 = DaLiuRenManager.getDiPanGan(4)
    val text11 = DaLiuRenManager.getDiPan(11)
    val textGan11 = DaLiuRenManager.getDiPanGan(11)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CellView(size, text4, textGan4)
        // This row matches Row1View, with 4 below 5 on the left and 11 below 10 on the right.
        EmptyCellView(size)
        EmptyCellView(size)
        CellView(size, text11, textGan11)
    }
}

@Composable
private fun Row3View(size: Float) {
    val text3 = DaLiuRenManager.getDiPan(3)
    val textGan3 = DaLiuRenManager.getDiPanGan(3)
    val text2 = DaLiuRenManager.getDiPan(2)
    val textGan2 = DaLiuRenManager.getDiPanGan(2)
    val text1 = DaLiuRenManager.getDiPan(1)
    val textGan1 = DaLiuRenManager.getDiPanGan(1)
    val text12 = DaLiuRenManager.getDiPan(12)
    val textGan12 = DaLiuRenManager.getDiPanGan(12)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Placed right to left in index order (3, 2, 1), so index 1 sits under 11's neighbour
        // column and 12 closes the ring at the corner.
        CellView(size, text3, textGan3)
        CellView(size, text2, textGan2)
        CellView(size, text1, textGan1)
        CellView(size, text12, textGan12)
    }
}

@Composable
private fun CellView(size: Float, text: String, gan: String) {
    Box(
        modifier = Modifier
            .size(size.dp, size.dp)
            .border(1.dp, Color.LightGray),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, style = MaterialTheme.typography.h5)
        // This full-cell overlay pins the gan text to the bottom-left corner, while the main text
        // stays centred by the outer box.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomStart) {
            Text(
                text = gan,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = MaterialTheme.colors.secondary,
                fontSize = 16.sp
            )
        }
    }
}

@Composable
private fun EmptyCellView(size: Float) {
    // This cell has the same size as a CellView but no border, so the middle of the grid reads as
    // one open area.
    Box(
        modifier = Modifier
            .size(size.dp, size.dp),
        contentAlignment = Alignment.Center
    ) {
    }
}
