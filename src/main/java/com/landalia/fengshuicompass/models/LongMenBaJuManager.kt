/*
 * Maps a compass angle to one of eight trigram names and looks up a text for a pair of trigram
 * names in a nested table. getMountainGua turns a degree into a trigram name, and that name is a
 * valid outer key for getJuText, which then reads the inner map for a second trigram. Every outer
 * key's inner map holds all eight names, and the entry for a trigram paired with itself is the
 * empty string. Several values join two names with two spaces. longMenbaJuDict is a var, so
 * assigning a new map changes every later lookup.
 */
package com.landalia.fengshuicompass.models

/**
 * 龙门八局
 */
object LongMenBaJuManager {
    /*
    后天八卦汉字，下标与 getMountainGua 中的45度分区一一对应
     */
    val houTianBaGuaNames = arrayOf("坎", "艮", "震", "巽", "离", "坤", "兑", "乾")

    /*
    山卦 -> (卦 -> 局名) 的字典
     */
    var longMenbaJuDict: Map<String, Map<String, String>> =
        mapOf(
                "坎" to mapOf(  "坤" to "地刑  后天",
                                "兑" to "先天",
                                "离" to "案劫",
                                "艮" to "辅位",
                                "坎" to "",
                                "乾" to "客位",
                                "震" to "宾位",
                                "巽" to "正窍  天劫"),
                "离" to mapOf(  "坤" to "客位",
                                "兑" to "库池  宾位",
                                "离" to "",
                                "艮" to "天劫",
                                "坎" to "案劫",
                                "乾" to "后天  地刑",
                                "震" to "先天",
                                "巽" to "辅位"),
                "震" to mapOf(  "坤" to "辅位  地刑",
                                "兑" to "案劫",
                                "离" to "后天",
                                "艮" to "先天",
                                "坎" to "客位  库池",
                                "乾" to "天劫",
                                "震" to "",
                                "巽" to "宾位"),
                "巽" to mapOf(  "坤" to "库池  先天",
                                "兑" to "后天  地刑",
                                "离" to "宾位",
                                "艮" to "客位",
                                "坎" to "天劫",
                                "乾" to "案劫",
                                "震" to "辅位",
                                "巽" to ""),
                "乾" to mapOf(  "坤" to "宾位",
                                "兑" to "客位",
                                "离" to "地刑  先天",
                                "艮" to "后天  库池",
                                "坎" to "辅位",
                                "乾" to "",
                                "震" to "天劫",
                                "巽" to "正窍  案劫"),
                "兑" to mapOf(  "坤" to "辅位",
                                "兑" to "",
                                "离" to "客位",
                                "艮" to "宾位  天劫",
                                "坎" to "后天  库池",
                                "乾" to "辅位",
                                "震" to "案劫  正窍",
                                "巽" to "地刑  先天"),
                "坤" to mapOf(  "坤" to "",
                                "兑" to "辅位",
                                "离" to "辅位",
                                "艮" to "案劫",
                                "坎" to "先天  地刑",
                                "乾" to "宾位",
                                "震" to "客位  天劫",
                                "巽" to "库池  后天"),
                "艮" to mapOf(  "坤" to "正窍  案劫",
                                "兑" to "地刑  辅位",
                                "离" to "天劫",
                                "艮" to "",
                                "坎" to "宾位",
                                "乾" to "先天  库池",
                                "震" to "后天",
                                "巽" to "客位"))

    /**
     * 根据山卦与卦名获取局名
     *
     * @param mountainGua 山卦
     * @param gua 卦
     * @return 局名
     */
    fun getJuText(mountainGua: String, gua: String): String {
        // Both lookups use !!, so a name outside the eight keys throws a NullPointerException
        // instead of returning null. For example, getJuText("坎", "巽") returns "正窍  天劫", and
        // getJuText("坎", "坎") returns "".
        return longMenbaJuDict[mountainGua]!![gua]!!
    }

    /**
     * @param degree 角度
     * @return 山卦
     */
    fun getMountainGua(degree: Double): String {
        // Shifts the angle so that each trigram's 45-degree sector starts 22.5 degrees before its
        // multiple of 45. For example, 0 gives 22.5/45 → 0 → 坎, and 22.5 gives 45/45 → 1 → 艮.
        val offsetDegree = degree + 22.5
        // toInt() truncates toward zero, and % 8 wraps angles of 360 and above (350 → 372.5/45 → 8
        // → 0). Degrees below -22.5 give a negative index, and the array access then throws.
        val shanGuaIndex = (offsetDegree / 45).toInt() % 8
        // Every name in houTianBaGuaNames is also an outer key of longMenbaJuDict, so the result
        // can go straight to getJuText. For example, 90 gives 112.5 / 45 = 2.5, which truncates to
        // 2 and returns 震.
        return houTianBaGuaNames[shanGuaIndex]
    }
}
