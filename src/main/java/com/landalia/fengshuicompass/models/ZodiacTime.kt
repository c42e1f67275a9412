/*
 * Tests whether an hour appears in the timescope text as a two-digit substring.
 */
package com.landalia.fengshuicompass.models

import java.text.SimpleDateFormat
import java.util.Date

class ZodiacTime(val name: String, val timescope: String) {
    var meridianZW = ""

    fun isInTimeScopeNow(): Boolean {
        var date = Date()
        var hour = SimpleDateFormat("HH").format(date)
        return timescope.contains(hour)
    }

    fun isInTimeScope(hour: Int): Boolean {
        // For example, 7 becomes "07", which matches if timescope contains "07".
        var inputDate = String.format("%02d", hour)
        return timescope.contains(inputDate)
    }
}
