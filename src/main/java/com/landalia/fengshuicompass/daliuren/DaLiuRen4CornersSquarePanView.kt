/*
 * Draws four bordered columns of large characters, one at each corner of a square around a shared
 * origin. Each corner view reads the same offsetCorner from the view model and shifts its column
 * by that amount diagonally outward. It then rotates the column by its own angle and passes fixed
 * strings and colours to VerticalCornerView, which lays out the Text items.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Emits the four corners as siblings with no layout of its own, so the caller's container sets
 * their common origin before each corner's offset moves it away.
 */
@Composable
fun DaLiuRen4CornersSquarePanView(viewModel: DaLiuRenShiPanViewModel) {
    LeftBottomCornerView(viewModel)
    LeftTopCornerView(viewModel)
    RightTopCornerView(viewModel)
    RightBottomCornerView(viewModel)
}

@androidx.compose.runtime.Composable
fun RightBottomCornerView(viewModel: DaLiuRenShiPanViewModel) {
    val offsetCorner = viewModel.offsetCorner
    val spaceAround = Arrangement.SpaceAround
    val centerHorizontally = Alignment.CenterHorizontally
    // The offset moves the column before the layer rotates it. The border comes after
    // graphicsLayer, so it is drawn inside the rotated layer and turns with the text. With
    // offsetCorner at 100, this corner shifts 100dp right and 100dp down, since positive y points
    // down.
    val modifier = Modifier.wrapContentSize()
        .offset(x = offsetCorner.dp, y = offsetCorner.dp)
        .graphicsLayer(rotationZ = -45f)
        .border(2.dp, Color.Black)
    Column(modifier = modifier, verticalArrangement = spaceAround, horizontalAlignment = centerHorizontally) {
        VerticalCornerView(mutableListOf("星", "天", "门", "☰"), mutableListOf(Color.Black, Color.Black, Color.Black, Color.Black))
    }
}

@androidx.compose.runtime.Composable
fun RightTopCornerView(viewModel: DaLiuRenShiPanViewModel) {
    val offsetCorner = viewModel.offsetCorner
    val spaceAround = Arrangement.SpaceAround
    val centerHorizontally = Alignment.CenterHorizontally
    val modifier = Modifier.wrapContentSize()
        .offset(x = offsetCorner.dp, y = (-offsetCorner).dp)
        .graphicsLayer(rotationZ = -135f)
        .border(2.dp, Color.Black)
    Column(modifier = modifier, verticalArrangement = spaceAround, horizontalAlignment = centerHorizontally) {
        VerticalCornerView(mutableListOf("月", "人", "道", "☷"), mutableListOf(Color.Green, Color.Black, Color.Black, Color.Black))
    }
}

@androidx.compose.runtime.Composable
fun LeftTopCornerView(viewModel: DaLiuRenShiPanViewModel) {
    val offsetCorner = viewModel.offsetCorner
    val spaceAround = Arrangement.SpaceAround
    val centerHorizontally = Alignment.CenterHorizontally
    val modifier = Modifier.wrapContentSize()
        .offset(x = (-offsetCorner).dp, y = (-offsetCorner).dp)
        .graphicsLayer(rotationZ = 135f)
        .border(2.dp, Color.Black)
    Column(modifier = modifier, verticalArrangement = spaceAround, horizontalAlignment = centerHorizontally) {
        VerticalCornerView(mutableListOf("火", "地", "户", "☴"), mutableListOf(Color.Red, Color.Black, Color.Black, Color.Black))
    }
}

@androidx.compose.runtime.Composable
fun LeftBottomCornerView(viewModel: DaLiuRenShiPanViewModel) {
    val offsetCorner = viewModel.offsetCorner
    val spaceAround = Arrangement.SpaceAround
    val centerHorizontally = Alignment.CenterHorizontally
    val modifier = Modifier.wrapContentSize()
        .offset(x = (-offsetCorner).dp, y = offsetCorner.dp)
        .graphicsLayer(rotationZ = 45f)
        .border(2.dp, Color.Black)
    Column(modifier = modifier, verticalArrangement = spaceAround, horizontalAlignment = centerHorizontally) {
        VerticalCornerView(mutableListOf("日", "鬼", "路", "☶"), mutableListOf(Color.Green, Color.Black, Color.Black, Color.Black))
    }
}

/**
 * Reads indices 0 to 3 of both lists, so each list needs at least four entries or indexing throws,
 * and any extra entries are ignored. The first and last Text items show a blank, which pads both
 * ends of the column so the border sits clear of the four visible characters.
 */
@androidx.compose.runtime.Composable
fun VerticalCornerView(textList: MutableList<String>, colorList: MutableList<Color>) {
    Text(text = " ", modifier = Modifier.padding(8.dp), fontSize = 32.sp)
    Text(text = textList[0], modifier = Modifier.padding(8.dp), color = colorList[0], fontSize = 32.sp)
    Text(text = textList[1], modifier = Modifier.padding(8.dp), color = colorList[1], fontSize = 32.sp)
    Text(text = textList[2], modifier = Modifier.padding(8.dp), color = colorList[2], fontSize = 32.sp)
    Text(text = textList[3], modifier = Modifier.padding(8.dp), color = colorList[3], fontSize = 32.sp)
    Text(text = " ", modifier = Modifier.padding(8.dp), fontSize = 32.sp)
}
