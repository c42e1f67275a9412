/*
 * Holds one entry's text fields, each starting as an empty string, and builds four labelled
 * display lines from them. The setters only store the value, and each getter reads the fields when
 * it is called, so the fields must be set before the lines are built.
 */
package com.landalia.fengshuicompass.jinkoujue

class JKJkeItem {
    /**
     * 人元
     */
    var gan: String = ""
        set(value) {
            field = value
        }

    /**
     * 遁干
     */
    var dunGan: String = ""
        set(value) {
            field = value
        }

    /**
     * 地支
     */
    var zhi: String = ""
        set(value) {
            field = value
        }

    var yongYao: String = ""
        set(value) {
            field = value
        }

    var yingYang: String = ""
        set(value) {
            field = value
        }

    /**
     * 月将
     */
    var yueJiang: String = ""
        set(value) {
            field = value
        }

    /**
     * 贵神
     */
    var guiSheng: String = ""
        set(value) {
            field = value
        }

    /**
     * 五行
     */
    var wuXing: String = ""
        set(value) {
            field = value
        }


    fun getRenYuan(): String {
        return "人元: $gan $yongYao"
    }

    fun getJiangShen(): String {
        // The yueJiang value sits in square brackets between the branch text and yongYao: dunGan
        // "A", zhi "B", yueJiang "C" and yongYao "D" give "将神: A B [C] D".
        return "将神: $dunGan $zhi [$yueJiang] $yongYao"
    }

    fun getGuiShen(): String {
        return "贵神: $dunGan $zhi [$guiSheng] $yongYao"
    }

    fun getDiFen(): String {
        return "地分: $zhi $yongYao"
    }
}
