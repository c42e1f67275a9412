package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

// Composables that draw the Lu Ban and Ding Lan indicator labels,
// the cun and cm indicators, and the exit button.

@Composable
fun LuBanDingLanDIndicators(
    luBanIndicator:String,
    luBanSubIndicator:String,
    luBanGood: Boolean,
    dingLanIndicator:String,
    dingLanSubIndicator:String,
    dingLanGood: Boolean,
    modifier: Modifier
) {
    // A good reading is drawn in red and any other in black. Each ruler is coloured independently.
    var luBanColor = if(luBanGood){
        Color.Red
    }else {
        Color.Black
    }

    var dingLanColor = if(dingLanGood){
        Color.Red
    }else {
        Color.Black
    }

    // Padding comes before border in the chain, so the border is drawn 16dp inside the caller's
    // bounds, not around them. Swapping the order would move the border outward.
    Column(
        modifier = modifier.padding(16.dp).
        border(BorderStroke(2.dp, Color.Black),shape = RoundedCornerShape(4.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The sub-labels sit on the outside and the two h4 main readings are adjacent in the
        // middle. Keep this mirrored order when adding rows.
        Text(
            luBanSubIndicator,
            color = luBanColor,
            style = MaterialTheme.typography.h6
        )
        Text(
            text = luBanIndicator,
            color = luBanColor,
            style = MaterialTheme.typography.h4
        )
        Text(
            text = dingLanIndicator,
            color = dingLanColor,
            style = MaterialTheme.typography.h4
        )
        Text(
            dingLanSubIndicator,
            color = dingLanColor,
            style = MaterialTheme.typography.h6
        )
    }

}

@Composable
fun CunCmIndicators(
    cunIndicator:String,
    cmIndicator:String,
    modifier: Modifier
    ) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(cunIndicator,color = Color.Black)
        Text(cmIndicator,color = Color.Black)
    }

}

@Composable
fun ExitView(
    modifier: Modifier,
    navHostController: NavHostController
) {
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter){
        // popBackStack returns to the previous destination. If the back stack has nothing to pop,
        // it returns false and the screen stays.
        Button(
            // Uses ButtonDefaults.ContentPadding by default
            onClick = { navHostController.popBackStack() },
            shape = RoundedCornerShape(8.dp)
        ) {
            Text("退出")
        }
    }
}
