package com.landalia.fengshuicompass.timecompass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The twelve sovereign (消息) hexagrams, one per month branch from the 子 month (the month of
// 冬至) on: the yang lines grow from the bottom up to 乾, then the yin lines up to 坤.
val piGua12Names = listOf("复", "临", "泰", "大壮", "夬", "乾", "姤", "遁", "否", "观", "剥", "坤")
val piGua12FullNames = listOf(
    "地雷复", "地泽临", "地天泰", "雷天大壮", "泽天夬", "乾为天",
    "天风姤", "天山遁", "天地否", "风地观", "山地剥", "坤为地"
)
val piGua12Months = listOf("子月", "丑月", "寅月", "卯月", "辰月", "巳月", "午月", "未月", "申月", "酉月", "戌月", "亥月")
// The 中气 that falls in each month.
val piGua12Qi = listOf("冬至", "大寒", "雨水", "春分", "谷雨", "小满", "夏至", "大暑", "处暑", "秋分", "霜降", "小雪")

/** The six lines of the month's hexagram from the bottom up, true for a yang line. */
fun piGua12Yaos(monthIndex: Int): List<Boolean> {
    return List(6) { yao -> if (monthIndex <= 5) yao <= monthIndex else yao > monthIndex - 6 }
}

/**
 * The year as rings of the time compass: hexagrams, month branches and their 中气. The rings turn
 * so that the given month sits at the top, and its hexagram is written in the centre.
 */
@Composable
fun PiGua12PanView(monthIndex: Int) {
    val panSize = 320f
    // Black under the white rings, as on the time compass.
    Box(
        modifier = Modifier.requiredSize(panSize.dp).background(Color.Black, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        var currentRadius = panSize / 2f
        var nextRadius = currentRadius - 35f
        TimeCompassBackgroundView(currentRadius, nextRadius, 12)
        TimeCompassCircleView(currentRadius, nextRadius, piGua12Names, monthIndex)

        currentRadius = nextRadius
        nextRadius = currentRadius - 30f
        TimeCompassBackgroundView(currentRadius, nextRadius, 12)
        TimeCompassCircleView(currentRadius, nextRadius, piGua12Months, monthIndex)

        currentRadius = nextRadius
        nextRadius = currentRadius - 30f
        TimeCompassBackgroundView(currentRadius, nextRadius, 12)
        TimeCompassCircleView(currentRadius, nextRadius, piGua12Qi, monthIndex)

        CircleView(nextRadius)
        Text(
            text = piGua12Names[monthIndex],
            color = Color.White,
            style = MaterialTheme.typography.h4
        )
    }
}
