/*
 * Displays one hexagram's detail page as HTML in a zoomable WebView. showGua64Detail stores the
 * chosen ID in BaGuaManager and then navigates, so it must run before the screen opens. The screen
 * takes no ID argument and reads the current title and order back from BaGuaManager. It builds its
 * HTML by inserting the asset file for that order into a shared template.
 */
package com.landalia.fengshuicompass.gua64study

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.screens.Screen

/**
 * The ID is stored before navigating, so the screen already finds it when it first composes.
 */
fun showGua64Detail(navHostController: NavHostController, guaID: String) {
    BaGuaManager.setCurrentBaGua(guaID)
    navHostController.navigate(Screen.BaGua64OrderDetailScreen.route)
}

@Composable
fun BaGua64OrderDetailScreen(navHostController: NavHostController) {
    val entry = BaGuaManager.currentGuaID
    val context = LocalContext.current
    // The asset is read during composition, and a missing file for the current order throws.
    val html = getGua64DetailHtml(context)
    val admobLoadFail = remember { mutableStateOf(false) }
    // This collapses a multi-line name into a single title line, so "A\nB" becomes "A-B".
    val title = BaGuaManager.currentGuaFullName.replace("\n", "-")
    // Relative image paths in the page resolve against the BaGua64/images assets folder.
    val baseUrl = "file:///android_asset/BaGua64/images/"
    Scaffold(topBar = { MyTopAppBar(navHostController, title) },
        content = { innerPadding ->
            Surface(modifier = Modifier.padding(innerPadding)) {
                // Factory builds and configures the WebView once, and update loads the HTML into
                // it.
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

private fun getGua64DetailHtml(context: Context): String {
    // An order of 12 gives the path BaGua64/12.html.
    val detailName = "BaGua64/${BaGuaManager.currentGuaOrder}.html";
    val bufferedReader = context.assets.open(detailName).bufferedReader()
    val body = bufferedReader.use { it.readText() }
    // If the template lacks the marker, replace returns it unchanged.
    val globalTemplate =
        context.assets.open("BaGua64/bagua_template.html").bufferedReader().use { it.readText() }
    // Inserts the hexagram page into the shared template
    return globalTemplate.replace("(((content)))", body)
}
