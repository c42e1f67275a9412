/*
 * Draws the moon drawable as a 36 by 36 dp icon; the ColumnScope receiver means only column
 * content can call it.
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

@Composable
fun ColumnScope.JinKouJueRotationMoonIcon() {
    // White is applied as a tint over the drawable, replacing its own colours, while the sun icon
    // uses red.
    Icon(
        painter = painterResource(R.drawable.moon),
        "",
        modifier = Modifier.size(36.dp, 36.dp),
        tint = Color.White
    )
}
