/*
 * Serializable record of one compass reading: heading, roll, pitch and optional titles and
 * numbers.
 */
package com.landalia.fengshuicompass.models

import android.annotation.SuppressLint
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 罗盘历史记录
 */
class LuoPanHistoryItem(
    val id: String,
    val trueHeading: Float,
    val roll: Float, val pitch: Float,
    val yunTitle: String = "", val nianTitle: String = "",
    val yun: Int = 0, val nian: Int = 0
) : Serializable {
    /**
     * Assigned only in init from the device clock at construction, in the default time zone. It is
     * not a constructor parameter.
     */
    val date: String

    init {
        @SuppressLint("SimpleDateFormat") val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val curDate = Date(System.currentTimeMillis())
        date = formatter.format(curDate)
    }
}
