package com.landalia.fengshuicompass.xiaoliuren

// 条目的名称、五行、方位与阴阳
data class ZhiItem(
  val name: String,
  val wuxing: String,
  val direction: String,
  val yinyang: String
)
