package com.landalia.fengshuicompass.huangli

//完整的时辰
data class TimeItem(
    var title: String = "", //时辰名, 比如 “子”
    var content: String = ""
)
