/*
 * Draws the sun drawable at a fixed 36 by 36 dp, tinted red, and only column content can call it
 * because of the ColumnScope receiver.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.R

/**
 * 金口诀旋转盘 Tab 中的太阳图标
 */
@Composable
fun ColumnScope.JinKouJueRotationSunIcon() {
    // The unnamed empty string fills the contentDescription parameter of Icon.
    Icon(
        painter = painterResource(R.drawable.sun),
        "",
        modifier = Modifier.size(36.dp, 36.dp),
        tint = Color.Red
    )
}
