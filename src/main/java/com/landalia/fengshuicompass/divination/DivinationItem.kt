/*
 * Serializable log entry whose date text is taken from the clock when the item is constructed.
 */
package com.landalia.fengshuicompass.divination

import java.io.Serializable
import java.util.Date

class DivinationItem(val id: String, val seq: Int, val name: String): Serializable {
    val date = Date().toString()
}
