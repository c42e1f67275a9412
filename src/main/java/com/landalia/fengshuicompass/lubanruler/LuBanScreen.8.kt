package com.landalia.fengshuicompass.lubanruler

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun RulerDetailView(scrollValue: Int, modifier: Modifier, navHostController: NavHostController) {
    // The same scrollValue, as a Double, drives all three lookups, so every reading matches one
    // ruler position. The pair's first value is shown as centimetres and its second as cun.
    val realLength = LuBanRulerManager.getRealLength(scrollValue.toDouble())
    // String.format uses the device's default locale, so the decimal separator may be a comma
    // rather than a point.
    val cmText = "厘米:" + String.format("%.2f", realLength.first)
    val cunText =
        "中国寸:" + String.format("%.2f", realLength.second)
        val luBanTexts = LuBanRulerManager.getLuBanTexts(scrollValue.toDouble())
    val luBanTitle = luBanTexts.first
    val luBanDescription = luBanTexts.second
    val luBanLucky = luBanTexts.third
    val dingLanTexts = LuBanRulerManager.getDingLanTexts(scrollValue.toDouble())
    val dingLanTitle = dingLanTexts.first
    val dingLanDescription = dingLanTexts.second
    val dingLanLucky = dingLanTexts.third

    // Only the titles and descriptions feed the explanation. The lucky flags appear only in the
    // indicators.
    val explain = LuBanRulerManager.getDetail(luBanTitle, luBanDescription, dingLanTitle, dingLanDescription)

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
        // The weight gives the explanation whatever width is left after the fixed items: five
        // 100dp slots plus 16dp, 516dp in all. A narrow screen may leave it little or no width.
        ExplainIndicator(explain, modifier = Modifier.weight(1f).fillMaxHeight())


    }

}


@Composable
fun ExplainIndicator(explain: String, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The explanation wraps to at most 100 lines. Anything beyond that is cut off.
        Text(text = explain, color = Color.Black, maxLines = 100)
    }
}
