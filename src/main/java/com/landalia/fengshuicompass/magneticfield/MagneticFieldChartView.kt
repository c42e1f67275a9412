/*
 * Shows magnetic field readings as an MPAndroidChart line chart under a title, inside a Compose
 * column. The chart view is built once, then given the view model's current lineChartData again on
 * each update pass.
 */
package com.landalia.fengshuicompass.magneticfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.github.mikephil.charting.charts.LineChart

@Composable
fun MagneticFieldChartView(viewModel: MagneticFieldViewModel) {
    // fillMaxSize gives the column a bounded height, so the weighted chart below has room to fill.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(80.dp))
        Text("磁场 x/y/z/total 随时间变化图")
        // factory creates the LineChart once and weight(1f) gives it the height left after the
        // spacer and title. update sets the data again and calls invalidate, which the chart needs
        // before it redraws.
        AndroidView(
            factory = { context ->
                val chartView = LineChart(context)
                chartView.data = viewModel.lineChartData.value
                chartView
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(weight = 1f),
            update = { chartView ->
                chartView.data = viewModel.lineChartData.value
                chartView.invalidate()
            }
        )
    }
}
