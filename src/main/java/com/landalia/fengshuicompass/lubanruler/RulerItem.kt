/*
 * One ruler entry: a name, a good-or-bad flag, and its sub-names.
 */
package com.landalia.fengshuicompass.lubanruler

data class RulerItem(
    val name: String,
    val good: Boolean,
    val subName: List<String>
)
