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

@Composable
fun LuBanScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Runs once when the screen enters composition. It forces landscape and switches back to
    // portrait when the screen leaves. The entry cast requires the context to be an
    // AppCompatActivity, while the dispose path skips the reset if it is not.
    DisposableEffect(Unit) {
        // 设置成横屏
        (context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        onDispose {
            // 设置回竖屏
            (context as? AppCompatActivity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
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
                // Both this column and RulerDetailView have weight 1, so the ruler takes the top
                // half of the screen. Only this half scrolls sideways.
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
                // Reading scrollState.value here makes the detail view recompose on every scroll
                // step. The value is the scroll offset in pixels.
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
    // Half the height matches the ruler's half of the column. The indicator sits outside the
    // scrolling column, so it stays fixed while the ruler moves under it. A 9 dp box shifted by
    // head length minus 4 puts its centre line half a dp past rulerHeadLength.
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
        // This rotated 8 dp square forms the arrowhead. translationY is in pixels, not dp.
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

@Composable
fun SlidingRuler() {
    val rulerColor = MaterialColor.black87
    // Total width is the head, the first gap, then one rulerGap[1] per remaining segment. For
    // example, head 20, gap0 30, count 8 and gap1 40 give 20+30+7*40 = 330 dp.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .width(
                (LuBanRulerManager.rulerHeadLength
                        + LuBanRulerManager.rulerGap[0]
                        + (LuBanRulerManager.rulerCount - 1) * LuBanRulerManager.rulerGap[1]).dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // 头部空间
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width((LuBanRulerManager.rulerHeadLength + LuBanRulerManager.rulerGap[0]).dp)
        ) {
            // 尺子刻度
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = {
                repeat(LuBanRulerManager.rulerHeadLength) {
                    // Index counts up from the bottom. With head 10 and unit 5, rows it=4 and it=9
                    // are long ticks (index 5 and 0).
                    val index = LuBanRulerManager.rulerHeadLength - 1 - it
                    val isLong = index % LuBanRulerManager.rulerUnit == 0
                    val leftX = 0f
                    val rightX = (if (isLong) {
                        LuBanRulerManager.rulerLongAxisLength
                    } else {
                        LuBanRulerManager.rulerShortAxisLength
                    }).toFloat()
                    // The last tick sits at (head-1)/head of the height, not at the bottom edge.
                    val y = (it.toFloat() / LuBanRulerManager.rulerHeadLength.toFloat()) * this.size.height
                    drawLine(
                        color = rulerColor,
                        strokeWidth = 2f,
                        start = Offset(leftX, y),
                        end = Offset(rightX, y),
                    )
                }
            })
        }
        Canvas(
            modifier = Modifier
                .fillMaxHeight()
                .width(LuBanRulerManager.rulerGap[1].dp),
            onDraw = {
                var c = 0f
                while (c <= LuBanRulerManager.rulerGap[1]) {
                    drawLine(
                        color = rulerColor,
                        strokeWidth = 2f,
                        start = Offset(c, 0f),
                        end = Offset(0f, this.size.height)
                    )
                    // rulerCanvasGap must be positive, or this loop never ends.
                    c += LuBanRulerManager.rulerCanvasGap
                }
            })
        // it indexes rulerColor and LuBanRulerType, so both need rulerCount entries. Inside
        // onDraw, it still refers to this repeat index.
        repeat(LuBanRulerManager.rulerCount) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The weight fills the height, and aspectRatio makes the box square, so each
                // circle's diameter equals the ruler height.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f),
                ) {
                    Canvas(
                        modifier = Modifier.fillMaxSize(),
                        onDraw = {
                            val color = Color(LuBanRulerManager.rulerColor[it])
                            val point = Offset(this.size.width / 2f, this.size.height / 2f + 1)
                            drawCircle(color, radius = this.size.height / 2f, point)
                        }
                    )
                    Text(
                        modifier = Modifier.fillMaxSize(),
                        text = LuBanRulerManager.nameForRulerType(LuBanRulerType.valueOf(it)),
                        color = Color.Yellow,
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.ExtraBold),
                    )
                }
            }
        }
    }
}
