/*
 * Lays out the 小六壬 finger-count page as one scrolling, centred column. From top to bottom it holds
 * an info button that navigates away, date and time buttons, the lunar date, the hand view, the
 * result line and the count button. The lunar text and the palace index are read from
 * XiaoLiuRenViewModel each time the column composes. Any change the pickers or the count make
 * therefore reaches the screen only through that view model.
 */
package com.landalia.fengshuicompass.xiaoliuren

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/**
 * Date and time buttons, the lunar date they give, the six palaces of the hand and the palace the
 * count stops on. The button texts and the info icon come from
 * XiaoLiuRenFingerScreenContents.
 */
@Composable
fun XiaoLiuRenFingerContent(viewModel: XiaoLiuRenViewModel, context: Context, navHostController: NavHostController) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The full-width row with End arrangement puts the lone info button in the top-right
        // corner.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = NavigateToInfo(navHostController),
                content = XiaoLiuRenFingerScreenContents.infoIcon)
        }
        TextButton(onClick = OpenDatePicker(context, viewModel)) { DateButtonText(viewModel) }
        TextButton(onClick = OpenTimePicker(context, viewModel)) { TimeButtonText(viewModel) }
        // Shows whatever lunarInfo holds, so it follows the date and time chosen with the two
        // buttons above.
        Text(text = "农历: " + viewModel.lunarInfo.value)
        Spacer(Modifier.height(16.dp))
        XiaoLiuRenFingerView(viewModel)
        Spacer(Modifier.height(16.dp))
        // The palace the pointer is on; after the count has run this is the result.
        val index = viewModel.currentFingerIndex.value
        // Only indexes 1 to 6 name a palace. Any other value, zero included, leaves the result
        // line out.
        if (index in 1..6) {
            val liuShen = XiaoLiuRenManager.getLiuShen(index)
            // xiongji is looked up by the palace name that getLiuShen returns, and its entry is
            // printed after that name.
            Text(text = "$liuShen ${XiaoLiuRenManager.xiongji[liuShen]}", style = MaterialTheme.typography.h4)
        }
        Spacer(Modifier.height(16.dp))
        // The action receives the view model. Any change it makes to currentFingerIndex shows up
        // in the result line above on the next composition.
        Button(onClick = ShowResultAction(viewModel),
            content = XiaoLiuRenFingerScreenContents.pinchButtonLabel)
        // Leaves empty space below the button at the end of the scroll.
        Spacer(Modifier.height(90.dp))
    }
}
