/*
 * Mutable record of a title, htmlID, explanation and content, all empty by default.
 */
package com.landalia.fengshuicompass.huangli

data class HuangLiItem(
    var title: String = "",
    var htmlID: String = "",
    var explain: String = "",
    var content: String = ""
)
