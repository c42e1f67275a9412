package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.landalia.fengshuicompass.theme.MaterialColor

/**
 * 具体一寸尺
 */
@Composable
fun CunItemView(index: Int, modifier: Modifier) {
    // Later children of the Box draw on top, so the full-size Canvas tick overlays the index label
    // anchored at the bottom-left corner.
    Box(modifier = modifier, contentAlignment = Alignment.BottomStart) {
        // The 2dp start padding keeps the digit clear of the tick line drawn at x = 0.
        Text(modifier = Modifier.padding(start = 2.dp), text = index.toString(), color = Color.Black, fontSize = 16.sp)
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Tick line along the left edge of the cell
            drawLine(color = Color.Black, start = Offset(0f, 0f), end = Offset(0f, size.height))
        }
    }
}

/**
 * 滑动尺头
 */
@Composable
fun SlidingRulerHeader(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = "大吉", fontSize = 64.sp, fontWeight = FontWeight.Black, color = MaterialColor.red500)
        // Fills the whole header over the centred large text, with the four row labels
        // right-aligned and spread evenly down its height.
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.SpaceAround) {
            // The trailing space keeps each label off the right edge.
            Text(text = "中国寸 ", color = Color.Black, fontWeight = FontWeight.Black)
            Text(text = "鲁班尺 ", color = Color.Black, fontWeight = FontWeight.Black)
            Text(text = "丁兰尺 ", color = Color.Black, fontWeight = FontWeight.Black)
            Text(text = "公制厘米 ", color = Color.Black, fontWeight = FontWeight.Black)
        }
    }
}
