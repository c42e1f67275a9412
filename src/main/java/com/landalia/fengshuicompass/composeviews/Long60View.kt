/*
 * Draws a ring of 60 equal sectors between innerRadius and outerRadius on a circle-clipped canvas,
 * labelling each sector with text from BaGuaManager. The canvas is moved to its centre and turned
 * once by a fixed offset. Each loop pass then draws a sector and its labels and rotates a further
 * step, so sector i sits i steps past the offset. On first composition the layer name is
 * registered with the shared view model.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.text.first

private val layerName = "透地六十龙"

@Composable
fun Long60View(outerRadius: Float, innerRadius: Float, strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
  val viewModel = viewModel<FengShuiCompassViewModel>()
  val width = outerRadius - innerRadius
  // Splits the ring into an inner and an outer half, e.g. outer 200 and inner 160 give width 40,
  // middle 180 and font size 16.
  val middleRadius = outerRadius - width * 0.5f
  val size = outerRadius * 2.0f
  var textPaint: TextPaint
  var fontSize = width * 0.4f
  // Each sector spans 6 degrees, and theta is that same angle in radians for drawPiePart.
  val degree = 360.0f / 60
  val theta = Math.toRadians(degree.toDouble())
  val outerDrawLine = Paint().apply {
    color = strokeColor
    strokeWidth = 3.0f
    isAntiAlias = true
    style = PaintingStyle.Stroke
    strokeCap = StrokeCap.Round
  }
  textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
  textPaint.textAlign = android.graphics.Paint.Align.CENTER
  textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE
  textPaint.textSize = fontSize.getDpToPx()
  textPaint.color = strokeColor.toArgb()
  // Keyed on Unit, so the name is added once when the composable enters composition, not on every
  // recomposition.
  LaunchedEffect(key1 = Unit) {
    viewModel.addLayerInfo(layerName)
  }
  Canvas(
          modifier = Modifier
                  .size(size.dp)
                  .clip(CircleShape)
                  .background(fillColor)
  ) {
    with(drawContext.canvas) {
      translate(center.x, center.y)
      rotate(-19.5f)
    }
    for (i in 0 until 60) {
      with(drawContext.canvas) {
        drawPiePart(outerDrawLine, innerRadius, outerRadius, theta)
        val long60 = BaGuaManager.getLong60(i)
        val long60Extra = BaGuaManager.getLong60Extra(i)
        // A sector with an empty entry still gets its outline and rotation but no text.
        if (long60.isNotEmpty()) {
          val char = long60.first().toString()
          textPaint.textSize = fontSize.getDpToPx()
          drawTextHorizontal(textPaint, innerRadius, middleRadius, char)
          // Longer extra text is shrunk to 80 percent, e.g. 16 becomes 12.8 before conversion to
          // pixels.
          if (long60Extra.length > 1) {
            textPaint.textSize = (fontSize * 0.8f).getDpToPx()
          } else {
            textPaint.textSize = fontSize.getDpToPx()
          }
          drawTextHorizontal(textPaint, middleRadius, outerRadius, long60Extra)
        }
        // The rotation is never undone, so it adds up over the passes to 360 degrees plus the
        // starting offset.
        rotate(degree)
      }
    }
  }
}
