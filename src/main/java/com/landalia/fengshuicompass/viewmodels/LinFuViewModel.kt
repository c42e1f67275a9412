/*
 * Keeps one show-text flag per charm and lets the UI flip them. It also loads charm images through
 * CharmManager's filter.
 */
package com.landalia.fengshuicompass.viewmodels

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.landalia.fengshuicompass.models.CharmManager

class LinFuViewModel : ViewModel() {

    private val isShowTexts: SnapshotStateList<Boolean> = mutableStateListOf()

    /**
     * Fills one false flag for each charm, so the indexes match CharmManager's charm indexes; a
     * count of 0 leaves the list empty.
     */
    init {
        // initial
        for (i in 0..CharmManager.getLinFuCount()-1) {
            isShowTexts.add(false)
        }
    }

    fun isShowTexts(): SnapshotStateList<Boolean> {
        return isShowTexts
    }

    /**
     * index must lie within the flag list, or the lookup throws.
     */
    fun toggle(index: Int) {
        isShowTexts[index] = !isShowTexts[index]
    }

    /**
     * Loads and filters the bitmap again on each call; nothing is cached here.
     */
    fun getFilterLinFuImage(context : Context , index: Int) : Bitmap{
        return CharmManager.filterLinFu(CharmManager.getLinFuImage(context, index))
    }
}
