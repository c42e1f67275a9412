/*
 * Models one lesson: the branch and gan fields are set first, then setupWX resolves the lower and
 * upper element and yin-yang from DaLiuRenManager tables. Only after that do the ke predicates
 * give meaningful answers, because each one concatenates two element strings and checks the result
 * in wxXiangke. The lower position is the gan when gan is non-empty, otherwise diZhi.
 */
package com.landalia.fengshuicompass.daliuren

class SiKe {
    var gan = "" // 天干
    var diZhi = "" // 地支 bottom
    var tianZhi = "" // 天盘 上盘
    var shen = ""
    var tianWx = "" // 天盘WuXing 例如:火
    var diWx = ""  // 地盘 WuXing
    var tianYingYang = ""
    var diYingYang = ""

    val keInfo: String get() {
        // An empty gan means the bottom is a branch, so diZhi is shown on the third line instead
        // of the stem.
        return if (gan.isEmpty()) {
            "$shen\n$tianZhi\n$diZhi"
        } else {
            "$shen\n$tianZhi\n$gan"
        }
    }

    fun setupWX() {
        if (gan.isEmpty()) {
            diWx = DaLiuRenManager.diZhiWuXingDict[diZhi]!!
            diYingYang = DaLiuRenManager.diZhiYingYangDict[diZhi]!!
        } else {
            diWx = DaLiuRenManager.tianGanWuXingDict[gan]!!
            diYingYang = DaLiuRenManager.tianGanYingYangDict[gan]!!
        }

        // tianZhi is always looked up as a branch; each !! throws for an unknown key.
        tianWx = DaLiuRenManager.diZhiWuXingDict[tianZhi]!!
        tianYingYang = DaLiuRenManager.diZhiYingYangDict[tianZhi]!!
    }

    fun isBottomKeTop(): Boolean {
        // Order encodes direction: the first element is the one tested as overcoming the second,
        // so diWx then tianWx asks whether the bottom overcomes the top.
        val keString = diWx + tianWx
        return DaLiuRenManager.wxXiangke.contains(keString)
    }

    fun isTopKeBottom(): Boolean {
        val keString = tianWx + diWx
        return DaLiuRenManager.wxXiangke.contains(keString)
    }

    fun isWxKeTop(wx:String): Boolean {
        val keString = wx + tianWx
        return DaLiuRenManager.wxXiangke.contains(keString)
    }

    fun isTopKeWx(wx:String): Boolean {
        val keString = tianWx + wx
        return DaLiuRenManager.wxXiangke.contains(keString)
    }

    /**
     * print adds no newline, so all three parts run together on one line.
     */
    fun debug() { // for debug
        print("$tianZhi --- $gan) $diZhi")
        print(" top : $tianWx $tianYingYang")
        print("bottom :$diWx $diYingYang")
    }
}
