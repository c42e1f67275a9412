package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.roundToInt

// The sliding ruler: a fixed header followed by the stacked scales.
@Composable
fun SlidingRuler() {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .width(LuBanRulerManager.rulerLength.dp)
            .background(MaterialColor.yellow300),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            SlidingRulerHeader(
                modifier = Modifier
                    .width(LuBanRulerManager.rulerHeadLength.dp)
                    .fillMaxHeight(),
            )
            // weight(1f) gives the body all width left after the fixed-width header.
            SlidingRulerBody(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
        }
    }
}

@Composable
fun SlidingRulerBody(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Weights 0.8, 1, 1 and 0.8 share the height in 3.6 parts, so 360 dp gives 80, 100, 100
        // and 80.
        ChinaCunView(modifier = Modifier.weight(0.8f).fillMaxWidth())
        LuBanView(modifier = Modifier.weight(1f).fillMaxWidth())
        DingLanView(modifier = Modifier.weight(1f).fillMaxWidth())
        CmView(modifier = Modifier.weight(0.8f).fillMaxWidth())
    }
}

// One cell per centimetre along the ruler length.
@Composable
fun CmView(modifier: Modifier) {
    val length = LuBanRulerManager.oneCMLength
    // The quotient is rounded to the nearest whole cell, so the last centimetre may be dropped or
    // added: a rulerLength of 1000 and an oneCMLength of 37.8 give 26.46, so 26 cells. oneCMLength
    // must be positive.
    val cmCount = (LuBanRulerManager.rulerLength / length).roundToInt()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0..<cmCount) {
            CmItemView(
                i,
                modifier = Modifier
                    .width(width = length.toFloat().dp)
                    .fillMaxHeight(),
            )
        }
    }
}
