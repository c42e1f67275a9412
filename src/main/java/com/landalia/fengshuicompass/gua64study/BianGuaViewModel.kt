/*
 * Keeps six yao values, starting as all 1, and mirrors them and the text BianGuaManager gives for
 * them into Compose state. tapYao flips one value and calls getInfo to refresh the title, detail
 * and per-yao texts.
 */
package com.landalia.fengshuicompass.gua64study

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class BianGuaViewModel : ViewModel() {
    var yaos: MutableList<Int> = mutableListOf(1, 1, 1, 1, 1, 1)
    var yaoDetails: List<String> = listOf("","","","","","")
    var yaosState: MutableState<List<Int>> = mutableStateOf(yaos.toList())
    var titleState: MutableState<String> = mutableStateOf("")
    var detailState: MutableState<String> = mutableStateOf("")
    var yaoDetailsState: MutableState<List<String>> = mutableStateOf(yaoDetails)

    fun setupData(context: Context) {
        BianGuaManager.loadData(context)
    }

    fun getInfo() {
        // The key is the digits run together, so six 1s give "111111".
        val key = yaos.joinToString("")
        BianGuaManager.getGuaDetailBy(key)
        titleState.value = BianGuaManager.getFullGuaName(yaos)
        detailState.value = BianGuaManager.getGuaDetail()
        yaoDetails = BianGuaManager.getYaoDetail()
        yaoDetailsState.value = yaoDetails
    }

    fun tapYao(index: Int) {
        // Flips 1 to 0 and 0 to 1; an index outside 0..5 throws.
        yaos[index] = ( yaos[index] + 1 ) % 2
        // A fresh copy is needed because the same mutated list would compare equal and not
        // recompose.
        yaosState.value = yaos.toList()
        getInfo()
    }
}
