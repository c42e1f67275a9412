/*
 * Turns a distance measured on screen into centimetres, cun and the words of the Lu Ban (8 words)
 * and Ding Lan (10 words) rulers, and holds the ruler's drawing sizes and word tables. Each text
 * method first divides the pixel distance by density to get dp, then divides by segment lengths
 * that are computed lazily from pointsPerCentimeter. The segment index selects a word, and within
 * that word one of its four sub-words. The drawing heights and density values are fixed when the
 * object is created, so later changes to rulerHeight do not update the heights derived from it.
 */
package com.landalia.fengshuicompass.lubanruler

import com.landalia.fengshuicompass.MyApplication

/**
 * 鲁班尺管理类
 * 1、获取指定长度之间的距离
 * 2、转换长度单位：厘米->寸
 * 3、获取鲁班尺刻度和解释文字
 */
object LuBanRulerManager {
    //region 鲁班尺的长宽高
    // 鲁班尺尺身的长度（dp），不包括鲁班尺尺头的长度
    var rulerLength: Float = 20000F
    // 鲁班尺的高度（dp）
    var rulerHeight: Float = 200F

    // 鲁班尺头部的长度，鲁班尺尺身长+鲁班尺尺头长=鲁班尺总长
    var rulerHeadLength: Float = 400F
    //endregion

    //region 公制和鲁班字的总数和对应的实际长度
    val luBanRealLength = 42.9 //鲁班尺总长度为42.9厘米
    /**
     * Must equal luBan.size, because getLuBanTexts wraps the word index with this count.
     */
    val luBanCount = 8 //鲁班尺上共有8个字(财、病、离、义、官、劫、害、本)
    val dingLanRealLength = 39 //丁兰尺总长度39厘米
    /**
     * Must equal dingLan.size, because getDingLanTexts wraps the word index with this count.
     */
    val dingLanCount = 10 //丁兰尺上共有10个字(丁、害、旺、苦、义、官、死、兴、失、财)
    //endregion

    // dpi(每英寸点数)
    var pointsPerInch: Double =
        MyApplication.context.resources.displayMetrics.densityDpi.toDouble() /
                MyApplication.context.resources.displayMetrics.density
    // 密度
    var density: Double = MyApplication.context.resources.displayMetrics.density.toDouble()
    // 每厘米多少点
    val pointsPerCentimeter: Double = pointsPerInch / 2.54

    //region 各种元素的高度
    var cunHeight: Float = rulerHeight / 4 // 寸和厘米的区域一样高
    var cmHeight: Float = rulerHeight / 4 // 寸和厘米的区域一样高
    /**
     * With the default rulerHeight of 200, each band is 50 dp high, split into 20 dp here and 30
     * dp in luBanSubHeight.
     */
    var luBanHeight: Float = rulerHeight / 4 * 0.4f //鲁班尺尺身上半部高度
    var luBanSubHeight: Float = rulerHeight / 4 * 0.6f //鲁班尺尺身下半部高度
    /**
     * Copies the value once when the object is created, so a later change to luBanHeight does not
     * carry over.
     */
    var dinglanHeight: Float = luBanHeight //丁兰尺尺身上半部高度
    var dinglanSubHeight: Float = luBanSubHeight //丁兰尺尺身下半部高度
    //endregion

    //鲁班尺文字
    val luBan = listOf(
        RulerItem("财", true, listOf("财德", "宝库", "六合", "迎福")),
        RulerItem("病", false, listOf("退财", "公事", "牢执", "孤寡")),
        RulerItem("离", false, listOf("长库", "劫财", "官鬼", "失脱")),
        RulerItem("义", true, listOf("添丁", "益利", "贵子", "大吉")),
        RulerItem("官", true, listOf("顺科", "横财", "进益", "富贵")),
        RulerItem("劫", false, listOf("死别", "退口", "离乡", "财失")),
        RulerItem("害", false, listOf("灾至", "死绝", "病临", "口舌")),
        RulerItem("本", true, listOf("财至", "登科", "进宝", "兴旺"))
    )

    //鲁班尺字典
    val luBanDict = mapOf(
        "财" to "吉，指钱财、才能。",
        "财德" to "指在财、德善、功德方面有表现。",
        "宝库" to "比喻可得或储藏珍贵物品。",
        "六合" to "合和美满。六合为天地四方。",
        "迎福" to "迎接福。福为幸福、利益。",
        "病" to "代表凶。指伤灾病患 及不利等。",
        "退财" to "损财、破财之意。",
        "公事" to "多指因公家的事如贪污受贿及案件官司等。",
        "牢执" to "指牢狱之灾。",
        "孤寡" to "指有孤独寡居的行为。",
        "离" to "代表凶，指六亲离散分开。",
        "长库" to "古有监狱之说。",
        "劫财" to "破耗及耗损财。",
        "官鬼" to "指有官煞引起之事。",
        "失脱" to "物品失落、人离散之意。",
        "义" to "代表吉。指符合正义及道德规范，或有募捐行善等行为。",
        "添丁" to "古时生男孩叫添丁。",
        "益利" to "增加了财资利禄。",
        "贵子" to "日后能显贵的子嗣。",
        "大吉" to "吉祥吉利。",
        "官" to "代表吉，指有官运。",
        "顺科" to "顺利通过考试而获中。",
        "横财" to "意外之财。",
        "进益" to "收益进益。",
        "富贵" to "有财有势。",
        "劫" to "代表凶，意指遭抢夺、胁迫。",
        "死别" to "即永别。",
        "退口" to "指有孝服之事。",
        "离乡" to "背井离乡。",
        "财失" to "财物损失或丢失。",
        "害" to "代表凶，祸患之意。",
        "灾至" to "灾殃祸患到。",
        "死绝" to "死得干干净净。",
        "病临" to "疾病来临。",
        "口舌" to "争执争吵。",
        "本" to "代表吉，事物的本位或本体。",
        "财至" to "即财到。",
        "登科" to "考试被录取。",
        "进宝" to "招财进宝。",
        "兴旺" to "兴盛旺盛。"
        )

    //丁兰尺文字
    val dingLan = listOf(
        RulerItem("丁", true, listOf("福星", "及第", "财旺", "登科")),
        RulerItem("害", false, listOf("口舌", "病临", "死绝", "灾至")),
        RulerItem("旺", true, listOf("天德", "喜事", "进宝", "纳福")),
        RulerItem("苦", false, listOf("失脱", "官鬼", "劫财", "无嗣")),
        RulerItem("义", true, listOf("大吉", "财旺", "益利", "天库")),
        RulerItem("官", true, listOf("富贵", "进宝", "横财", "顺科")),
        RulerItem("死", false, listOf("离乡", "死别", "退丁", "失财")),
        RulerItem("兴", true, listOf("登科", "贵子", "添丁", "兴旺")),
        RulerItem("失", false, listOf("孤寡", "牢执", "公事", "退财")),
        RulerItem("财", true, listOf("迎福", "六合", "进宝", "财德"))
    )

    /**
     * Holds only the ten main Ding Lan words as keys, so a sub-word looked up here falls back to
     * empty text.
     */
    val dingLanDict = mapOf(
        "丁" to "丁字，生子,添丁。",
        "害" to "害字，遇小人,伤害,灾害,病灾。",
        "旺" to "旺字，进财,旺盛.。",
        "苦" to "苦字，悲苦,损财,生病 。",
        "义" to "义字，厚利,而行财运。",
        "官" to "官字，升官,进财利。",
        "死" to "死字，痼疾,重病,意外伤亡。",
        "兴" to "兴字， 蒸蒸日上。",
        "失" to "失字，失败致破产。",
        "财" to "财字，财源滚滚"
    )

    // 鲁班尺上一个字所占的长度
    val luBanItemLength: Double by lazy { pointsPerCentimeter * luBanRealLength / luBanCount }
    // 鲁班尺里面一个元素（比如财、病、离）小格子的长度
    val luBanSubItemLength: Double by lazy { luBanItemLength / 4 }
    // 一厘米的长度
    val oneCMLength: Double by lazy { pointsPerCentimeter }
    // 一毫米的长度
    val oneMMLength: Double by lazy { oneCMLength / 10 }
    // 一寸的长度
    val oneCunLength: Double by lazy { 3.333 * oneCMLength }
    // 丁兰尺上一个字所占的长度
    val dingLanItemLength: Double by lazy { pointsPerCentimeter * dingLanRealLength / dingLanCount }
    // 丁兰尺里面一个元素（比如丁、害、旺）小格子的长度
    val dingLanSubItemLength: Double by lazy { dingLanItemLength / 4 }

    /**
     * Computed lazily on first read, so changes to rulerLength or rulerHeadLength after that read
     * are not reflected.
     */
    val rulerTotalLength: Float by lazy { rulerHeadLength + rulerLength }

    //region 外部使用的方法
    // 获取鲁班尺上指定位置的字
    fun getLuBanItem(index: Int): String {
        // index must be 0..7, or the list lookup throws.
        return luBan[index].name
    }

    fun isLuBanItemGood(index: Int): Boolean {
        return luBan[index].good
    }

    fun getLuBanSubItem(index: Int, subIndex: Int): String {
        // Every RulerItem lists four sub-words, so subIndex must be 0..3.
        return luBan[index].subName[subIndex]
    }

    fun getDingLanItem(index: Int): String {
        return dingLan[index].name
    }

    fun isDingLanItemGood(index: Int): Boolean {
        return dingLan[index].good
    }

    fun getDingLanSubItem(index: Int, subIndex: Int): String {
        return dingLan[index].subName[subIndex]
    }

    fun getRealLength(distance: Double): Pair<Double, Double> {
        // On Android, densityDpi is density times 160, so pointsPerCentimeter is about 62.99 dp.
        // With density 3, a distance of 630 px becomes 210 dp, which is about 3.33 cm or 1.0 cun.
        val relativeDistance = distance / density
        val cm = relativeDistance / oneCMLength
        val cun = relativeDistance / oneCunLength
        return Pair(cm, cun)
    }

    fun getLuBanTexts(distance: Double): Triple<String, String, Boolean> {
        val relativeDistance = distance / density
        // One sub-segment is about 62.99 × 42.9 / 8 / 4 ≈ 84.45 dp. For 1000 dp, the index is 11.
        val index = (relativeDistance / luBanSubItemLength).toInt()
        // For index 11, the word is 11 / 4 % 8 = 2 (离) and the sub-word is 11 % 4 = 3 (失脱). The %
        // 8 makes the words repeat beyond 42.9 cm. A negative distance gives a negative remainder,
        // which the list lookup rejects.
        val l1 = index / 4 % 8
        val l2 = index % 4
        return Triple(getLuBanItem(l1), getLuBanSubItem(l1, l2), isLuBanItemGood(l1))
    }

    fun getDingLanTexts(distance: Double): Triple<String, String, Boolean> {
        val relativeDistance = distance / density
        // One sub-segment is about 62.99 × 39 / 10 / 4 ≈ 61.42 dp. For 1000 dp, the index is 16.
        val index = (relativeDistance / dingLanSubItemLength).toInt()
        // For index 16, the word is 16 / 4 % 10 = 4 (义) and the sub-word is 0 (大吉). The words
        // repeat every 39 cm.
        val d1 = index / 4 % 10
        val d2 = index % 4
        return Triple(getDingLanItem(d1), getDingLanSubItem(d1, d2), isDingLanItemGood(d1))
    }

    /**
     * Builds four lines of the form word:explanation from the texts that the two methods above
     * return. Any key not found in its dictionary gets empty text after the colon.
     */
    fun getDetail(lb: String, lbSub: String, dl: String, dlSub: String): String {
        val l1 = lb + ":" + luBanDict.getOrDefault(lb, "")
        val l2 = lbSub + ":" + luBanDict.getOrDefault(lbSub, "")
        val d1 = dl + ":" + dingLanDict.getOrDefault(dl, "")
        val d2 = dlSub + ":" + dingLanDict.getOrDefault(dlSub, "")
        return "$l1\n$l2\n$d1\n$d2"
    }
    //endregion

}
