package com.landalia.fengshuicompass.screens

import android.webkit.WebView
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

/**
 * The article FengShuiLuoPanManager.currentInfoMenuIndex names, which the screen that opens this
 * one sets first (the info list, BaGuaStudyScreen, MeiHuaYiShu, XiaoLiuRen), in a WebView.
 */
@Composable
fun FengShuiInfoDetailScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val html = FengShuiLuoPanManager.getCurrentInfoMenuHtml(context)
    val title = FengShuiLuoPanManager.getCurrentInfoMenuTitle()
    HtmlDetailScreen(navHostController, title, html, "file:///android_asset/FengShuiInfo/")
}

/** A page of HTML in a zoomable WebView under the app bar; relative paths resolve against baseUrl. */
@Composable
fun HtmlDetailScreen(navHostController: NavHostController, title: String, html: String, baseUrl: String) {
    Scaffold(topBar = { MyTopAppBar(navHostController, title) },
        content = { innerPadding ->
            Surface(modifier = Modifier.padding(innerPadding)) {
                AndroidView(
                    factory = { webContext ->
                        val webView = WebView(webContext)
                        webView.settings.setSupportZoom(true)
                        webView.settings.setUseWideViewPort(true)
                        webView.settings.setBuiltInZoomControls(true)
                        webView.settings.setDisplayZoomControls(false)
                        webView.settings.setLoadWithOverviewMode(true)
                        webView
                    },
                    update = { it.loadDataWithBaseURL(baseUrl, html, null, null, null) }
                )
            }
        })
}
