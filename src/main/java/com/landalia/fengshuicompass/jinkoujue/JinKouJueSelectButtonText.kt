/*
 * Shows the label 金口诀 起课 with 4 dp padding on every side; its inner spaces widen it, and only row
 * content can call it.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.JinKouJueSelectButtonText() {
    Text(" 金口诀 起课 ", modifier = Modifier.padding(4.dp))
}
