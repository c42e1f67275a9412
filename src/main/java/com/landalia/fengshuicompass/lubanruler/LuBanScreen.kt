/*
 * Draws a horizontally scrolling feng shui ruler in landscape, with four stacked scales and a
 * panel of readings below it. LuBanScreen owns one scroll state, which is shared by two parts: the
 * ruler column scrolls with it, and RulerDetailView reads its pixel offset to show the readings. A
 * fixed red indicator is drawn over the ruler, and the readings describe the point under it. Every
 * scale builds its cells from LuBanRulerManager lengths and cycle lookups: Lu Ban items repeat
 * every eight, Ding Lan items every ten, and each item has four sub-items. The screen forces
 * landscape while shown and sets portrait again when it leaves composition.
 */
package com.landalia.fengshuicompass.lubanruler

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.theme.MaterialColor
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme

@Composable
fun LuBanScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Keying the effect on Unit runs it once on entry, and onDispose runs when the screen leaves
    // composition. This includes leaving through ExitView's popBackStack.
    DisposableEffect(Unit) {
        // 设置成横屏
        (context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        onDispose {
            // 设置回竖屏
            (context as? AppCompatActivity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    // The Box stacks its children in order, so the indicator declared last is drawn on top of the
    // scrolling ruler and does not move with it.
    Surface {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both children of the outer Column have weight 1f, so the ruler takes the top
                // half of the height and the details take the bottom half.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .horizontalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SlidingRuler()
                }
                // Reading scrollState.value here recomposes the detail panel on every scroll step.
                // The pixel offset is passed on as the position under the indicator.
                RulerDetailView(
                    scrollValue = scrollState.value,
                    modifier = Modifier.weight(1f),
                    navHostController = navHostController,
                )
            }
            // 红色尺子指示
            SlidingRulerIndicator()
        }
    }
}

@Composable
fun SlidingRulerIndicator() {
    // The Box is offset by rulerHeadLength - 4 dp and is 9 dp wide. This puts its centre about
    // half a dp past the ruler header's right edge, which is where the body's zero sits when the
    // scroll offset is 0. Its half height matches the ruler's half of the screen.
    Box(
        modifier = Modifier
            .fillMaxHeight(0.5f)
            .width(9.dp)
            .offset(x = (LuBanRulerManager.rulerHeadLength - 4).dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        Box(modifier = Modifier
            .width(2.dp)
            .fillMaxHeight()
            .background(MaterialColor.red600)
        )
        // An 8 dp square turned 45 degrees gives a diamond at the top of the line. translationY is
        // in pixels, not dp, so the upward shift of 9 changes with screen density.
        Box(
            modifier = Modifier
                .size(8.dp)
                .graphicsLayer(
                    translationY = -9f,
                    rotationZ = 45f,
                    transformOrigin = TransformOrigin.Center,
                )
                .background(MaterialColor.red600)
        )
    }
}

// The sliding ruler: a fixed header followed by the stacked scales.
@Composable
fun SlidingRuler() {
    // The whole ruler is rulerLength dp wide. The header takes rulerHeadLength of that width, and
    // the body takes the rest through weight.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .width(LuBanRulerManager.rulerLength.dp)
            .background(MaterialColor.yellow300),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            SlidingRulerHeader(
                modifier = Modifier
                    .width(LuBanRulerManager.rulerHeadLength.dp)
                    .fillMaxHeight(),
            )
            SlidingRulerBody(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
        }
    }
}

@Composable
fun SlidingRulerBody(modifier: Modifier) {
    // The weights 0.8, 1, 1 and 0.8 add up to 3.6. This gives the cun and centimetre rows about
    // 22% of the height each, and the Lu Ban and Ding Lan rows about 28% each. Top to bottom, the
    // rows follow the same order as the header labels.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ChinaCunView(modifier = Modifier.weight(0.8f).fillMaxWidth())
        LuBanView(modifier = Modifier.weight(1f).fillMaxWidth())
        DingLanView(modifier = Modifier.weight(1f).fillMaxWidth())
        CmView(modifier = Modifier.weight(0.8f).fillMaxWidth())
    }
}

// One cell per centimetre along the ruler length.
@Composable
fun CmView(modifier: Modifier) {
    val length = LuBanRulerManager.oneCMLength
    // The cell count is rounded, not floored. For example, a length of 1000 with cells of 37.8
    // gives 26.46, so there are 26 cells, and a remainder of 0.5 or more adds one more cell.
    val cmCount = (LuBanRulerManager.rulerLength / length).roundToInt()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0..<cmCount) {
            CmItemView(
                i,
                modifier = Modifier
                    .width(width = length.toFloat().dp)
                    .fillMaxHeight(),
            )
        }
    }
}

// One centimetre cell of the ruler: its number (red every 10 cm) over the tick marks.
@Composable
fun CmItemView(index: Int, modifier: Modifier) {
    // Indexes 0, 10, 20 and so on are shown in red to mark every tenth centimetre.
    val textColor = if (index % 10 == 0) {
        Color.Red
    } else {
        Color.Black
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = index.toString(),
            color = textColor,
            fontSize = 16.sp,
            modifier = Modifier.padding(start = 2.dp)
        )
        Canvas(modifier = Modifier.fillMaxSize()) {
            val itemHeight = this.size.height
            val itemWidth = this.size.width
            // A full-height line on the left edge marks the centimetre boundary itself.
            drawLine(Color.Black, Offset(0f, 0f), Offset(0f, itemHeight))
            // 1cm等分
            val divide = 10
            // Ten millimetre ticks are drawn from the bottom edge upward. With a 40 px cell they
            // fall at x = 0, 4, … 36. Tick 5, the half centimetre, is 60% of the height and the
            // others are 40%. Tick 0 lies over the boundary line.
            for (i in 0 until divide) {
                val lineX = itemWidth / divide * i
                val lineHeight = if (i == 5) itemHeight * 0.6f else itemHeight * 0.4f
                drawLine(Color.Black, Offset(lineX, itemHeight - lineHeight), Offset(lineX, itemHeight), strokeWidth = 2f)
            }
        }
    }
}

@Composable
fun DingLanView(modifier: Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The sub-item strip takes 60% of the Ding Lan row height and the main items take 40%,
            // the reverse of the Lu Ban row's split.
            val topHeight = 0.6f
            DingLanSubTopView(Modifier.weight(topHeight).fillMaxWidth())
            val bottomHeight = 0.4f
            DingLanBottomView(Modifier.weight(bottomHeight).fillMaxWidth())
        }
    }
}

@Composable
fun DingLanBottomView(modifier: Modifier) {
    val lengthPerItem = LuBanRulerManager.dingLanItemLength
    // The count is taken over the full rulerLength, not the body width left after the header, and
    // it is rounded to the nearest whole cell.
    val countPerRuler = (LuBanRulerManager.rulerLength / lengthPerItem).roundToInt()
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        for (index in 0 until countPerRuler) {
            DingLanBottomItemView(index, Modifier.width(lengthPerItem.toFloat().dp).fillMaxHeight())
        }
    }
}

@Composable
fun DingLanBottomItemView(index: Int, modifier: Modifier) {
  // Ding Lan items repeat in a cycle of ten. Index 23, for example, uses item 3, and that item's
  // goodness also chooses the cell colour.
  val cycleIndex = index % 10
  val item = LuBanRulerManager.getDingLanItem(cycleIndex)
  val isGood = LuBanRulerManager.isDingLanItemGood(cycleIndex)
  val backgroundColor = if (isGood) Color.Red else Color.Black
  // The end padding is applied before the background, so a 2 dp strip of the ruler's yellow shows
  // between the dark cells.
  Box(
    modifier = modifier.padding(end = 2.dp).background(backgroundColor),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = item,
      color = Color.White,
      fontWeight = FontWeight.Black,
    )
  }
}
@Composable
fun DingLanSubTopView(modifier: Modifier) {
  val subItemLength = LuBanRulerManager.dingLanSubItemLength
  val size = (LuBanRulerManager.rulerLength / subItemLength).roundToInt()
  // The black row background shows through the 2 dp top and end padding of each yellow sub-cell,
  // and this forms the dividing lines.
  Row(
    modifier = modifier.background(Color.Black),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    repeat(size) { i ->
      DingLanSubTopItemView(i, Modifier.width(subItemLength.toFloat().dp).fillMaxHeight())
    }
  }
}
@Composable
fun DingLanSubTopItemView(index: Int, modifier: Modifier) {
  // Every Ding Lan item holds four sub-items; the items repeat every ten.
  val vmIndex = (index / 4) % 10
  // For example, index 45 gives item (45 / 4) % 10 = 1 and sub-item 45 % 4 = 1. Sub-cell i sits
  // under main cell i / 4 only when dingLanSubItemLength is a quarter of dingLanItemLength.
  val innerIndex = index % 4
  val item = LuBanRulerManager.getDingLanSubItem(vmIndex, innerIndex)
  // Goodness comes from the parent item, so all four sub-items of one item share its red or black
  // text.
  val isGood = LuBanRulerManager.isDingLanItemGood(vmIndex)
  val backgroundColor = MaterialColor.yellow300
  val textColor = if (isGood) Color.Red else Color.Black
  Box(
    modifier = modifier.padding(top = 2.dp, end = 2.dp).background(backgroundColor),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = item,
      color = textColor,
      fontWeight = FontWeight.Black,
    )
  }
}

@Composable
fun LuBanView(modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Main items take the upper 40% of the Lu Ban row and their sub-items the lower 60%,
            // the reverse of the Ding Lan row.
            LuBanTopView(modifier = Modifier.weight(0.4f).fillMaxWidth())
            LuBanSubBottomView(modifier = Modifier.weight(0.6f).fillMaxWidth())
        }
    }
}

@Composable
fun LuBanSubBottomView(modifier: Modifier) {
    val luBanSubItemLength = LuBanRulerManager.luBanSubItemLength
    val rulerLength = LuBanRulerManager.rulerLength
    // The count is the full ruler length divided by the sub-item length, rounded to the nearest
    // whole cell, like the other scales.
    val count = (rulerLength / luBanSubItemLength).roundToInt()
    Row(
        modifier = modifier.background(Color.Black),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (index in 0 until count) {
            LuBanSubBottomItemView(index = index, modifier = Modifier.width(luBanSubItemLength.dp).fillMaxHeight())
        }
    }
}

@Composable
fun LuBanSubBottomItemView(index: Int, modifier: Modifier) {
    // Every main item holds four sub-items; the eight main items repeat along the ruler
    val value = LuBanRulerManager.getLuBanSubItem(index = index / 4 % 8, subIndex = index % 4)
    // The local function looks up the parent item's goodness, so sub-items take the colour of
    // their main item: red text if good, black if not.
    fun getColor(): Color {
        val isGood = LuBanRulerManager.isLuBanItemGood(index = index / 4 % 8)
        return if(isGood) { Color.Red } else { Color.Black }
    }
    val yellowLight = MaterialColor.yellow300
    // The 2 dp end padding sits outside the yellow background, so the black row background of
    // LuBanSubBottomView shows as a divider.
    Box(
        modifier = modifier.padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp).background(color = yellowLight),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = value, color = getColor(), fontWeight = FontWeight.Black)
    }
}

@Composable
fun LuBanTopView(
    modifier: Modifier
) {
    val luBanItemLength = LuBanRulerManager.luBanItemLength
    // The number of main Lu Ban cells along the whole ruler is rounded to the nearest whole cell.
    val num = (LuBanRulerManager.rulerLength / luBanItemLength).roundToInt()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0 until num) {
            LuBanTopItemView(
                i,
                modifier = Modifier
                    .width(width = luBanItemLength.dp)
                    .fillMaxHeight()
            )
        }
    }
}

@Composable
fun LuBanTopItemView(
    index: Int,
    modifier: Modifier
) {
    // The Lu Ban ruler repeats a cycle of eight sections
    val type = index % 8
    val str = LuBanRulerManager.getLuBanItem(type)
    // A good section gets a red background and any other a black one. White text is used on both.
    val bg = if (LuBanRulerManager.isLuBanItemGood(type))
        Color.Red
    else
        Color.Black
    Box(
        modifier = modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 2.dp,
                bottom = 0.dp
            )
            .background(bg),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = str,
            color = Color.White,
            fontWeight = FontWeight.Black
        )
    }
}

@Composable
fun ChinaCunView(
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Despite the variable name, the cells here use the cun length, and the count is rounded
        // over the whole ruler length.
        val luBanItemLength = LuBanRulerManager.oneCunLength
        val num = (LuBanRulerManager.rulerLength / luBanItemLength).roundToInt()
        // The same weighted modifier is given to both the outer and the inner Row.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            for (i in 0 until num) {
                CunItemView(
                    i,
                    modifier = Modifier
                        .width(width = luBanItemLength.dp)
                        .fillMaxHeight()
                )
            }
        }
    }

}

/**
 * 具体一寸尺
 */
@Composable
fun CunItemView(index: Int, modifier: Modifier) {
    // The number sits at the bottom-left of the cell, next to the bottom of the left-edge tick.
    Box(modifier = modifier, contentAlignment = Alignment.BottomStart) {
        Text(modifier = Modifier.padding(start = 2.dp), text = index.toString(), color = Color.Black, fontSize = 16.sp)
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Tick line along the left edge of the cell
            drawLine(color = Color.Black, start = Offset(0f, 0f), end = Offset(0f, size.height))
        }
    }
}

/**
 * 滑动尺头
 */
@Composable
fun SlidingRulerHeader(modifier: Modifier) {
    // The large red label is centred behind the column of four scale names. The column is
    // right-aligned with SpaceAround, so each name falls roughly beside its row of the body.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = "大吉", fontSize = 64.sp, fontWeight = FontWeight.Black, color = MaterialColor.red500)
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.SpaceAround) {
            // The trailing space in each label keeps the text off the header's right edge, where
            // the body's scales begin.
            Text(text = "中国寸 ", color = Color.Black, fontWeight = FontWeight.Black)
            Text(text = "鲁班尺 ", color = Color.Black, fontWeight = FontWeight.Black)
            Text(text = "丁兰尺 ", color = Color.Black, fontWeight = FontWeight.Black)
            Text(text = "公制厘米 ", color = Color.Black, fontWeight = FontWeight.Black)
        }
    }
}

@Composable
fun RulerDetailView(scrollValue: Int, modifier: Modifier, navHostController: NavHostController) {
    // The scroll offset in pixels is converted to a length. The first value of the pair is shown
    // as centimetres and the second as cun, each formatted to two decimals in the default locale.
    val realLength = LuBanRulerManager.getRealLength(scrollValue.toDouble())
    val cmText = "厘米:" + String.format("%.2f", realLength.first)
    val cunText =
        "中国寸:" + String.format("%.2f", realLength.second)
        // Each triple holds a title, a description and a good flag. The flag chooses red or black
        // in LuBanDingLanDIndicators.
        val luBanTexts = LuBanRulerManager.getLuBanTexts(scrollValue.toDouble())
    val luBanTitle = luBanTexts.first
    val luBanDescription = luBanTexts.second
    val luBanLucky = luBanTexts.third
    val dingLanTexts = LuBanRulerManager.getDingLanTexts(scrollValue.toDouble())
    val dingLanTitle = dingLanTexts.first
    val dingLanDescription = dingLanTexts.second
    val dingLanLucky = dingLanTexts.third

    // The explanation text is built from both scales' titles and descriptions.
    val explain = LuBanRulerManager.getDetail(luBanTitle, luBanDescription, dingLanTitle, dingLanDescription)

    // Five fixed children and spacers take 516 dp in total. ExplainIndicator's weight gives it
    // whatever width is left.
    Row(
        modifier = modifier.fillMaxWidth().background(MaterialColor.orange400),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        ExitView(modifier = Modifier.width(100.dp).fillMaxHeight(), navHostController)
        Spacer(Modifier.width(100.dp))

        CunCmIndicators(cunText, cmText, modifier = Modifier.width(100.dp).fillMaxHeight())
        Spacer(Modifier.width(100.dp))

        LuBanDingLanDIndicators(
            luBanTitle,
            luBanDescription,
            luBanLucky,
            dingLanTitle,
            dingLanDescription,
            dingLanLucky,
            modifier = Modifier.width(100.dp).fillMaxHeight()
        )
        Spacer(Modifier.width(16.dp))
        ExplainIndicator(explain, modifier = Modifier.weight(1f).fillMaxHeight())


    }

}


@Composable
fun ExplainIndicator(explain: String, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The high line limit lets a long explanation wrap instead of being cut off.
        Text(text = explain, color = Color.Black, maxLines = 100)
    }
}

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
    // Red marks a lucky reading and black an unlucky one. Each scale is coloured on its own.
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

    // The padding comes before the border, so the border is drawn 16 dp inside the 100 dp slot.
    Column(
        modifier = modifier.padding(16.dp).
        border(BorderStroke(2.dp, Color.Black),shape = RoundedCornerShape(4.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The order is mirrored: the Lu Ban sub-text, the Lu Ban title, the Ding Lan title, then
        // the Ding Lan sub-text. This puts the two large titles next to each other in the middle.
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
        // Cun is shown above centimetres, the same order as the cun row at the top of the ruler
        // and the centimetre row at the bottom.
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
        Button(
            // Uses ButtonDefaults.ContentPadding by default
            onClick = { navHostController.popBackStack() },
            shape = RoundedCornerShape(8.dp)
        ) {
            Text("退出")
        }
    }
}
