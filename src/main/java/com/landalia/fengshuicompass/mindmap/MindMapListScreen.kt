/*
 * Renders the mind map list screen as a scaffold with a top bar titled from FengShuiLuoPanManager
 * and a LazyColumn whose rows come from MindMapListLazyColumnContent. Each row is drawn by
 * MinMapItemView, which looks up the title for its index. It shows either a native ad slot or a
 * clickable titled row that reports its index through onSelectChange.
 */
package com.landalia.fengshuicompass.mindmap

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobManager
import com.landalia.commons.AdMobNativeMediumAd
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

@Composable
fun MindMapListScreen(navHostController: NavHostController) {
    // Keyed on Unit, so the native ad load starts once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        AdMobManager.loadNativeAds()
    }
    Scaffold(
        topBar = {
            MyTopAppBar(
                navHostController,
                FengShuiLuoPanManager.getCurrentMenuTitle()
            )
        }
    ) { paddingValues->
        Surface(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            // A new content object is built on every recomposition of this scope; it holds only
            // the navigation controller.
            LazyColumn(content = MindMapListLazyColumnContent(navHostController))
        }
    }
}

@Composable
fun MinMapItemView(
    index: Int,
    onSelectChange: (index: Int) -> Unit
) {
    val mindMapTitle = MyMindMapManager.getMindMapTitle(index)
    // Entries titled "adMobNative" are placeholders for a native ad
    if (mindMapTitle == "adMobNative") {
        // If no native ad is available yet, a divider fills the slot, so the list still shows a
        // separator in its place.
        if (AdMobManager.hasNativeAds()) {
            AdMobNativeMediumAd()
        } else {
            Divider()
        }
    } else {
        // The clickable modifier comes after padding, so the tap area excludes the 8dp outer
        // padding.
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .clickable(
                    onClick = {
                        onSelectChange(index)
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = "info",
                tint = MaterialTheme.colors.primary
            )
            // Weight 1f makes the title take the leftover width, which pushes the chevron to the
            // end of the row.
            Text(
                mindMapTitle,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f)
            )
            Icon(
                painter = painterResource(id = R.drawable.baseline_chevron_right_24),
                contentDescription = "info",
                tint = MaterialTheme.colors.primary
            )
        }
    }
}
