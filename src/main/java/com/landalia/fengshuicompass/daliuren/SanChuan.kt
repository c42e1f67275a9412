/*
 * Holds one transmission entry whose shen and wuXing are filled in from zhi through
 * DaLiuRenManager lookups. chuanInfo then formats the fields into one padded text line, so zhi
 * must be set before either setup call.
 */
package com.landalia.fengshuicompass.daliuren

class SanChuan {
    var zhi = "" // 地支dizhi
    var shen = "" // 神盘
    var dunGan = "" // 遁干
    var liuQin = "" // 六亲
    var wuXing = "" // 五行 wx

    val chuanInfo: String get() {
        // A dunGan of a single space selects the wider padding so the columns stay aligned when no
        // stem is shown; an empty dunGan takes the other branch.
        return if (dunGan == " ") {
            " " + liuQin + "  " + shen + "          " + zhi + " "
        } else {
            " " + liuQin + "  " + shen + "   " + dunGan + "   " + zhi + " "
        }
    }

    /**
     * 神盘
     */
    fun setupShen() {
        shen = DaLiuRenManager.getShenPan(zhi)
    }

    /**
     * 五行 wx
     */
    fun setupWuXing() {
        // The !! throws if zhi is not a key of diZhiWuXingDict.
        wuXing = DaLiuRenManager.diZhiWuXingDict[zhi]!!
    }
}
