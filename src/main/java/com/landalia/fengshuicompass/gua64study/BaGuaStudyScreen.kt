/*
 * Draws a zoomable, pannable study sheet that starts at 太极 and descends through 两仪, 四象 and the
 * eight trigrams down to an 8×8 grid of hexagrams, with names taken from BianGuaManager.
 * BaGuaStudyScreen holds the raw scale and offset state, smooths them with animations and hands
 * the animated values plus the gesture state to BaGuaStudyScreenBody. Every tile reports its title
 * through a callback: the trigram-level tiles all lead to gotoBaGuaInfoDetail, and hexagram tiles
 * lead to showGua64Detail with an ID from BaGuaManager.
 */
package com.landalia.fengshuicompass.gua64study

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Card
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen

/**
 * Sets the shared menu index before navigating, so the detail screen reads the 八卦 entry and not
 * whatever entry was last selected.
 */
fun gotoBaGuaInfoDetail(navHostController: NavHostController){
    FengShuiLuoPanManager.currentInfoMenuIndex = FengShuiLuoPanManager.getBaGuaInfondex()
    navHostController.navigate(Screen.FengShuiInfoDetailScreen.route)
}

/**
 * Gestures write to scale and offset, and the sheet reads the animated copies of them, so each
 * pinch or drag eases into place instead of jumping.
 */
@Composable
fun BaGuaStudyScreen(navHostController: NavHostController){

    val scale = remember {
        mutableStateOf(1f)
    }
    val offset = remember {
        mutableStateOf(IntOffset(0, 0))
    }
    val aniScale = animateFloatAsState(scale.value)
    val aniOffset = animateIntOffsetAsState(offset.value)
    // Zoom is multiplied into the stored scale and clamped to 0.4..2, so a scale of 1.8 pinched by
    // 1.5 gives 2.7, which is stored as 2. Pan deltas are truncated to whole pixels and added up
    // without any bound. Rotation is ignored.
    val state = rememberTransformableState { zoomChanged, offsetChanged, rotationChanged ->
        scale.value = (scale.value * zoomChanged).coerceIn(0.4f, 2f)
        offset.value = offset.value + IntOffset(offsetChanged.x.toInt(), offsetChanged.y.toInt())
    }

    Scaffold(
        topBar = { MyTopAppBar(navHostController = navHostController, title = FengShuiLuoPanManager.getCurrentMenuTitle()) },
        content = {
            Surface(modifier = Modifier.padding(it)) {
                BaGuaStudyScreenBody(aniScale, aniOffset, state, navHostController)
            }
        }
    )
}

/**
 * Shows the eight trigrams from 坤 to 乾 with 24 dp gaps. Only the two ends are colored (坤 green, 乾
 * red), and the rest use the surrounding content color.
 */
@Composable
fun Row1View(onSelectChange: ((String)->Unit)){
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        ) {
        GuaView("☷", Color.Green,"坤", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☶",LocalContentColor.current, "艮", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☵",LocalContentColor.current, "坎", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☴", LocalContentColor.current,"巽", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☳", LocalContentColor.current,"震", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☲",LocalContentColor.current, "离", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☱",LocalContentColor.current, "兑", onSelectChange)
        Spacer(modifier = Modifier.width(gap.dp))
        GuaView("☰", Color.Red,"乾", onSelectChange)
    }
}

/**
 * Shows the four 四象 with 60 dp gaps, so this row spans less width than the trigram row below it.
 */
@Composable
fun Row2View(onSelectChange: ((String)->Unit)){
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        GuaView("⚏", LocalContentColor.current,"太阴", onSelectChange)
        Spacer(modifier = Modifier.width(gap2.dp))
        GuaView("⚎",LocalContentColor.current, "少阳", onSelectChange)
        Spacer(modifier = Modifier.width(gap2.dp))
        GuaView("⚍",LocalContentColor.current, "少阴", onSelectChange)
        Spacer(modifier = Modifier.width(gap2.dp))
        GuaView("⚌",LocalContentColor.current, "太阳", onSelectChange)
    }
}

/**
 * Shows the two 两仪, 阴 in green and 阳 in red, 180 dp apart so they sit roughly over the two halves
 * of the rows beneath.
 */
@Composable
fun Row3View(onSelectChange: ((String)->Unit)){
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        GuaView("⚋", Color.Green,"阴", onSelectChange)
        Spacer(modifier = Modifier.width(gap3.dp))
        GuaView("⚊",Color.Red, "阳", onSelectChange)
    }
}

/**
 * Shows the single 太极 tile that tops the sheet. It has no Row because it has no siblings.
 */
@Composable
fun Row4View(onSelectChange: ((String)->Unit)){
    GuaView("☯", Color.Red,"太极", onSelectChange)
}

/**
 * Passes the title, not the symbol, to the callback. The symbol is moved up 8 dp so it sits closer
 * under its heading.
 */
@Composable
fun GuaView(symbol: String, symbolColor:Color, title: String, onSelectChange: ((String)->Unit)){
    Column(
        modifier = Modifier.clickable{ onSelectChange(title) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, style = MaterialTheme.typography.h5,overflow = TextOverflow.Visible)
        Text(modifier = Modifier.offset(y = -8.dp), text = symbol, color = symbolColor, style = MaterialTheme.typography.h4, overflow = TextOverflow.Visible)
    }
}

/**
 * Uses row index 0 of BianGuaManager.getGuaChangeName as the header line above the eight hexagram
 * rows. These header cells are not clickable.
 */
@Composable
fun Gua64TitleRowView(){
    Row (
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        ){
        for(i in 0..7){
            Gua64TitleView(BianGuaManager.getGuaChangeName(0, i))
        }
    }
}

/**
 * Uses the same 100×80 dp bordered card as Gua64View, so the header cells line up column for
 * column with the grid below.
 */
@Composable
fun Gua64TitleView(name: String){
    Card(elevation = 8.dp) {
        Box(modifier = Modifier
            .size(100.dp, 80.dp)
            .border(1.dp, Color.LightGray), contentAlignment = Alignment.Center
        ) {
            Text(text = name, style = MaterialTheme.typography.h6)
        }
    }

}

/**
 * The index comes from BaGuaStudyScreenBody as 1..8. For each of the eight columns, the name is
 * looked up first and then used to find its symbol, so a name without a known symbol shows
 * whatever getGuaSymbolBy returns.
 */
@Composable
fun Gua64RowView(index: Int, onSelectChange: (String)->Unit){
    Row (
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ){
        for(i in 0..7){
            val name = BianGuaManager.getGuaChangeName(index, i)
            val symbol = BianGuaManager.getGuaSymbolBy(name)
            Gua64View(name, symbol, onSelectChange)
        }
    }
}

/**
 * The click lambda is remembered with onSelectChange and name as keys. It is only rebuilt when one
 * of them changes, which avoids a new lambda on each recomposition of the 64 tiles.
 */
@Composable
fun Gua64View(name: String, symbol: String, onSelectChange: ((String)->Unit)){
    Card(elevation = 8.dp) {
        val onClick = remember(onSelectChange, name) {
            { onSelectChange(name) }
        }
        Box(modifier = Modifier
            .size(100.dp, 80.dp)
            .border(1.dp, Color.LightGray)
            .clickable(onClick = onClick), contentAlignment = Alignment.Center
        ) {
            // Both texts are bottom-aligned in a centered row, so the large symbol and the smaller
            // name share a baseline area.
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
                ) {
                Text(text = symbol, style = MaterialTheme.typography.h3)
                Text(text = name, style = MaterialTheme.typography.h6)
            }
        }
    }
}



/**
 * These are spacing values for the three upper rows. The last two are Doubles and go through the
 * Double overload of dp.
 */
private const val gap = 24
private const val gap2 = 60.0
private const val gap3 = 180.0
/**
 * Sets the fixed size of the sheet in dp. A hexagram row of eight 100 dp cards uses 800 dp of this
 * width.
 */
private const val containerWidth = 832.0f
private const val containerHeight = 1432.0f

/**
 * The content of BaGuaStudyScreen: 太极 gives 两仪, 四象 and the eight trigrams, row under row, and
 * under them the 64 hexagrams as the eight palaces (BianGuaManager.getGuaChangeName), all on a
 * containerWidth × containerHeight dp sheet that aniScale zooms and aniOffset moves. A trigram row
 * opens the 八卦 article, a hexagram its page.
 */
@Composable
fun BaGuaStudyScreenBody(
    aniScale: State<Float>,
    aniOffset: State<IntOffset>,
    state: TransformableState,
    navHostController: NavHostController
) {
    // Ignores the tapped title, so every tile above the grid opens the same 八卦 article.
    val onSelectInfo: (String) -> Unit = { gotoBaGuaInfoDetail(navHostController) }
    // Appends 卦 to the tile name before looking up the ID, so "乾" is looked up as "乾卦".
    val onSelectGua: (String) -> Unit = { name ->
        showGua64Detail(navHostController, BaGuaManager.getBaGuaID(name + "卦"))
    }
    // The outer box fills the screen, receives the gestures and clips the sheet once it is zoomed
    // or panned past the edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .transformable(state),
        contentAlignment = Alignment.TopCenter
    ) {
        // The offset is applied before graphicsLayer, so panning is not multiplied by the zoom.
        // The scaling only changes drawing and not layout. wrapContentSize with unbounded lets
        // requiredSize keep the full sheet size even on a screen narrower than 832 dp, with the
        // sheet anchored at the top center.
        Column(
            modifier = Modifier
                .offset { aniOffset.value }
                .graphicsLayer(scaleX = aniScale.value, scaleY = aniScale.value)
                .wrapContentSize(Alignment.TopCenter, unbounded = true)
                .requiredSize(containerWidth.dp, containerHeight.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(16.dp))
            Row4View(onSelectInfo)
            Row3View(onSelectInfo)
            Row2View(onSelectInfo)
            Row1View(onSelectInfo)
            Spacer(Modifier.height(32.dp))
            Gua64TitleRowView()
            // Rows 1..8 follow the index 0 header, which gives the 64 hexagram cells.
            for (row in 1..8) {
                Gua64RowView(row, onSelectGua)
            }
        }
    }
}
