package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.roundToInt

@Composable
fun LuBanView(modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LuBanTopView(modifier = Modifier.weight(0.4f).fillMaxWidth())
            LuBanSubBottomView(modifier = Modifier.weight(0.6f).fillMaxWidth())
        }
    }
}

@Composable
fun LuBanSubBottomView(modifier: Modifier) {
    val luBanSubItemLength = LuBanRulerManager.luBanSubItemLength
    val rulerLength = LuBanRulerManager.rulerLength
    // Rounds to the nearest whole cell, so a partial cell at the end is either dropped or drawn
    // past the ruler length. For example, 100 / 3 = 33.3 gives 33 cells.
    val count = (rulerLength / luBanSubItemLength).roundToInt()
    Row(
        modifier = modifier.background(Color.Black),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (index in 0 until count) {
            // Ruler lengths are used directly as dp, so one length unit is drawn as one dp.
            LuBanSubBottomItemView(index = index, modifier = Modifier.width(luBanSubItemLength.dp).fillMaxHeight())
        }
    }
}

@Composable
fun LuBanSubBottomItemView(index: Int, modifier: Modifier) {
    // Every main item holds four sub-items; the eight main items repeat along the ruler
    val value = LuBanRulerManager.getLuBanSubItem(cg = index / 4 % 8, index = index % 4)
    fun getColor(): Color {
        // All four sub-items take their main item's color. For example, index 37 gives main item
        // 37 / 4 % 8 = 1.
        val isGood = LuBanRulerManager.isLuBanItemGood(index = index / 4 % 8)
        return if(isGood) { Color.Red } else { Color.Black }
    }
    val yellowLight = MaterialColor.yellow300
    Box(
        modifier = modifier.padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp).background(color = yellowLight),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = value, color = getColor(), fontWeight = FontWeight.Black)
    }
}
