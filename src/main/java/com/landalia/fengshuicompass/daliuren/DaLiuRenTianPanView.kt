/*
 * Draws a ring of twelve positions as six rows of square text cells, with the tianPan labels in an
 * inner ring and the shenPan labels around them. The entry composable sizes one cell from the host
 * view's width, then stacks six row composables that each read their labels from DaLiuRenManager
 * and pass them to CellView. Positions run clockwise on screen: 1 to 3 leftward along the bottom,
 * 4 and 5 up the left, 6 to 9 across the top, 10 and 11 down the right, and 12 at bottom right.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import com.landalia.commons.getPxToDp

/**
 * The Box is exactly six cells tall, so the Column's six rows fill it. The jiuZongMen Text is a
 * second Box child, drawn centered over the grid, where rows 2 and 3 leave their inner cells
 * blank.
 */
@Composable
fun DaLiuRenTianPanView() {
    val view = LocalView.current
    val size = getDaLiuRenPanSize(getPxToDp(view.width.toFloat()))
    Box(
        modifier = Modifier.height((6 * size).dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row0View(size)
            Row1View(size)
            Row2View(size)
            Row3View(size)
            Row4View(size)
            Row5View(size)
        }
        Text(DaLiuRenManager.jiuZongMen)
    }
}

// Cell size for a six-cell-wide board, capped at 40.
private fun getDaLiuRenPanSize(targetWidth: Float): Float {
    // For example, 240 dp gives 240 * 0.9 / 6 = 36, while 400 dp gives 60, which is cut to 40.
    return (targetWidth * 0.9f / 6).coerceAtMost(40f)
}

/**
 * Outermost top row, drawn in the secondary color. With four centered cells, it sits over columns
 * two to five of the six-cell rows.
 */
@Composable
private fun Row0View(size: Float) {
    val shenPan6 = DaLiuRenManager.getShenPan(6)
    val shenPan7 = DaLiuRenManager.getShenPan(7)
    val shenPan8 = DaLiuRenManager.getShenPan(8)
    val shenPan9 = DaLiuRenManager.getShenPan(9)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CellView(size, shenPan6, MaterialTheme.colors.secondary)
        CellView(size, shenPan7, MaterialTheme.colors.secondary)
        CellView(size, shenPan8, MaterialTheme.colors.secondary)
        CellView(size, shenPan9, MaterialTheme.colors.secondary)
    }
}

/**
 * Holds the tianPan labels for the same positions 6 to 9, so each one lies directly beneath its
 * shenPan label.
 */
@Composable
private fun Row1View(size: Float) {
    val tianPan6 = DaLiuRenManager.getTianPan(6)
    val tianPan7 = DaLiuRenManager.getTianPan(7)
    val tianPan8 = DaLiuRenManager.getTianPan(8)
    val tianPan9 = DaLiuRenManager.getTianPan(9)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CellView(size, tianPan6, MaterialTheme.colors.primary)
        CellView(size, tianPan7, MaterialTheme.colors.primary)
        CellView(size, tianPan8, MaterialTheme.colors.primary)
        CellView(size, tianPan9, MaterialTheme.colors.primary)
    }
}

/**
 * Position 5 sits at the left end and position 10 at the right end, with shenPan on the outer edge
 * and tianPan next to it.
 */
@Composable
private fun Row2View(size: Float) {
    val shenPan5 = DaLiuRenManager.getShenPan(5)
    val tianPan5 = DaLiuRenManager.getTianPan(5)
    val shenPan10 = DaLiuRenManager.getShenPan(10)
    val tianPan10 = DaLiuRenManager.getTianPan(10)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CellView(size, shenPan5, MaterialTheme.colors.secondary)
        CellView(size, tianPan5, MaterialTheme.colors.primary)
        // The two blank cells keep the row six cells wide so that its side columns line up with
        // the rows above; the color has no visible effect.
        CellView(size, "", MaterialTheme.colors.primary)
        CellView(size, "", MaterialTheme.colors.primary)
        CellView(size, tianPan10, MaterialTheme.colors.primary)
        CellView(size, shenPan10, MaterialTheme.colors.secondary)
    }
}

@Composable
private fun Row3View(size: Float) {
    val shenPan4 = DaLiuRenManager.getShenPan(4)
    val tianPan4 = DaLiuRenManager.getTianPan(4)
    val shenPan11 = DaLiuRenManager.getShenPan(11)
    val tianPan11 = DaLiuRenManager.getTianPan(11)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CellView(size, shenPan4, MaterialTheme.colors.secondary)
        CellView(size, tianPan4, MaterialTheme.colors.primary)
        CellView(size, "", MaterialTheme.colors.primary)
        CellView(size, "", MaterialTheme.colors.primary)
        CellView(size, tianPan11, MaterialTheme.colors.primary)
        CellView(size, shenPan11, MaterialTheme.colors.secondary)
    }
}

/**
 * Numbers run right to left (3, 2, 1, 12) to continue the clockwise order, so 12 closes the ring
 * below 11.
 */
@Composable
private fun Row4View(size: Float) {
    val tianPan3 = DaLiuRenManager.getTianPan(3)
    val tianPan2 = DaLiuRenManager.getTianPan(2)
    val tianPan1 = DaLiuRenManager.getTianPan(1)
    val tianPan12 = DaLiuRenManager.getTianPan(12)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CellView(size, tianPan3, MaterialTheme.colors.primary)
        CellView(size, tianPan2, MaterialTheme.colors.primary)
        CellView(size, tianPan1, MaterialTheme.colors.primary)
        CellView(size, tianPan12, MaterialTheme.colors.primary)
    }
}

@Composable
private fun Row5View(size: Float) {
    val shenPan3 = DaLiuRenManager.getShenPan(3)
    val shenPan2 = DaLiuRenManager.getShenPan(2)
    val shenPan1 = DaLiuRenManager.getShenPan(1)
    val shenPan12 = DaLiuRenManager.getShenPan(12)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CellView(size, shenPan3, MaterialTheme.colors.secondary)
        CellView(size, shenPan2, MaterialTheme.colors.secondary)
        CellView(size, shenPan1, MaterialTheme.colors.secondary)
        CellView(size, shenPan12, MaterialTheme.colors.secondary)
    }
}

/**
 * Every cell is a square of size by size dp, so a blank label still takes up a full cell.
 */
@Composable
private fun CellView(size: Float, text: String, color: Color) {
    Box(
        modifier = Modifier.size(size.dp, size.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.h5,
        )
    }
}
