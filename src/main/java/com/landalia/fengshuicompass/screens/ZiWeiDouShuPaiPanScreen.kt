/*
 * Loads a bundled 紫微斗数 HTML page into a WebView. Before loading, it swaps the page's placeholder
 * token for the JavaScript built by ZiWeiDouShuManager. The page text is read again on each
 * composition, and the WebView's update step reloads it.
 */
package com.landalia.fengshuicompass.screens

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.ZiWeiDouShuManager

/**
 * The 紫微斗数 chart of the birth data entered on ZiWeiDouShuInputScreen: the page's script lays
 * out the twelve palaces from the values ZiWeiDouShuManager writes into it.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ZiWeiDouShuPaiPanScreen(navHostController: NavHostController) {
    // Built during composition, so it holds whatever ZiWeiDouShuManager returns at that moment.
    val html = getZiWeiDouShuHtml(LocalContext.current)
    Scaffold(topBar = {
        MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
    }) {
        // The factory creates the WebView once, while update reloads the whole page each time it
        // runs. The asset base URL lets relative links in the page resolve inside
        // assets/ziweidoushu.
        AndroidView(
            factory = { context -> WebView(context).apply { settings.javaScriptEnabled = true } },
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            update = { webView ->
                webView.loadDataWithBaseURL(
                    "file:///android_asset/ziweidoushu/", html, "text/html", "UTF-8", null
                )
            }
        )
    }
}

fun getZiWeiDouShuHtml(context: Context): String {
    // String.replace swaps every occurrence of ((zwdsInfo)); a page without the token passes
    // through unchanged.
    return context.assets.open("ziweidoushu/ziweidoushu.html").bufferedReader().use { it.readText() }
        .replace("((zwdsInfo))", ZiWeiDouShuManager.getZiWeiDouShuInfoJavascript())
}
