/*
 * Turns magnetometer readings into display state for a Compose screen. setup registers this
 * ViewModel as the MagneticFieldManager listener, and onCleared removes it. Each reading through
 * valueChanged updates the formatted x, y, z and total strings. It also appends the reading to an
 * 80-slot ring buffer per series, rebuilds the four chart datasets in oldest-first order and
 * publishes a fresh LineData through lineChartData. selectTab only switches which screen name the
 * UI should show.
 */
package com.landalia.fengshuicompass.magneticfield

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.landalia.fengshuicompass.models.MagneticFieldListenner
import com.landalia.fengshuicompass.models.MagneticFieldManager
import kotlin.math.sqrt

class MagneticFieldViewModel : ViewModel(), MagneticFieldListenner {
    var selectScreen by mutableStateOf("MagneticFileValueView")
    var selectTabIndex by mutableIntStateOf(0)
    var x by mutableStateOf("")
    var y by mutableStateOf("")
    var z by mutableStateOf("")
    var total by mutableStateOf("")

    fun selectTab(index: Int) {
        selectTabIndex = index
        // Tab 0 (数值) shows the value view; any other index shows the chart.
        selectScreen = when (index) {
            0 -> "MagneticFileValueView"
            else -> "MagneticFieldChartView"
        }
    }

    fun setup(context: Context) {
        MagneticFieldManager.setup(context)
        // The manager keeps this reference until onCleared sets it back to null.
        MagneticFieldManager.magneticListenner = this
    }

    override fun valueChanged(x: Float, y: Float, z: Float) {
        // Total is the Euclidean magnitude; a reading of (3, 4, 0) gives "5.00".
        val total = sqrt(x * x + y * y + z * z)
        this.total = "%.2f".format(total)

        this.x = "%.2f".format(x)
        this.y = "%.2f".format(y)
        this.z = "%.2f".format(z)

        // The buffer is written before the datasets are rebuilt so the chart includes this
        // reading.
        fill(x, y, z, total)

        xLineDataSet.values = getDataEntries("x")
        yLineDataSet.values = getDataEntries("y")
        zLineDataSet.values = getDataEntries("z")
        vLineDataSet.values = getDataEntries("v")

        // Wrapping the datasets in a new LineData gives lineChartData a new object to publish on
        // every reading.
        val lineData = LineData(xLineDataSet, yLineDataSet, zLineDataSet, vLineDataSet)
        this.lineChartData.value = lineData
    }

    override fun onCleared() {
        super.onCleared()
        MagneticFieldManager.magneticListenner = null
    }

    var count = 0
    var fillIndex = 0
    val maxCount = 80
    var xValues = Array<Float>(maxCount) { 0f }
    var yValues = Array<Float>(maxCount) { 0f }
    var zValues = Array<Float>(maxCount) { 0f }
    var vValues = Array<Float>(maxCount) { 0f }
    var newDataAdd by mutableIntStateOf(fillIndex)

    /**
     * Writes at fillIndex, then advances it modulo 80, while count stops at 80; after the 81st
     * reading, slot 0 holds the newest value and fillIndex is 1.
     */
    fun fill(x: Float, y: Float, z: Float, t: Float) {
        xValues[fillIndex] = x
        yValues[fillIndex] = y
        zValues[fillIndex] = z
        vValues[fillIndex] = t
        if (count < maxCount) {
            count += 1
        }
        fillIndex = (fillIndex + 1) % maxCount
    }

    /**
     * Any series key other than x, y, z or v reads as 0f.
     */
    private fun getData(from: String, index: Int): Float {
        return when (from) {
            "x" -> xValues[index]
            "y" -> yValues[index]
            "z" -> zValues[index]
            "v" -> vValues[index]
            else -> 0f
        }
    }

    // Reads the ring buffer oldest sample first.
    fun getDataEntries(from: String): java.util.ArrayList<Entry> {
        val entries = java.util.ArrayList<Entry>()
        if (count == 0) {
            return entries
        }
        var i = 0
        // Once the buffer is full, fillIndex points at the oldest slot; e.g. after 85 readings it
        // is 5, so slots 5..79 then 0..4 map to chart x positions 0..79.
        var start = fillIndex
        if (count < maxCount) {
            start = 0
        }
        while (i < count) {
            val d = getData(from, start)
            entries.add(Entry(i.toFloat(), d))
            start += 1
            start %= maxCount
            i += 1
        }
        return entries
    }

    private val xLineDataSet = LineDataSet(emptyList(), "X")
    private val yLineDataSet = LineDataSet(emptyList(), "Y")
    private val zLineDataSet = LineDataSet(emptyList(), "Z")
    private val vLineDataSet = LineDataSet(emptyList(), "Total")

    /**
     * Only the counters are reset; stale array values stay but are not read, because filling
     * restarts at slot 0 and reads stop at count.
     */
    fun resetChartData() {
        count = 0
        fillIndex = 0
    }

    val lineChartData =
        mutableStateOf(LineData())

    /**
     * Every series draws without point circles, and the total line is twice as wide as the axis
     * lines.
     */
    init {
        xLineDataSet.lineWidth = 4f
        xLineDataSet.color = Color.RED
        xLineDataSet.setCircleColor(Color.RED)
        xLineDataSet.setDrawCircles(false)

        yLineDataSet.lineWidth = 4f
        yLineDataSet.color = Color.BLUE
        yLineDataSet.setCircleColor(Color.BLUE)
        yLineDataSet.setDrawCircles(false)

        zLineDataSet.lineWidth = 4f
        zLineDataSet.color = Color.MAGENTA
        zLineDataSet.setCircleColor(Color.MAGENTA)
        zLineDataSet.setDrawCircles(false)

        vLineDataSet.lineWidth = 8f
        vLineDataSet.color = Color.BLACK
        vLineDataSet.setCircleColor(Color.BLACK)
        vLineDataSet.setDrawCircles(false)
    }
}
