package com.landalia.fengshuicompass.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class ShowPaiPanProcessViewModel : ViewModel() {
    var help: MutableList<String> = mutableListOf()

    /**
     * One line per help entry. The result is an empty string when help is empty.
     */
    val allText : String get(){
        return help.joinToString("\n")
    }

    var processing = false

    // The number typed on MeiHuaYiShuPanScreen (one of the 十八占, 1-18).
    var shiBaZhanNumber = mutableStateOf(1)
}
