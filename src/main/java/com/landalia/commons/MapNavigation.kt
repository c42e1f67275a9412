package com.landalia.commons

import androidx.core.os.bundleOf
import androidx.navigation.NavController

/**
 * Opens a map compass destination (actionID, e.g. R.id.mapsFragment) for the menu item id.
 */
fun pushMapLuoPanFragment(navController: NavController, actionID: Int, id: String) {
    navController.navigate(actionID, bundleOf("id" to id))
}
