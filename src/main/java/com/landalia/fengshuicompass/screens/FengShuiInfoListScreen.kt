/*
 * Shows a scrollable list of the info entries held in FengShuiLuoPanManager and opens the detail
 * screen when one is tapped. FengShuiInfoListScreen starts loading native ads once, then builds
 * one InfoItemView for each index of infoList, followed by a final divider. When a row is tapped,
 * its index is stored in the shared manager's currentInfoMenuIndex, and only then does the screen
 * navigate to the detail route. An entry titled "adMobNative" becomes an ad slot instead of a
 * clickable row.
 */
package com.landalia.fengshuicompass.screens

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobManager
import com.landalia.commons.AdMobNativeMediumAd
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

@Composable
fun FengShuiInfoListScreen(navHostController: NavHostController) {
    // Keyed on Unit, so the ad load runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        AdMobManager.loadNativeAds()
    }
    Scaffold(topBar = {
        MyTopAppBar(
            navHostController = navHostController,
            title = FengShuiLuoPanManager.getCurrentMenuTitle()
        )
    }, content = {
        Surface(modifier = Modifier.padding(it)) {
            LazyColumn {
                // Here `it` is the list index, which InfoItemView uses to look up its entry and
                // hands back to the callback on tap.
                items(FengShuiLuoPanManager.infoList.size) {
                    InfoItemView(index = it) {
                        // Setting the selection before navigate means the shared index already
                        // holds the tapped entry when the detail route opens.
                        FengShuiLuoPanManager.currentInfoMenuIndex = it
                        navHostController.navigate(Screen.FengShuiInfoDetailScreen.route)
                    }
                }
                item {
                    Divider()
                }
            }
        }
    })
}

@Composable
fun InfoItemView(index: Int, onSelectChange: (Int) -> Unit) {
    val luoPanItem = FengShuiLuoPanManager.infoList[index]
    // Entries titled "adMobNative" are placeholders for a native ad
    if (luoPanItem.title == "adMobNative") {
        // Until a native ad has loaded, the slot shows a plain divider, so the list never holds an
        // empty ad view.
        if (AdMobManager.hasNativeAds()) {
            AdMobNativeMediumAd()
        } else {
            Divider()
        }
    } else {
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .clickable {
                    onSelectChange(index)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                Icons.Default.Info,
                contentDescription = "info",
                tint = MaterialTheme.colors.primary
            )
            // weight(1f) gives the title all leftover width, which pushes the chevron icon to the
            // row's end edge.
            Text(
                text = luoPanItem.title,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                textAlign = TextAlign.Start
            )
            Icon(
                painterResource(id = R.drawable.baseline_chevron_right_24),
                contentDescription = "detail info",
                tint = MaterialTheme.colors.primary
            )
        }
    }
}
