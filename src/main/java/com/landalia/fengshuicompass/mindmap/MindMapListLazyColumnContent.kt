/*
 * Supplies a LazyColumn's content as a function object with one row per entry in
 * MyMindMapManager.svgmindmaps, where choosing a row records its index as the current mind map and
 * navigates to the detail screen.
 */
package com.landalia.fengshuicompass.mindmap

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.Screen

internal class MindMapListLazyColumnContent(
    private val navHostController: NavHostController
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The index is stored before navigating, so it is already set when the detail route opens.
        lazyListScope.items(MyMindMapManager.svgmindmaps.size) { index ->
            MinMapItemView(index, onSelectChange = { i ->
                MyMindMapManager.currentMindMapIndex = i
                navHostController.navigate(Screen.MindMapDetailScreen.route)
            })
        }
        lazyListScope.item {
        }
    }
}
