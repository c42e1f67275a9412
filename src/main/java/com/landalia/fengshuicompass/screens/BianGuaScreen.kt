/*
 * Draws a column of clickable yao bars from the view model's current yao list, with a text beside
 * each bar taken from a parallel list of details. Tapping a bar hands its index to the view
 * model's tapYao, and the screen redraws from the view model's state. A value of 0 is drawn as a
 * split yin bar and any other value as a solid yang bar. The info button reverses the list into a
 * string, sets it as the current BaGua and navigates to the detail screen.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.gua64study.BianGuaViewModel
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun BianGuaScreen(navHostController: NavHostController) {
    // viewModel() scopes the instance to the current owner, so it survives recomposition and the
    // tap handlers below all reach the same object.
    val bianGuaViewModel = viewModel<BianGuaViewModel>()
    val context = LocalContext.current

    // Both lists are read once per composition, so each redraw uses whatever the view model holds
    // at that moment.
    val yaoTextList = bianGuaViewModel.yaoDetailsState.value

    val yaoList = bianGuaViewModel.yaosState.value

    // 初始化数据
    LaunchedEffect(Unit) {
        // Keyed on Unit, this block runs once when the screen enters composition, calling
        // setupData with the context before getInfo.
        bianGuaViewModel.setupData(context)
        bianGuaViewModel.getInfo()
    }

    Scaffold(
        topBar = {
            MyTopAppBar(navHostController = navHostController, title = FengShuiLuoPanManager.getCurrentMenuTitle())
        },
    ) {
        Surface(
            modifier = Modifier.padding(it),
        ) {
            Column {
                // Texts are matched to yaos by index; getOrElse returns an empty string when there
                // are fewer texts than yaos, so a short detail list leaves later bars unlabelled
                // instead of throwing.
                yaoList.forEachIndexed { position, yinYang ->
                    YaoView(yaoTextList.getOrElse(position) { "" }, yinYang, position, bianGuaViewModel)
                }
                // Passes the yaoList captured in this composition, so the detail screen gets the
                // state as last drawn.
                TextButton(onClick = { showDetail(yaoList, navHostController) }) {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "",
                    )
                }
            }
        }
    }
}

/**
 * 跳转到卦象解释
 * @param yaoList List<Int> 卦象的阴阳爻列表
 * @param navHostController NavHostController 导航controller
 * @return Unit
 */
fun showDetail(yaoList: List<Int>, navHostController: NavHostController) {
    //转换为卦象字符串，需要翻转列表
    val yaoString = yaoList.reversed().joinToString("")
    // The list is reversed before joining, so the last element leads the string: [1, 0, 0] becomes
    // "001", while the screen draws index 0 at the top.
    BaGuaManager.setCurrentBaGua(yaoString)
    // 直接导航过去卦象详情即可
    navHostController.navigate(
        Screen.BaGua64OrderDetailScreen.route
    )
}

@Composable
fun YaoView(text: String, yinYang: Int, position: Int, viewModel: BianGuaViewModel) {
    // Only exactly 0 counts as yin; any other value, including unexpected ones, falls to the yang
    // branch.
    if (yinYang == 0) {
        YinYaoView(text, onClick = {
            viewModel.tapYao(position)
        })
    } else {
        YangYaoView(text, onClick = {
            viewModel.tapYao(position)
        })
    }
}

/**
 * Shows an info icon followed by the title in h2 orange text, all inside one TextButton, so
 * tapping either runs onClick.
 */
@Composable
fun TitleView(title: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "",
        )
        Text(
            modifier = Modifier.padding(8.dp),
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2,
            color = MaterialColor.orange400
        )
    }
}

/**
 * Shows a full-width, centred h5 text block with 8dp padding.
 */
@Composable
fun DetailView(detail: String) {
    Text(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        text = detail,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h5,
    )
}

@Composable
fun YangYaoView(text: String, onClick: () -> Unit) {
    // Every row has a fixed 40dp height, so the text beside the bar is clipped to that height even
    // though it allows up to four lines.
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 0.5 gives the text the left half of the row, right-aligned so it sits against the
        // bar.
        Text(
            modifier = Modifier
                .padding(8.dp)
                .weight(0.5f),
            text = text,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Visible, // 自动换行
            maxLines = 4,
        )
        
        // Only the bar half is clickable; tapping the text does nothing.
        Box(
            modifier = Modifier
                .weight(0.5f)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart,
        ) {
            // A single filled Spacer covers the whole box, giving an unbroken yang bar.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialColor.orange400)
            )
        }

    }
}

@Composable
fun YinYaoView(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            modifier = Modifier
                .padding(8.dp)
                .weight(0.5f),
            text = text,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Visible, // 自动换行
            maxLines = 4,
        )

        Box(
            modifier = Modifier
                .weight(0.5f)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart,
        ) {

            // Weights 0.45, 0.1 and 0.45 split the bar into two coloured segments with an
            // uncoloured gap of one tenth of its width in the middle, which marks the yin line.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(0.45f)
                        .background(MaterialColor.orange400)
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(0.1f)
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(0.45f)
                        .background(MaterialColor.orange400)
                )
            }

        }

    }
}
