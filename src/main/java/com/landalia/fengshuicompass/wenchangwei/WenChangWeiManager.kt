/*
 * Holds shared state for three direction lookups. A birth-year digit maps to a direction, a year
 * from 2021 to 2028 maps to a direction, and a compass heading picks a trigram that maps to a
 * house direction. set fills the first two and setBaZhaiByCompass fills the third. The three get
 * functions then compare a direction label with the stored value, so the setters must run first;
 * until then the stored directions are empty strings.
 */
package com.landalia.fengshuicompass.wenchangwei

import java.util.Calendar

object WenChangWeiManager {
    var benMingYearLast: Int = 0
    var benMingWenChang: String = ""
    var liuNian: Int = Calendar.getInstance().get(Calendar.YEAR)
    var liuNianWenChang: String = ""
    var zhuZhaiWenChang: String = ""
    var baZhaiIndex = -1
    /**
     * Keys 0 to 9 cover one last digit; any other value makes set store an empty string.
     */
    private val benMingWenChangDict = mapOf(0 to "西北", 1 to "北", 2 to "东北", 3 to "东", 4 to "东南",
        5 to "南", 6 to "西南", 7 to "西", 8 to "西南", 9 to "西")
    val liuNians = (2021..2028).toList()
    private val liuNianWenChangDict = mapOf(2021 to "东", 2022 to "西南", 2023 to "北", 2024 to "南",
        2025 to "东北", 2026 to "西", 2027 to "西北", 2028 to "中央")
    /**
     * The order of this list decides which trigram each index from setBaZhaiByCompass selects.
     */
    val houTianBaGuaNames = listOf("坎", "艮", "震", "巽", "离", "坤", "兑", "乾")
    val zhuZhaiWenChangDict = mapOf("坎" to "东北", "艮" to "北", "震" to "西北", "巽" to "中央",
        "离" to "南", "坤" to "西", "兑" to "西南", "乾" to "东")

    /**
     * This sets baZhaiIndex and zhuZhaiWenChang as side effects, and returns the new
     * zhuZhaiWenChang.
     */
    fun setBaZhaiByCompass(degree: Float): String {
        // The 180 offset flips the heading and 22.5 shifts sector edges by half a 45°
        // sector. For example, degree 0 gives (0+202.5)/45 = 4.5, index 4 (离), and 180 gives
        // 8.5, which wraps by %8 to 0 (坎).
        baZhaiIndex = ((degree + 22.5 + 180) / 45).toInt() % 8
        val houTianBaGuaName = houTianBaGuaNames[baZhaiIndex]
        zhuZhaiWenChang = zhuZhaiWenChangDict.getOrDefault(houTianBaGuaName, "")
        return zhuZhaiWenChang
    }

    fun set(beiMing: Int, liuNian: Int){
        this.benMingYearLast = beiMing
        this.liuNian = liuNian
        benMingWenChang = benMingWenChangDict.getOrDefault(beiMing, "")
        liuNianWenChang = liuNianWenChangDict.getOrDefault(liuNian, "")
    }

    /**
     * Each function returns its tag only on an exact match with the stored direction, and an empty
     * string otherwise.
     */
    fun getBenMingWenChang(direction: String): String = if (direction == benMingWenChang) "本命文昌" else ""
    fun getLiuNianWenChang(direction: String): String = if (direction == liuNianWenChang) "流年文昌" else ""
    fun getZhuZhaiWenChang(direction: String): String = if (direction == zhuZhaiWenChang) "住宅文昌" else ""
}
