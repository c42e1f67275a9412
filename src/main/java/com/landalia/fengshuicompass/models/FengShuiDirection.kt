package com.landalia.fengshuicompass.models

import kotlin.math.round

/**
 * Maps a compass bearing in degrees to display strings.
 */
object FengShuiDirection {

    val directions = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")

    fun getDegree(degree: Double): String {
        return (round(degree * 10) / 10).toString() + "°"
    }

    fun getZuoDirection(degree: Double): String {
        // Adding 180 picks the opposite sector from getXiangDirection, e.g. 30° gives (232.5/45)=5
        // → 西南.
        val index = ((degree + 22.5 + 180) / 45).toInt() % 8
        return "坐:" + directions[index]
    }

    fun getXiangDirection(degree: Double): String {
        // Adding 22.5 shifts sector edges so each name covers its own 45° slice; e.g. 30° gives
        // (52.5/45)=1 → 东北.
        val index = ((degree + 22.5) / 45).toInt() % 8
        return "向:" + directions[index]
    }

}
