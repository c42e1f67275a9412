/*
 * Declares top-level constants: the package name, the identifiers for Google Maps and AMap, and
 * one padding value used around ads.
 */
package com.landalia.commons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

const val packageName = "com.landalia.fengshuicompass"
// Google 地图 ID
const val googleMapID = "YOUR_GOOGLE_MAP_ID"
// 高德地图
const val amapMapKey = "YOUR_AMAP_API_KEY"

val myAdmobpadding: PaddingValues = PaddingValues(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 80.dp)
