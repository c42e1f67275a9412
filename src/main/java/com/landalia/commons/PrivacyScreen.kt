/*
 * Shows a top bar titled with the privacy string. Below it, the policy HTML is parsed into a
 * Spanned and shown by an Android TextView as the single item of a lazy column, inset by the
 * scaffold's inner padding.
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

/**
 * The privacy policy, laid out like AboutMeScreen: the privacy_detail string (HTML) in a plain
 * TextView so that its links can be followed.
 */
@Composable
fun PrivacyScreen(
    navHostController: NavHostController
) {
    // Parsed again on every recomposition; compact mode separates block elements with one line
    // break rather than two.
    val detailSpannable =
        HtmlCompat.fromHtml(stringResource(id = R.string.privacy_detail), HtmlCompat.FROM_HTML_MODE_COMPACT)
    Scaffold(
        topBar = { MyTopAppBar(navHostController, stringResource(R.string.privacy)) },
        content = { innerPadding ->
            Surface(modifier = Modifier.padding(innerPadding)) {
                // PaddingValues(16.dp, 32.dp) is 16 dp left and right, and 32 dp top and bottom.
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp, 32.dp)) {
                    item {
                        // The factory only creates a bare TextView. The update block sets the text
                        // and runs again whenever detailSpannable changes. LinkMovementMethod
                        // makes taps on the spans' links open them; without it they would be
                        // ignored.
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
