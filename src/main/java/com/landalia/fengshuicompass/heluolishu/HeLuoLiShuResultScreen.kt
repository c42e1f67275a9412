/*
 * Renders a He Luo Li Shu reading entirely from state held in the HeLuoLiShuManager object, so
 * that object must be filled before this screen is navigated to. The entry composable shows an
 * error view when the manager's errorMessage is non-empty, and otherwise shows a scrolling result
 * view. The result view shows the input and output text, the xianTian and houTian gua side by
 * side, two major-period gua, and one gua for each entry of liuNianGuaIDs. Every gua is drawn by
 * HeLuoLiShuGuaView, and tapping it passes the gua id to showGua64Detail. A help button copies the
 * manager's help text into a ShowPaiPanProcessViewModel and then navigates to the process screen.
 */
package com.landalia.fengshuicompass.heluolishu

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.composeviews.Gua64IconView
import com.landalia.fengshuicompass.composeviews.Gua64RightTextView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.gua64study.showGua64Detail
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun HeLuoLiShuResultScreen(navHostController: NavHostController){
    Scaffold(topBar = { MyTopAppBar(navHostController, "河洛理数命理") }
    ) { padding ->
        if (HeLuoLiShuManager.errorMessage.isEmpty()){
            HeLuoLiShuResultOkScreen(padding, navHostController)
        }else{
            HeLuoLiShuResultErrorScreen(padding)
        }
    }
}

@Composable
fun HeLuoLiShuResultErrorScreen(padding: PaddingValues){
    Surface(modifier = Modifier.padding(padding)) {
        Text(
            text = HeLuoLiShuManager.errorMessage,
            color = MaterialTheme.colors.secondary,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun HeLuoLiShuResultOkScreen(padding: PaddingValues, navHostController: NavHostController){
    val localContext = LocalContext.current
    // The view model is scoped to the hosting activity, not to this navigation entry, so the help
    // value written below lives beyond this screen. The cast throws if the composition's context
    // is not a ComponentActivity.
    val showViewModel: ShowPaiPanProcessViewModel = viewModel(localContext as ComponentActivity)

    Surface(modifier = Modifier.padding(padding)) {
        // The banner is composed after the scrolling column inside the same Box, so it is drawn on
        // top of the column.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = HeLuoLiShuManager.inputInfo,
                )
                Text(
                    text = HeLuoLiShuManager.outputInfo
                )

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "点击卦象查看详情")
                    // Help is assigned before navigate, so the value is already in place when the
                    // destination screen first reads the view model.
                    TextButton(onClick = {
                        showViewModel.help = HeLuoLiShuManager.help
                        navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
                    }) {
                        Text(text = "求知老我", color = MaterialTheme.colors.secondary)
                    }
                }


                Divider(modifier = Modifier.height(2.dp).background(MaterialTheme.colors.primary).padding(vertical = 8.dp))

                Text(text = HeLuoLiShuManager.getTianDiShuInfo(), style = MaterialTheme.typography.h6)

                Spacer(modifier = Modifier.height(8.dp))

                // The two gua share one centered row, and the leading 16dp spacer shifts the pair
                // slightly toward the end.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.width(16.dp))
                    HeLuoLiShuGuaView(HeLuoLiShuManager.getXianTianTitle(), HeLuoLiShuManager.xianTianGuaInfo, HeLuoLiShuManager.xianTianGuaId, HeLuoLiShuManager.getXianTianYaoNames()) {
                        showGua64Detail(navHostController, it)
                    }
                    HeLuoLiShuGuaView(HeLuoLiShuManager.getHouTianTitle(), HeLuoLiShuManager.houTianGuaInfo, HeLuoLiShuManager.houTianGuaId, HeLuoLiShuManager.getHouTianYaoNames()) {
                        showGua64Detail(navHostController, it)
                    }

                }

                Divider(modifier = Modifier.height(2.dp).background(MaterialTheme.colors.primary).padding(vertical = 8.dp))
                Text(text = "大运卦", style = MaterialTheme.typography.h6)
                // Both major-period views reuse the natal gua ids for their icon and their tap
                // target. The info text is empty, and the side text comes from the yaoDaYun
                // collections converted to lists.
                HeLuoLiShuGuaView("先天大运卦", "", HeLuoLiShuManager.xianTianGuaId, HeLuoLiShuManager.yaoDaYunXianTian.toList()) {
                    showGua64Detail(navHostController, it)
                }
                HeLuoLiShuGuaView("后天大运卦", "", HeLuoLiShuManager.houTianGuaId, HeLuoLiShuManager.yaoDaYunHouTian.toList()) {
                    showGua64Detail(navHostController, it)
                }

                Divider(modifier = Modifier.height(2.dp).background(MaterialTheme.colors.primary).padding(vertical = 8.dp))
                Text(text = "流年卦", style = MaterialTheme.typography.h6)
                // One view is drawn per index of liuNianGuaIDs. The title, info, id and yao
                // getters all receive that same index, so each of them has to accept every index
                // in this range. An empty liuNianGuaIDs leaves only the heading.
                for (i in HeLuoLiShuManager.liuNianGuaIDs.indices) {
                    HeLuoLiShuGuaView(HeLuoLiShuManager.getLiuNianGuaTitle(i), HeLuoLiShuManager.getLiuNianGuaInfo(i), HeLuoLiShuManager.getLiuNianGuaID(i), HeLuoLiShuManager.getLiuNianGuaYaos(i)) {
                        showGua64Detail(navHostController, it)
                    }
                }

                Spacer(modifier = Modifier.height(90.dp))
            }

            AdMobBannerView()
        }
    }
}

/**
 * Draws one gua as a title, an info line, the gua icon and its per-line names. The whole column is
 * clickable and calls showGua64 with this view's id, so callers decide where a tap leads.
 */
@Composable
fun HeLuoLiShuGuaView(title: String, guaInfo: String,
                      id: String, yaoNames: List<String>, showGua64: (String)->Unit){
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier.clickable {
        showGua64(id)
    }
    ) {
        Text(text = title, textAlign = TextAlign.Start)
        Text(text = guaInfo, textAlign = TextAlign.Start)
        Row(modifier = Modifier.wrapContentSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The icon receives 100.dp and 180.dp, and the names view beside it receives the same
            // 180.dp value. A Spacer sits between them.
            Gua64IconView(id, 100.dp, 180.dp)
            Spacer(modifier = Modifier.width(8.dp))
            Gua64RightTextView(yaoNames, 180.dp)
        }
    }
}
