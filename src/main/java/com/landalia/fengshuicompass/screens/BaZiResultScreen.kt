/*
 * Shows a BaZi result as HTML in a WebView, under a top bar whose back arrow leaves the screen,
 * with banner ad pieces at the bottom. BaZiResultScreen wraps the content in a Scaffold and passes
 * its inner padding down. BaZiResultContentScreen reads the HTML from a BaZiViewModel scoped to
 * the hosting activity and hands it to the WebView.
 */
package com.landalia.fengshuicompass.screens

import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView
import com.landalia.commons.AdmobBannerSpacer
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.viewmodels.BaZiViewModel

@Composable
fun BaZiResultScreen(navHostController: NavHostController) {
    Scaffold(
        topBar = {
            MyTopAppBar(navHostController)
        }
    ) {
        // The Scaffold's inner padding keeps the content from being drawn under the top bar.
        BaZiResultContentScreen(modifier = Modifier.padding(it))
    }
}

@Composable
private fun MyTopAppBar(controller: NavHostController) {
    // The back arrow pops one entry off the navigation back stack.
    TopAppBar(
        title = { Text(text = stringResource(R.string.ba_zi_result_screen_title)) },
        backgroundColor = MaterialTheme.colors.primary,
        navigationIcon = {
            IconButton(onClick = {
                controller.popBackStack()
            }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        }
    )
}

@Composable
fun BaZiResultContentScreen(modifier: Modifier) {
    // Scoping the view model to the activity rather than this composable gives every composable
    // that asks for it with the same activity the same instance; the cast throws if the context is
    // not a ComponentActivity.
    val viewModel: BaZiViewModel = viewModel(LocalContext.current as ComponentActivity)
    val baZiResultHtml = viewModel.getBaZiResultHtml(LocalContext.current)
    // Set once the banner ad fails to load
    var isNoAd by remember { mutableStateOf(false) }
    val baseUrl = "file:///android_asset/"
    Surface(modifier = modifier) {

        Box {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The factory builds the WebView once with JavaScript enabled, while update
                // reloads the HTML whenever it runs; weight(1f) gives the WebView the column
                // height the spacer leaves.
                AndroidView(
                    factory = { context -> WebView(context).apply { settings.javaScriptEnabled = true } },
                    update = { webView ->
                        webView.loadDataWithBaseURL(baseUrl, baZiResultHtml, "text/html", "UTF-8", null)
                    },
                    modifier = Modifier
                        .padding(8.dp)
                        .weight(1f)
                )

                AdmobBannerSpacer { isNoAd = true }
            }
            // Coming after the Column inside the Box, the banner is drawn on top of the column.
            AdMobBannerView { isNoAd = true }
        }
    }
}
