package com.landalia.fengshuicompass.mindmap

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

/**
 * The mind map MyMindMapManager.currentMindMapIndex names (set by the list before it navigates
 * here), in a WebView; the maps are wide, so the page can be zoomed.
 */
@Composable
fun MindMapDetailScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val html = MyMindMapManager.getCurrentMindMapHtml(context)
    val title = MyMindMapManager.getCurrentMindMapTitle()
    val baseUrl = "file:///android_asset/MindMap/"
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
