/*
 * Shows an about page inside a Scaffold whose top bar is MyTopAppBar titled with the about string.
 * The app_detail string resource is treated as HTML, has its version token filled in, and is
 * parsed into a Spanned. That text is shown in a platform TextView hosted by AndroidView inside a
 * single-item LazyColumn.
 */
package com.landalia.commons

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar

@Composable
fun AboutMeScreen(
    navHostController: NavHostController
) {
    // The literal <package_version> token in the resource is swapped for fixed version text before
    // parsing; compact mode separates block elements with single line breaks.
    val detailSpannable =
        HtmlCompat.fromHtml(
            stringResource(id = R.string.app_detail).replace("<package_version>", "1.13 _ 21"),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    Scaffold(
        topBar = { MyTopAppBar(navHostController, stringResource(R.string.about)) },
        content = { innerPadding ->
            Surface(modifier = Modifier.padding(innerPadding)) {
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp, 32.dp)) {
                    item {
                        // A platform TextView keeps the Spanned links clickable through
                        // LinkMovementMethod; update reapplies the movement method and text on
                        // each recomposition.
                        AndroidView(::TextView, update = {
                            it.movementMethod = LinkMovementMethod.getInstance()
                            it.setText(detailSpannable)
                        })
                    }
                }
            }
        }
    )
}
