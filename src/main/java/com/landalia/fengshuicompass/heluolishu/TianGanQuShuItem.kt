/*
 * Groups a baGua label, a single qiShu number and a tianGan.
 */
package com.landalia.fengshuicompass.heluolishu

data class TianGanQuShuItem(
    val baGua: String,
    val qiShu: Int,
    val tianGan: String
)
