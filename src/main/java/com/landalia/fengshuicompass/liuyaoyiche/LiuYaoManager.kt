package com.landalia.fengshuicompass.liuyaoyiche

import com.landalia.fengshuicompass.models.BaGuaManager

/**
 * Scans gua64 in order. The first matching id wins, and an unknown id yields an empty string
 * rather than an error.
 */
fun BaGuaManager.getGuaName(id: String): String {
    for (item in gua64) {
        if (item.id == id) {
            return item.name
        }
    }
    return ""
}

fun BaGuaManager.getGuaNickName(id: String): String {
    for (item in gua64) {
        if (item.id == id) {
            return item.text1
        }
    }
    return ""
}

/**
 * The name must be a key of houTianWuXingDict. Otherwise `!!` throws NullPointerException.
 */
fun BaGuaManager.getBaGuaWuXing(name: String): String {
    return houTianWuXingDict[name]!!
}
