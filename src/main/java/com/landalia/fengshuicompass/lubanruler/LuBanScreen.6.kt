package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun LuBanTopView(
    modifier: Modifier
) {
    val luBanItemLength = LuBanRulerManager.getLuBanItemLength()
    // The count is rounded to the nearest whole section, so the row can end a little short of or
    // past the ruler length; for example, 100 / 30 = 3.33 gives 3 sections.
    val num = (LuBanRulerManager.getRulerLength() / luBanItemLength).roundToInt()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The index runs along the whole ruler, and the cell reduces it into the eight-section
        // cycle.
        for (i in 0 until num) {
            LuBanTopItemView(
                i,
                modifier = Modifier
                    .width(width = luBanItemLength.dp)
                    .fillMaxHeight()
            )
        }
    }
}

@Composable
fun LuBanTopItemView(
    index: Int,
    modifier: Modifier
) {
    // The Lu Ban ruler repeats a cycle of eight sections
    val type = index % 8
    val str = LuBanRulerManager.getLuBanItem(type)
    // Good sections are drawn red and the rest black.
    val bg = if (LuBanRulerManager.isLuBanItemGood(type))
        Color.Red
    else
        Color.Black
    // Padding comes before background, so the 2 dp end gap stays uncoloured and divides the
    // sections while each cell still takes one full section width.
    Box(
        modifier = modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 2.dp,
                bottom = 0.dp
            )
            .background(bg),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = str,
            color = Color.White,
            fontWeight = FontWeight.Black
        )
    }
}

@Composable
fun ChinaCunView(
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val luBanItemLength = LuBanRulerManager.getOneCunLength()
        // This uses the same rounding as the top row, with one cell per cun.
        val num = (LuBanRulerManager.getRulerLength() / luBanItemLength).roundToInt()
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            for (i in 0 until num) {
                CunItemView(
                    i,
                    modifier = Modifier
                        .width(width = luBanItemLength.dp)
                        .fillMaxHeight()
                )
            }
        }
    }

}
