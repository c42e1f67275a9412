/*
 * Describes one menu entry; all fields are fixed except title and key, which callers may reassign.
 */
package com.landalia.fengshuicompass.models

data class MenuItem(
    val id: String,
    val icon: String,
    val action: String,
    val actionID: Int = 0,
    val description: String = "",
    var title: String= "",
    var key: Int = 0
)
