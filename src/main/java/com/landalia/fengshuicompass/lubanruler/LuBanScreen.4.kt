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
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.roundToInt

@Composable
fun DingLanBottomItemView(index: Int, modifier: Modifier) {
  // Kotlin's % keeps the sign, so a negative index would give a negative cycle index; indexes here
  // start at 0.
  val cycleIndex = index % 10
  val item = LuBanRulerManager.getDingLanItem(cycleIndex)
  val isGood = LuBanRulerManager.isDingLanItemGood(cycleIndex)
  val backgroundColor = if (isGood) Color.Red else Color.Black
  // Padding comes before background, so the 2dp end gap is left unpainted and separates
  // neighbouring items.
  Box(
    modifier = modifier.padding(end = 2.dp).background(backgroundColor),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = item,
      color = Color.White,
      fontWeight = FontWeight.Black,
    )
  }
}
@Composable
fun DingLanSubTopView(modifier: Modifier) {
  val subItemLength = LuBanRulerManager.dingLanSubItemLength
  // One cell per sub-item length, rounded to the nearest whole cell; e.g. a length of 100 with
  // sub-items of 2.5 gives 40 cells.
  val size = (LuBanRulerManager.rulerLength / subItemLength).roundToInt()
  Row(
    modifier = modifier.background(Color.Black),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    repeat(size) { i ->
      DingLanSubTopItemView(i, Modifier.width(subItemLength.toFloat().dp).fillMaxHeight())
    }
  }
}
@Composable
fun DingLanSubTopItemView(index: Int, modifier: Modifier) {
  // Every Ding Lan item holds four sub-items; the items repeat every ten.
  val vmIndex = (index / 4) % 10
  // For example, index 13 gives item 3 and sub-item 1.
  val innerIndex = index % 4
  val item = LuBanRulerManager.getDingLanSubItem(vmIndex, innerIndex)
  val isGood = LuBanRulerManager.isDingLanItemGood(vmIndex)
  val backgroundColor = MaterialColor.yellow300
  // The text colour follows the parent item's good or bad flag.
  val textColor = if (isGood) Color.Red else Color.Black
  Box(
    modifier = modifier.padding(top = 2.dp, end = 2.dp).background(backgroundColor),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = item,
      color = textColor,
      fontWeight = FontWeight.Black,
    )
  }
}
