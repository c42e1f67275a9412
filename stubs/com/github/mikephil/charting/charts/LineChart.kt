// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which is not
// served here: a plain View that draws each data set of its LineData as a line, scaled to the
// data's x and y range, with the set labels in their colours along the top.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.github.mikephil.charting.data.LineData

class LineChart(context: Context) : View(context) {
    var data: LineData? = null

    private val density = context.resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets.orEmpty().filter { it.values.isNotEmpty() }
        if (sets.isEmpty()) {
            textPaint.color = Color.rgb(247, 189, 51)
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawText("No chart data available.", width / 2f, height / 2f, textPaint)
            return
        }
        val points = sets.flatMap { it.values }
        val minX = points.minOf { it.x }
        val maxX = points.maxOf { it.x }
        val minY = points.minOf { it.y }
        val maxY = points.maxOf { it.y }
        val spanX = if (maxX > minX) maxX - minX else 1f
        val spanY = if (maxY > minY) maxY - minY else 1f
        // Labels take the top row; the lines fill the rest.
        val top = textPaint.textSize * 2
        val chartHeight = height - top - textPaint.textSize
        var labelX = 0f
        textPaint.textAlign = Paint.Align.LEFT
        for (set in sets) {
            linePaint.color = set.color
            linePaint.strokeWidth = set.lineWidth.coerceIn(0.2f, 10f) * density
            val path = Path()
            set.values.forEachIndexed { i, e ->
                val px = (e.x - minX) / spanX * width
                val py = top + (1 - (e.y - minY) / spanY) * chartHeight
                if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
            canvas.drawPath(path, linePaint)
            textPaint.color = set.color
            canvas.drawText(set.label, labelX, textPaint.textSize, textPaint)
            labelX += textPaint.measureText(set.label) + textPaint.textSize
        }
    }
}
