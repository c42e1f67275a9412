// Stand-in for MPAndroidChart's data classes (com.github.mikephil.charting.data), which are not
// served here: only the members the app calls, kept in the library's names.
package com.github.mikephil.charting.data

import android.graphics.Color

/** One point of a data set. */
open class Entry(val x: Float, val y: Float)

/** A labelled line: its points, colour and width (dp). */
class LineDataSet(values: List<Entry>, val label: String) {
    var values: List<Entry> = values
    var color: Int = Color.rgb(140, 234, 255)
    var lineWidth: Float = 1f

    // The chart draws no dots on the points (every caller turns them off), so these keep nothing.
    fun setCircleColor(color: Int) {}

    fun setDrawCircles(enabled: Boolean) {}
}

/** The data sets one chart shows. */
class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()
}
