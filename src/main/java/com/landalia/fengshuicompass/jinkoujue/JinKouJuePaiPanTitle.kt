/*
 * Shows the fixed title 金口诀排盘过程 with 8 dp horizontal padding; the RowScope receiver means only row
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
fun RowScope.JinKouJuePaiPanTitle() {
    Text("金口诀排盘过程", modifier = Modifier.padding(horizontal = 8.dp))
}
