/*
 * Groups a wuXing label, a diZhi and an array of qiShu values.
 */
package com.landalia.fengshuicompass.heluolishu

data class DiZhiQuShuItem(
    val wuXing: String,
    val qiShu: Array<Int>,
    val diZhi: String
)
