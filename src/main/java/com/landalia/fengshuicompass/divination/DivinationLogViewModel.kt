/*
 * Mirrors DivinationManager's stored logs in a Compose snapshot list that is loaded when the view
 * model is created. deleteLog removes the entry through the manager, then reloads the whole list
 * so the UI recomposes.
 */
package com.landalia.fengshuicompass.divination

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel

class DivinationLogViewModel: ViewModel() {
    var divinationLogs = mutableStateListOf<DivinationItem>()

    init {
        divinationLogs.addAll(DivinationManager.getDivinationLogs())
    }

    fun deleteLog(index: Int) {
        DivinationManager.deleteDivination(index)
        // Clearing and refilling from the manager keeps this list identical to what the manager
        // holds after the deletion.
        divinationLogs.clear()
        divinationLogs.addAll(DivinationManager.getDivinationLogs())
    }
}
