/*
 * Draws a three-by-three grid of bordered cells and marks the one whose index equals the view
 * model's currentFingerIndex with a red circle. The top row holds indices 2, 3 and 4, the middle
 * row holds three blank cells, and the bottom row holds 1, 6 and 5. Each numbered cell gets its
 * title text from XiaoLiuRenManager.getFingerTitle.
 */
package com.landalia.fengshuicompass.xiaoliuren

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun XiaoLiuRenFingerView(viewModel: XiaoLiuRenViewModel){

    Column(modifier = Modifier.wrapContentSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
            // The index order 1→2→3→4→5→6 runs from bottom-left up to top-left, across the top,
            // down to bottom-right and back along the bottom. Stepping the index therefore traces
            // a loop around the grid's edge.
            fingerTopPartView(2, viewModel.currentFingerIndex.value == 2)
            Spacer(modifier = Modifier.width(2.dp))
            fingerTopPartView(3, viewModel.currentFingerIndex.value == 3)
            Spacer(modifier = Modifier.width(2.dp))
            fingerTopPartView(4, viewModel.currentFingerIndex.value == 4)
        }
        Spacer(modifier = Modifier.height(2.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
            // The middle cells take no index or title, so they can never be highlighted.
            fingerMiddlePartView()
            Spacer(modifier = Modifier.width(2.dp))
            fingerMiddlePartView()
            Spacer(modifier = Modifier.width(2.dp))
            fingerMiddlePartView()
        }
        Spacer(modifier = Modifier.height(2.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
            fingerBottomPartView(1, viewModel.currentFingerIndex.value == 1)
            Spacer(modifier = Modifier.width(2.dp))
            fingerBottomPartView(6, viewModel.currentFingerIndex.value == 6)
            Spacer(modifier = Modifier.width(2.dp))
            fingerBottomPartView(5, viewModel.currentFingerIndex.value == 5)
        }
    }
}

/**
 * This is a 70×90 dp cell that rounds only its two top corners at a 30 dp radius. The border uses
 * the same shape as the clip so that the outline follows the curve.
 */
@Composable
fun fingerTopPartView(index: Int, showSelect: Boolean){
    val fingerTitle = XiaoLiuRenManager.getFingerTitle(index)
    Box(modifier = Modifier
        .size(70.dp, 90.dp)
        .clip(RoundedCornerShape(30.dp, 30.dp, 0.dp, 0.dp))
        .border(2.dp, MaterialColor.orange600, RoundedCornerShape(30.dp, 30.dp, 0.dp, 0.dp)),
        contentAlignment = Alignment.Center
    ){
        // The Spacer comes before the Text, so the Box stacks the 60 dp red circle behind the
        // centred title. When showSelect is false, only the title is drawn.
        if(showSelect){
            Spacer(modifier = Modifier
                .size(60.dp, 60.dp)
                .clip(CircleShape)
                .background(Color.Red, CircleShape))
        }
        Text(text = fingerTitle, fontSize = 28.sp)
    }
}

/**
 * This is an empty bordered cell, 80 dp tall, which is 10 dp shorter than the numbered cells above
 * and below it.
 */
@Composable
fun fingerMiddlePartView(){
    Box(modifier = Modifier
        .size(70.dp, 80.dp)
        .border(2.dp, MaterialColor.orange600),
        contentAlignment = Alignment.Center
    ){

    }
}

/**
 * This is the same layout as fingerTopPartView, but with square corners and no clip.
 */
@Composable
fun fingerBottomPartView(index: Int, showSelect: Boolean){
    val fingerTitle = XiaoLiuRenManager.getFingerTitle(index)
    Box(modifier = Modifier
        .size(70.dp, 90.dp)
        .border(2.dp, MaterialColor.orange600),
        contentAlignment = Alignment.Center
    ){
        if(showSelect){
            Spacer(modifier = Modifier
                .size(60.dp, 60.dp)
                .clip(CircleShape)
                .background(Color.Red, CircleShape))
        }
        Text(text = fingerTitle, fontSize = 28.sp)
    }
}
