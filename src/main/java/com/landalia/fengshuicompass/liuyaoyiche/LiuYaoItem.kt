/*
 * Models one six-line hexagram as the bits yao1 (bottom) to yao6 (top), and derives its labels
 * step by step through BaGuaManager and LiuYaoManager lookups, each step returning a text trace.
 * setup must run first, because it fills topGua and bottomGua, which assembleYaoGans and
 * assembleYaoZhis read. findShiYaoAndGuaGong sets shiYao, yingYao, guaGong and guaGongWX, which
 * assembleLiuQin and findGuaShen depend on. It also flips yao bits while searching and does not
 * restore them, so anything that needs the input lines should read them before it runs.
 * generateBianGua builds a second item from the moving lines.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import com.landalia.fengshuicompass.models.BaGuaManager

class LiuYaoItem {

    /**
     * Position (1 to 6) of the shi line; it stays 0 until findShiYaoAndGuaGong finds a match.
     */
    var shiYao: Int = 0

    /**
     * Line values, expected to be 0 or 1; findGuaShen reads 0 as yin, and the change marks show 0
     * as X.
     */
    var yao6: Int = 0
    var yao5: Int = 0
    var yao4: Int = 0
    var yao3: Int = 0
    var yao2: Int = 0
    var yao1: Int = 0

    var yingYao: Int = 0

    var gan6: String = ""
    var zhi6: String = ""
    var wx6: String = ""
    var liuQin6: String = ""

    var gan5: String = ""
    var zhi5: String = ""
    var wx5: String = ""
    var liuQin5: String = ""

    var gan4: String = ""
    var zhi4: String = ""
    var wx4: String = ""
    var liuQin4: String = ""

    var gan3: String = ""
    var zhi3: String = ""
    var wx3: String = ""
    var liuQin3: String = ""

    var gan2: String = ""
    var zhi2: String = ""
    var wx2: String = ""
    var liuQin2: String = ""

    var gan1: String = ""
    var zhi1: String = ""
    var wx1: String = ""
    var liuQin1: String = ""

    var guaGong: String = "" //一宫 例如乾宫
    var guaGongWX: String = "" //五行 例如乾宫就是金

    var guaGongSpecial: String = "" //游魂 归魂

    var nickName: String = ""
    var topGua: String = ""
    var bottomGua: String = ""

    var guashen: String = ""

    /**
     * Moving-line flags, read by the getChangeMark methods and by generateBianGua.
     */
    var change6: Boolean = false
    var change5: Boolean = false
    var change4: Boolean = false
    var change3: Boolean = false
    var change2: Boolean = false
    var change1: Boolean = false

    /**
     * Copies only the six line bits; the flags, names, stems and branches of the new item keep
     * their defaults.
     */
    fun copy(): LiuYaoItem {
        val newItem = LiuYaoItem()
        newItem.yao6 = yao6
        newItem.yao5 = yao5
        newItem.yao4 = yao4
        newItem.yao3 = yao3
        newItem.yao2 = yao2
        newItem.yao1 = yao1
        return newItem
    }

    /**
     * shiYao is tested before yingYao, so a target equal to both gets "世".
     */
    fun getShiYing(targetNum: Int): String {
        return if (targetNum == shiYao) {
            "世"
        } else if (targetNum == yingYao) {
            "应"
        } else {
            ""
        }
    }

    /**
     * A moving line shows X when its bit is 0 and O when it is 1; a still line shows two spaces,
     * keeping the column width the same.
     */
    fun getChangeMark6(): String {
        return if (change6) {
            if (yao6 == 0) "X" else "O"
        } else "  "
    }

    fun getChangeMark5(): String {
        return if (change5) {
            if (yao5 == 0) "X" else "O"
        } else "  "
    }

    fun getChangeMark4(): String {
        return if (change4) {
            if (yao4 == 0) "X" else "O"
        } else "  "
    }

    fun getChangeMark3(): String {
        return if (change3) {
            if (yao3 == 0) "X" else "O"
        } else "  "
    }

    fun getChangeMark2(): String {
        return if (change2) {
            if (yao2 == 0) "X" else "O"
        } else "  "
    }

    fun getChangeMark1(): String {
        return if (change1) {
            if (yao1 == 0) "X" else "O"
        } else "  "
    }

    fun findShiYaoAndGuaGong(): String {
        //是 本宫卦 & 世爻 & 一宫
        if (isChunGua()) {
            shiYao = 6
            yingYao = _getYingYao()
            // At a match the upper trigram equals the lower one, so the palace is named from the
            // current, flipped upper trigram.
            guaGong = _getGuaGong()

            return """
            是八纯卦吗？ 上卦 == 下卦  or 外卦 == 内卦
        纯卦，世爻: 上爻 $shiYao
        应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //初爻变
        yao1 = (yao1 + 1) % 2
        // The flips add up: each later check tests the input with every lower line flipped so far.
        if (isChunGua()) {
            shiYao = 1
            yingYao = _getYingYao()
            guaGong = _getGuaGong()

            return """
        初爻变,一世卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //二爻变
        yao2 = (yao2 + 1) % 2
        if (isChunGua()) {
            shiYao = 2
            yingYao = _getYingYao()
            guaGong = _getGuaGong()

            return """
        2 爻变。二世卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //三爻变
        yao3 = (yao3 + 1) % 2
        if (isChunGua()) {
            shiYao = 3
            yingYao = _getYingYao()
            guaGong = _getGuaGong()

            return """
        3 爻变 3世卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //四爻变
        yao4 = (yao4 + 1) % 2
        if (isChunGua()) {
            shiYao = 4
            yingYao = _getYingYao()
            guaGong = _getGuaGong()

            return """
        4 爻变 4世卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //五爻变
        yao5 = (yao5 + 1) % 2
        if (isChunGua()) {
            shiYao = 5
            yingYao = _getYingYao()
            guaGong = _getGuaGong()

            return """
        5 爻变 5世卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //游魂卦
        yao4 = (yao4 + 1) % 2
        if (isChunGua()) {
            shiYao = 4
            yingYao = _getYingYao()
            guaGong = _getGuaGong()
            guaGongSpecial = "游魂卦"

            return """
        游魂卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }

        //归魂卦
        yao3 = (yao3 + 1) % 2
        yao2 = (yao2 + 1) % 2
        yao1 = (yao1 + 1) % 2

        // yao1 to yao3 are now back to their input values too, so only yao5 differs from the
        // input.
        if (isChunGua()) {
            shiYao = 3
            yingYao = _getYingYao()
            guaGong = _getGuaGong()
            guaGongSpecial = "归魂卦"

            return """
        归魂卦
        世爻: $shiYao 应爻:$yingYao  卦宫:${guaGong}
        """
        }
        // Reached when none of the eight states matched; shiYao, yingYao and guaGong keep their
        // earlier values, and the bits stay in the last state, with yao5 flipped.
        return ""
    }

    private fun _getGuaGong(): String {
        // Repeats the upper trigram to form the key of its pure hexagram; the first character of
        // that hexagram's name is taken as the palace name.
        val keyGuaGong = "$yao6$yao5$yao4" + "$yao6$yao5$yao4"

        val nickName = BaGuaManager.getGuaName(keyGuaGong).first().toString()
        guaGongWX = BaGuaManager.getBaGuaWuXing(nickName)

        return "$nickName" + "宫"
    }


    private fun _getYingYao(): Int {
        // The ying line sits three positions from the shi line, wrapping within 1 to 6: shi 4
        // gives 7%6=1, and shi 3 gives 0, which becomes 6.
        var result = (shiYao + 3) % 6
        if (result == 0) {
            result = 6
        }
        return result
    }

    private fun isChunGua(): Boolean {
        return (yao6 == yao3) and (yao5 == yao2) and (yao4 == yao1)
    }

    fun hasBianGua(): Boolean {
        return change6 || change5 || change4 || change3 || change2 || change1
    }

    /**
     * Flips each moving line, with (x+1)%2 turning 0 into 1 and 1 into 0. The result has no change
     * flags, names or stems, so setup and the other steps must be run on it separately.
     */
    fun generateBianGua(): LiuYaoItem {
        val newItem = LiuYaoItem()
        newItem.yao6 = if (change6) {
            (yao6 + 1) % 2
        } else {
            yao6
        }
        newItem.yao5 = if (change5) {
            (yao5 + 1) % 2
        } else {
            yao5
        }

        newItem.yao4 = if (change4) {
            (yao4 + 1) % 2
        } else {
            yao4
        }

        newItem.yao3 = if (change3) {
            (yao3 + 1) % 2
        } else {
            yao3
        }

        newItem.yao2 = if (change2) {
            (yao2 + 1) % 2
        } else {
            yao2
        }

        newItem.yao1 = if (change1) {
            (yao1 + 1) % 2
        } else {
            yao1
        }
        return newItem
    }

    fun setup(): String {
        // The key lists the lines from top to bottom.
        val keyGua = "$yao6$yao5$yao4$yao3$yao2$yao1"

        nickName = BaGuaManager.getGuaNickName(keyGua)

        // As in _getGuaGong, each trigram's name is the first character of the name of its
        // doubled, pure hexagram.
        val keyTop = "$yao6$yao5$yao4$yao6$yao5$yao4"
        topGua = BaGuaManager.getGuaName(keyTop).first().toString()

        val keyBottom = "$yao3$yao2$yao1$yao3$yao2$yao1"
        bottomGua = BaGuaManager.getGuaName(keyBottom).first().toString()

        return """
     id: $keyGua 卦名: $nickName
     上卦: $topGua  下卦:$bottomGua
        """.trimIndent()
    }

    fun assembleYaoGans(): String {
        var topKey = topGua
        // Only a trigram name found in "乾坤" gets the 上 suffix for the lookup; any other trigram
        // uses its bare name. All three upper lines share one stem, which is empty when the key is
        // missing.
        if ("乾坤".contains(topKey)) {
            topKey += "上"
        }
        var topResult = LiuYaoManager.gua2gangDict[topKey] ?: ""
        gan6 = topResult
        gan5 = topResult
        gan4 = topResult

        var bottomKey: String = bottomGua
        if ("乾坤".contains(bottomKey)) {
            bottomKey += "下"
        }
        var bottomResult = LiuYaoManager.gua2gangDict[bottomKey] ?: ""
        gan3 = bottomResult
        gan2 = bottomResult
        gan1 = bottomResult

        return """
    上卦: ${topGua} -> $topKey -> $topResult
         上爻 五爻 四爻 -> $topResult
    下卦: ${bottomGua}-> $bottomKey -> $bottomResult
         三爻 二爻 初爻 -> $bottomResult
    """
    }

    fun assembleYaoZhis(): String {
        var topGuaKey = topGua + "上"
        // Every trigram is looked up with a position suffix. Index 0 goes to the lowest line of
        // the trigram. `!!` throws if the key is absent, for example when setup has not run and
        // topGua is empty.
        val topGuaZhis = LiuYaoManager.gua2zhiDict[topGuaKey]!!
        zhi6 = topGuaZhis[2]
        zhi5 = topGuaZhis[1]
        zhi4 = topGuaZhis[0]

        val bottomGuaKey = bottomGua + "下"
        val bottomGuaZhis = LiuYaoManager.gua2zhiDict[bottomGuaKey]!!
        zhi3 = bottomGuaZhis[2]
        zhi2 = bottomGuaZhis[1]
        zhi1 = bottomGuaZhis[0]

        return """
        上卦: $topGuaKey
             上爻 -> $zhi6, 五爻 -> $zhi5 , 四爻 -> $zhi4
        下卦: $bottomGuaKey
             三爻 -> $zhi3,  二爻 -> $zhi2 , 初爻 -> $zhi1
    """
    }

    fun assembleLiuQin(): String {
        // Needs the zhi fields from assembleYaoZhis and guaGongWX from findShiYaoAndGuaGong. Each
        // relation key is the palace element followed by the line's element, and `!!` throws on
        // any missing entry.
        wx1 = LiuYaoManager.diZhiWuXingDict[zhi1]!!
        wx2 = LiuYaoManager.diZhiWuXingDict[zhi2]!!
        wx3 = LiuYaoManager.diZhiWuXingDict[zhi3]!!
        wx4 = LiuYaoManager.diZhiWuXingDict[zhi4]!!
        wx5 = LiuYaoManager.diZhiWuXingDict[zhi5]!!
        wx6 = LiuYaoManager.diZhiWuXingDict[zhi6]!!

        val keyLiuQin1 = guaGongWX + wx1
        liuQin1 = LiuYaoManager.liuQinDict[keyLiuQin1]!!
        val keyLiuQin2 = guaGongWX + wx2
        liuQin2 = LiuYaoManager.liuQinDict[keyLiuQin2]!!
        val keyLiuQin3 = guaGongWX + wx3
        liuQin3 = LiuYaoManager.liuQinDict[keyLiuQin3]!!
        val keyLiuQin4 = guaGongWX + wx4
        liuQin4 = LiuYaoManager.liuQinDict[keyLiuQin4]!!
        val keyLiuQin5 = guaGongWX + wx5
        liuQin5 = LiuYaoManager.liuQinDict[keyLiuQin5]!!
        val keyLiuQin6 = guaGongWX + wx6
        liuQin6 = LiuYaoManager.liuQinDict[keyLiuQin6]!!

        return """
        卦宫五行:${guaGongWX}
        初爻  地支五行:${wx1} -> ${liuQin1}
        二爻  地支五行:${wx2} -> ${liuQin2}
        三爻  地支五行:${wx3} -> ${liuQin3}
        四爻  地支五行:${wx4} -> ${liuQin4}
        五爻  地支五行:${wx5} -> ${liuQin5}
        上爻  地支五行:${wx6} -> ${liuQin6}
    """

    }

    fun findGuaShen(): String {
        // Twelve branches starting at 子; the index wraps modulo 12.
        val ganZhis = listOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

        var yao = 0
        when (shiYao) {
            1 -> yao = yao1
            2 -> yao = yao2
            3 -> yao = yao3
            4 -> yao = yao4
            5 -> yao = yao5
            6 -> yao = yao6
        }
        // 阴世从午起，阳世从子起
        val beiBuIdx = if (yao == 0) 6 else 0
        // Example: a yin shi line at position 3 gives (6+3-1)%12=8, which is 申. If shiYao is still
        // 0, yao stays 0 and the index is (6+0-1)%12=5.
        val beiBuZhi = ganZhis[(beiBuIdx + shiYao - 1) % ganZhis.size]

        guashen = beiBuZhi
        return """
    世爻位置:$shiYao, ${if (yao == 0) "阴" else "阳"}
    起始地支:$beiBuIdx ${if (beiBuIdx != 0) "午" else "子"}
    卦身:$beiBuZhi
    """
    }
}
