/*
 * Holds the fixed Xiao Liu Ren lookup tables and the ring geometry that the compass views read.
 * The lists are indexed from 0, while liushenOrder is keyed from 1. The init block calls
 * setupRotationPanSettings, which derives the radii and sizes of six concentric rings from
 * boxSize.
 */
package com.landalia.fengshuicompass.xiaoliuren

object XiaoLiuRenManager {
    val liushen =
        listOf("大安", "留连", "速喜", "赤口", "小吉", "空亡")
    /**
     * Keys are 1-based and follow the same order as liushen, so liushenOrder[n] equals liushen[n -
     * 1].
     */
    val liushenOrder = mapOf(
        1 to "大安",
        2 to "留连",
        3 to "速喜",
        4 to "赤口",
        5 to "小吉",
        6 to "空亡"
    )

    /**
     * Classifies each of the six names as 吉 or 凶. The classes alternate, starting with 吉.
     */
    val xiongji = mapOf(
        "大安" to "吉",
        "留连" to "凶",
        "速喜" to "吉",
        "赤口" to "凶",
        "小吉" to "吉",
        "空亡" to "凶"
    )
    val liuShou = listOf("青龙","腾蛇","朱雀","白虎","勾陈","玄武")
    val gong12 = listOf("事业","命宫","田宅", "奴仆", "财帛", "夫妻", "疾厄", "兄弟", "迁移", "子女", "福德", "父母")
    val dao6 = listOf("人道", "修道", "佛道", "畜道", "仙道", "鬼道")
    /**
     * The twelve branches in order. getDiZhiInfo reads name, wuxing and direction from each item
     * by position.
     */
    val zhi12 = listOf(
        ZhiItem("子", "水", "北", "阴"),
        ZhiItem("丑", "土", "东北", "阴"),
        ZhiItem("寅", "木", "东北", "阳"),
        ZhiItem("卯", "木", "东", "阴"),
        ZhiItem("辰", "土", "东南", "阳"),
        ZhiItem("巳", "火", "东南", "阳"),
        ZhiItem("午", "火", "南", "阳"),
        ZhiItem("未", "土", "西南", "阳"),
        ZhiItem("申", "金", "西南", "阴"),
        ZhiItem("酉", "金", "西", "阳"),
        ZhiItem("戌", "土", "西北", "阴"),
        ZhiItem("亥", "水", "西北", "阴")
    )

    /**
     * The number of sectors the ring is divided into. The layer 5 view draws twice as many label
     * slots.
     */
    val sectorCount = 6
    init {
        setupRotationPanSettings()
    }

    fun getFingerTitle(index: Int): String {
        // The !! throws for any index outside 1..6.
        return liushenOrder[index]!!
    }

    var boxSize = 0.0f
    var layer0_size = 0.0f
    var layer0_outer_radius = 0.0f
    var layer1_size = 0.0f
    var layer1_outer_radius = 0.0f
    var layer1_inner_radius = 0.0f
    var layer2_size = 0.0f
    var layer2_outer_radius = 0.0f
    var layer2_inner_radius = 0.0f
    var layer3_size = 0.0f
    var layer3_outer_radius = 0.0f
    var layer3_inner_radius = 0.0f
    var layer4_size = 0.0f
    var layer4_outer_radius = 0.0f
    var layer4_inner_radius = 0.0f
    var layer5_size = 0.0f
    var layer5_outer_radius = 0.0f
    var layer5_inner_radius = 0.0f

    /**
     * Each ring is one sixth of half the box wide. With boxSize 800 the width is 66.67, and layer
     * N's outer radius is (N+1)×66.67. Its inner radius is the previous layer's outer radius, and
     * its size is the diameter. Layer 5 therefore spans 333.3 to 400 with size 800.
     */
    fun setupRotationPanSettings() {
        boxSize = 800.0f
        layer0_outer_radius = boxSize / 2 / (6f)
        layer0_size = layer0_outer_radius * 2f
        layer1_outer_radius = layer0_outer_radius * 2f
        layer1_inner_radius = layer0_outer_radius
        layer1_size = layer1_outer_radius * 2f
        layer2_outer_radius = layer0_outer_radius * 3f
        layer2_inner_radius =  layer1_outer_radius
        layer2_size = layer2_outer_radius * 2f
        layer3_outer_radius = layer0_outer_radius * 4f
        layer3_inner_radius = layer2_outer_radius
        layer3_size = layer3_outer_radius * 2f
        layer4_outer_radius = layer0_outer_radius * 5f
        layer4_inner_radius = layer3_outer_radius
        layer4_size = layer4_outer_radius * 2f
        layer5_outer_radius = layer0_outer_radius * 6f
        layer5_inner_radius =  layer4_outer_radius
        layer5_size = layer5_outer_radius * 2f
    }

    fun getLiuShen(index: Int) : String {
       // The same 1-based lookup as getFingerTitle, with the same failure outside 1..6.
       return liushenOrder[index]!!
    }

    fun getDiZhiInfo(index: Int) : String {
        // Even i maps to i/2 (0–5) and odd i to i/2+6 (6–11). For example, 3 maps to 7 and gives
        // "8 未 土 西南". Over 0 until 12 each branch appears once, while index 13 maps to 12 and
        // throws.
        val newIndex = index / 2 + if(index % 2 == 1) 6 else 0
        return "${newIndex + 1} ${zhi12[newIndex].name} ${zhi12[newIndex].wuxing} ${zhi12[newIndex].direction}"
    }

}
