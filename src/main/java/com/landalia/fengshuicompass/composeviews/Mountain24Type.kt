package com.landalia.fengshuicompass.composeviews

enum class Mountain24Type {
    DiPan,//地盘
    TianPan,//天盘
    RenPan//人盘
}
