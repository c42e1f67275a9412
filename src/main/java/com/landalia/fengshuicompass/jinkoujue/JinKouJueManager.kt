package com.landalia.fengshuicompass.jinkoujue

fun JinKouJueManager.getZhiAndShen(index: Int): Pair<String, String> {
    val multiplier = delta
    // Adding 12 keeps the index non-negative when the product is no lower than -12. For example,
    // index 3 with delta -1 gives 9.
    val shenIndex = (index * multiplier + 12) % 12
    val shen = shen12[shenIndex]
    return shen2zhiDict[shen]!! to shen
}

fun JinKouJueManager.getZhiAndYueJiang(index: Int): Pair<String, String> {
    val zhi = zhi12[index]
    return zhi to monthJiangs.first { it.zhi == zhi }.jiang
}
