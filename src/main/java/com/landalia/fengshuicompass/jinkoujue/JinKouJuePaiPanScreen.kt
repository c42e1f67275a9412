/*
 * Draws a chart screen whose content is read from JinKouJueManager at composition time. A
 * scrollable column shows the header text, then a 4x4 square of palace cells with a blank 2x2
 * middle, then a button and a closing note. Text from JinKouJueManager is drawn over that middle.
 * The cell whose number equals diFenInput is highlighted. The button hands JinKouJueManager.help
 * to the activity-scoped view model before navigating to the process screen, which is the only
 * data passed between screens.
 */
package com.landalia.fengshuicompass.jinkoujue

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.commons.getPxToDp
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel
import kotlin.math.min

@Composable
fun JinKouJuePaiPanScreen(navHostController: NavHostController) {
    // The view model is scoped to the hosting activity
    val viewModel: ShowPaiPanProcessViewModel = viewModel(LocalContext.current as ComponentActivity)
    // The view width is converted from pixels to dp so it can be compared with the dp cell size
    // below.
    val width = getPxToDp(LocalView.current.width)
    // Four cells must fit across one row, so the width is split by four and capped at 150. For
    // example, a width of 360 gives 90, while a width of 800 gives 150. This uses integer
    // division.
    val squareSize = min(150, width/4)
    val tail = "注:\n月将使用中气换将。\n时辰卯酉区分日贵夜贵."
    Scaffold(
        topBar = {MyTopAppBar(navHostController, title = "金口诀排盘")},){
        Surface(
            modifier = Modifier.padding(it),
        ) {
            // The same squareSize drives both the palace cells and the overlaid centre, which
            // keeps the two aligned.
            JinKouJuePaiPanScreenContent(squareSize, viewModel, navHostController, tail)
        }
    }
}

/**
 * The chart head, the twelve palaces round the four positions, the button that shows the charting
 * steps and the closing note.
 */
@Composable
fun JinKouJuePaiPanScreenContent(
    squareSize: Int,
    viewModel: ShowPaiPanProcessViewModel,
    navHostController: NavHostController,
    tail: String
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header string comes from JinKouJueManager and is recomputed on each recomposition.
        Text(JinKouJueManager.getPanHeadInfo())
        // The four positions fill the blank 2x2 middle of the palace square.
        Box(contentAlignment = Alignment.Center) {
            Column {
                SquarePanView(squareSize)
            }
            // This is declared after the grid, so it draws on top of it. Because its size is twice
            // the cell size and the Box centres it, it lands exactly on the blank middle of the
            // 4x4 grid.
            CenterPanView(squareSize)
        }
        // Setting help must come before navigate, so the process screen finds the help for this
        // chart in the shared view model rather than an older value.
        TextButton(onClick = {
            viewModel.help = JinKouJueManager.help
            navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
        }) {
            JinKouJuePaiPanTitle()
        }
        Text(tail)
    }
}

// The twelve palaces laid out as the border of a 4x4 grid with an empty centre
@Composable
fun SquarePanView(squareSize: Int) {
    // The top row holds palaces 6 to 9 from left to right. Palace numbers run clockwise around the
    // border, starting at 1 in the bottom row.
    Row(){
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(6)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(7)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(8)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(9)
        }
    }
    // The left edge carries 5 and the right edge carries 10. The two borderless empty boxes only
    // reserve the middle space.
    Row(){
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(5)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
        ) {
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
        ) {

        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(10)
        }
    }
    // The left edge carries 4 and the right edge carries 11, with two borderless spacer boxes in
    // between.
    Row(){
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(4)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
        ) {
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
        ) {
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(11)
        }
    }
    // The bottom row reads 3, 2, 1, 12 from left to right. The count starts at 1 and moves left,
    // then up the left side, and ends at 12 in the bottom-right corner.
    Row(){
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(3)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(2)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(1)
        }
        Box(
            modifier = Modifier
                .size(squareSize.dp)
                .border(1.dp, MaterialTheme.colors.onBackground)
        ) {
            SquareView(12)
        }
    }
}
@Composable
fun SquareView(gongNumber: Int) {
    // Only the cell whose number matches diFenInput turns orange. For example, a value of 7 lights
    // the second top-row cell. A value outside 1 to 12 highlights no cell.
    val color = if (JinKouJueManager.diFenInput == gongNumber) MaterialColor.orange500 else Color.Transparent
    // fillMaxSize stretches the background to the full squareSize cell set by the parent, so the
    // highlight covers the whole palace.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color)) {
        JKJPanSquareView(gongNumber)
    }
}
@Composable
fun CenterPanView(squareSize: Int) {
    // The centre spans two cells in each direction. For example, a cell size of 90 gives 180,
    // which matches the blank 2x2 area.
    val centerSize = squareSize *2
    val paiPanInfo = JinKouJueManager.getPaiPanInfo()
    Box(
        modifier = Modifier
            .size(centerSize.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = paiPanInfo, color = MaterialColor.orange500)
    }
}
