package com.landalia.fengshuicompass.mindmap

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.HtmlDetailScreen

/**
 * The mind map MyMindMapManager.currentMindMapIndex names (set by the list before it navigates
 * here), in a WebView; the maps are wide, so the page can be zoomed.
 */
@Composable
fun MindMapDetailScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    val html = MyMindMapManager.getCurrentMindMapHtml(context)
    val title = MyMindMapManager.getCurrentMindMapTitle()
    HtmlDetailScreen(navHostController, title, html, "file:///android_asset/MindMap/")
}
