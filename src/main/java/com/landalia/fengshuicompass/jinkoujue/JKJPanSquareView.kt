/*
 * Fetches three values for gongNum from JinKouJueManager and shows each as text in a full-size
 * column, centred horizontally, with even space around every item.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 金口诀排盘
 */
@Composable
fun JKJPanSquareView(gongNum: Int) {
    val dPan = JinKouJueManager.getDiPan(gongNum)
    val jPAn = JinKouJueManager.getJiangPan(gongNum)
    val sPan = JinKouJueManager.getShenPan(gongNum)
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shown top to bottom as sPan, jPAn, dPan, which is the reverse of the order in which they
        // are fetched above.
        Text(sPan)
        Text(jPAn)
        Text(dPan)
    }
}
