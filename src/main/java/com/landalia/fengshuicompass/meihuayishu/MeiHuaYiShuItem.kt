/*
 * Holds one six-line figure as line values, with yao1 at the bottom and yao6 at the top, and
 * derives its names and related figures. Callers set the lines and then call setup().
 * generateHuGua and generateBianGua return new items with only their lines set, so each of those
 * also needs setup().
 */
package com.landalia.fengshuicompass.meihuayishu

import com.landalia.fengshuicompass.liuyaoyiche.getGuaName
import com.landalia.fengshuicompass.liuyaoyiche.getGuaNickName
import com.landalia.fengshuicompass.models.BaGuaManager

class MeiHuaYiShuItem {
    var id = ""
    var nickName = ""
    var topGua = ""
    var bottomGua = ""
    var yao1 = 0
    var yao2 = 0
    var yao3 = 0
    var yao4 = 0
    var yao5 = 0
    var yao6 = 0

    fun setup() {
        // Each key lists the lines top first. A trigram's name is looked up by repeating its three
        // lines into a six-line key.
        id = "$yao6$yao5$yao4$yao3$yao2$yao1"
        nickName = BaGuaManager.getGuaNickName(id)
        topGua = BaGuaManager.getGuaName("$yao6$yao5$yao4" + "$yao6$yao5$yao4")
        bottomGua = BaGuaManager.getGuaName("$yao3$yao2$yao1" + "$yao3$yao2$yao1")
    }

    fun generateHuGua() : MeiHuaYiShuItem {
        val result = MeiHuaYiShuItem()
        result.yao6 = yao5
        result.yao5 = yao4
        result.yao4 = yao3
        result.yao1 = yao2
        result.yao2 = yao3
        result.yao3 = yao4
        return result
    }

    fun generateBianGua(index: Int) : MeiHuaYiShuItem {
        val result = MeiHuaYiShuItem()
        result.yao6 = yao6
        result.yao5 = yao5
        result.yao4 = yao4
        result.yao1 = yao1
        result.yao2 = yao2
        result.yao3 = yao3

        when(index) {
            // (v + 1) % 2 turns 0 into 1 and 1 into 0. An index outside 1..6 returns an unchanged
            // copy.
            1 -> result.yao1 = (yao1  + 1) % 2
            2 -> result.yao2 = (yao2  + 1) % 2
            3 -> result.yao3 = (yao3  + 1) % 2
            4 -> result.yao4 = (yao4  + 1) % 2
            5 -> result.yao5 = (yao5  + 1) % 2
            6 -> result.yao6 = (yao6  + 1) % 2
            else -> {

            }
        }
        return result
    }
}
