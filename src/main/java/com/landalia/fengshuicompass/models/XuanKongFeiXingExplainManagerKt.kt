@file:JvmName("XuanKongFeiXingExplainManagerKt")

package com.landalia.fengshuicompass.models

import okhttp3.OkHttpClient

/**
 * One client is shared by both explain requests.
 */
var okHttpClient = OkHttpClient.Builder().build()
