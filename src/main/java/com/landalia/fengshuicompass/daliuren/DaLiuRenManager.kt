package com.landalia.fengshuicompass.daliuren

import androidx.compose.ui.graphics.Color

fun DaLiuRenManager.getYueJiangBy(diZhi: String): String {
    // first throws NoSuchElementException when no month entry has this zhi.
    return monthJiangs.first { it.zhi == diZhi }.jiang
}

fun DaLiuRenManager.getYueJiangColorBy(diZhi: String): Color {
    return di2Color[diZhi]!!
}

fun DaLiuRenManager.getShen(index: Int): Pair<String, String> {
    // 返回的 Pair分别是阳神信息和阴神信息
    val yangIndex = index
    // The yin index mirrors the yang index around 0 mod 12: 0→0, 1→11, 5→7. An index above 12
    // gives a negative result.
    val yinIndex = (-index + 12) % 12
    return Pair(shen12[yangIndex], shen12[yinIndex])
}


fun DaLiuRenManager.getDiZhiInfo(index: Int): Pair<String, String> {
    // 返回的 Pair分别是地支 和 地支属性
    val diZhi = diPan[index]!!
    val diZhiAtt = diZhiWuXingDict[diZhi]!!
    return Pair(diZhi, diZhiAtt)
}

fun DaLiuRenManager.getYueJiang(zhi: String): String {
    return monthJiangs.first { it.zhi == zhi }.jiang
}

fun DaLiuRenManager.getDiZhiYingYangWX(index: Int): Pair<String, String> {
    // 返回的 Pair分别是阴 或者 阳， 和 地支属性
    val yingYang = if (index % 2 == 1) "阳" else "阴"
    val diZhi = diPan[index]!!
    val diZhiAtt = diZhiWuXingDict[diZhi]!!
    return Pair(yingYang, diZhiAtt)
}

fun DaLiuRenManager.getShen(index: Int, isYang: Boolean): String {
    val _index = if (isYang) {
        index
    } else {
        (-index + 12) % 12
    }
    return shen12[_index]
}

fun DaLiuRenManager.getWXOf(shen: String): String {
    return shen2wxDict[shen]!!
}
fun DaLiuRenManager.getPlaceOf(shen: String): String {
    return shen2placeDict[shen]!!
}

fun DaLiuRenManager.findXunShou(ganZhi: String):String {
    log(
        """
    
    干支 找到 旬首
    古代用来六十甲子，共有六个旬，其中每一旬的第一个称为“旬首”，
    
    """.trimIndent()
    )

    // An empty ganZhi throws here.
    val firstChar = ganZhi.first().toString()
    val lastChar = ganZhi.last().toString()
    // The difference is not reduced mod 12, so -10 and 2 both map to 甲戌. Any difference not listed
    // returns an empty string.
    val diff = tianGans.indexOf(firstChar) - zhi12.indexOf(lastChar)
    val xunShou =  when (diff) {
        -10 -> "甲戌"
        -8 -> "甲申"
        -6 -> "甲午"
        -4 -> "甲辰"
        -2 -> "甲寅"
        0 -> "甲子"
        2 -> "甲戌"
        4 -> "甲申"
        6 -> "甲午"
        8 -> "甲辰"
        else -> ""
    }

    log("干支:$ganZhi 所属旬: $xunShou")

    return xunShou
}
