/*
 * Keeps the birth-year digit and the year as Compose state, seeded from WenChangWeiManager when
 * created; setWenChangWei writes both back into the manager.
 */
package com.landalia.fengshuicompass.wenchangwei

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class WenChangWeiViewModel : ViewModel() {
    var benMingNian by mutableStateOf(WenChangWeiManager.benMingYearLast)
    var liuNian by mutableStateOf(WenChangWeiManager.liuNian)

    fun setWenChangWei(){
        WenChangWeiManager.set(benMingNian, liuNian)
    }
}
