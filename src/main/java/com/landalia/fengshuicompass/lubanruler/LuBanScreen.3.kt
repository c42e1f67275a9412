package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

// One centimetre cell of the ruler: its number (red every 10 cm) over the tick marks.
@Composable
fun CmItemView(index: Int, modifier: Modifier) {
    val textColor = if (index % 10 == 0) {
        Color.Red
    } else {
        Color.Black
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = index.toString(),
            color = textColor,
            fontSize = 16.sp,
            modifier = Modifier.padding(start = 2.dp)
        )
        Canvas(modifier = Modifier.fillMaxSize()) {
            val itemHeight = this.size.height
            val itemWidth = this.size.width
            drawLine(Color.Black, Offset(0f, 0f), Offset(0f, itemHeight))
            // 1cm等分
            val divide = 10
            for (i in 0 until divide) {
                // Ticks sit at tenths of the cell width, starting at x = 0 under the border line;
                // the right edge is left to the next cell's border. For a 40 px cell: 0, 4, …, 36.
                val lineX = itemWidth / divide * i
                // Ticks rise from the bottom edge; the half-centimetre tick (i = 5) is drawn
                // taller to stand out.
                val lineHeight = if (i == 5) itemHeight * 0.6f else itemHeight * 0.4f
                drawLine(Color.Black, Offset(lineX, itemHeight - lineHeight), Offset(lineX, itemHeight), strokeWidth = 2f)
            }
        }
    }
}

@Composable
fun DingLanView(modifier: Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weights split the height 60/40 between top and bottom.
            val topHeight = 0.6f
            DingLanSubTopView(Modifier.weight(topHeight).fillMaxWidth())
            val bottomHeight = 0.4f
            DingLanBottomView(Modifier.weight(bottomHeight).fillMaxWidth())
        }
    }
}

@Composable
fun DingLanBottomView(modifier: Modifier) {
    val lengthPerItem = LuBanRulerManager.dingLanItemLength
    // Rounded to a whole number of items, so the row can end slightly short of or past the ruler
    // length.
    val countPerRuler = (LuBanRulerManager.rulerLength / lengthPerItem).roundToInt()
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        for (index in 0 until countPerRuler) {
            // One length unit maps to one dp, so cell widths add up to count × item length.
            DingLanBottomItemView(index, Modifier.width(lengthPerItem.toFloat().dp).fillMaxHeight())
        }
    }
}
