/*
 * Shows the page picked in Guoyi360Manager inside an embedded WebView, under a top app bar that
 * carries the picked title. While this screen is composed, a back-press callback first steps back
 * through the WebView's history. Only when the WebView has no earlier page, or no view exists yet,
 * does it pass the press on to the system. The factory stores the WebView in a local variable so
 * the callback can reach it.
 */
package com.landalia.fengshuicompass.guoyi360

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar

@Composable
fun GuoYiWebViewScreen(navHostController: NavHostController) {
    val selectTitle = Guoyi360Manager.getSelectTitle()
    val selectURL = Guoyi360Manager.getSelectURL()
    
    val onBackPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    // This is a plain local captured by both the factory and the back callback; until the factory
    // runs it stays null and back presses pass straight through.
    var webView: WebView? = null
    // The effect is keyed on the dispatcher owner, so the callback is registered again if the
    // owner changes and removed when the screen leaves composition.
    DisposableEffect(onBackPressedDispatcherOwner) {
        val backCallback = object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                if (webView == null) {
                    // The callback must be disabled before re-dispatching, or the dispatcher would
                    // hand the same press back to this callback again.
                    isEnabled = false
                    onBackPressedDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
                }
                else if (webView!!.canGoBack()) {
                    // WebViewを1ページ分戻す
                    webView!!.goBack()
                }
                else {
                    // OS標準の処理を使用するためにコールバックを無効にする
                    isEnabled = false
                    onBackPressedDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        }
        // The dispatcher asks the most recently added callback first, so this one runs ahead of
        // earlier ones such as navigation's.
        onBackPressedDispatcherOwner?.onBackPressedDispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }

    Scaffold (
        topBar = {
            MyTopAppBar(navHostController=navHostController,title=selectTitle)
        }
    ){ innerPadding ->
        Surface (
            modifier = Modifier.padding(innerPadding)
        ) {
            // The factory runs when the view is first created; it configures the WebView, loads
            // the URL and records the instance.
            AndroidView(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxSize(),
                factory = { context ->
                    val wv = WebView(context)
                    // スクリプトを無効にする
                    wv.settings.javaScriptEnabled = false
                    // ズームイン・ズームアウトを有効にする
                    wv.settings.setSupportZoom(true)
                    //　ズームアップ・ズームダウン可能要素の有効化
                    wv.settings.builtInZoomControls = true
                    // ズームインアップダウンのボタンを消す
                    wv.settings.displayZoomControls = false

                    // 画面の幅を合わせる
                    wv.settings.loadWithOverviewMode = true

                    wv.webViewClient = object : WebViewClient() {}
                    wv.webChromeClient = object : WebChromeClient() {}
                    wv.loadUrl(selectURL)

                    webView = wv

                    webView!!
                }
            )
        }
    }

}
