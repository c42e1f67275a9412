/*
 * Keeps the menu list shown to the user, filtered by a search string against
 * FengShuiLuoPanManager.menus.
 */
package com.landalia.fengshuicompass.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager

class MainMenuViewModel : ViewModel() {
    var resultMenus by mutableStateOf(FengShuiLuoPanManager.menus.toList())
    val textState = mutableStateOf(TextFieldValue(""))

    fun search(text : String) {
        val items = FengShuiLuoPanManager.menus
        // Empty text restores the full list; otherwise items match on a case-insensitive substring
        // of title or description, so "luo" matches "LuoPan".
        if (text.isEmpty()) {
            resultMenus = items
        } else {
            resultMenus = items.filter { item ->
                (item.title.contains(text, ignoreCase = true)
                        || item.description.contains(text, ignoreCase = true)
                        )
            }
        }
    }
}
