/*
 * Draws a circular ring of 72 equal sectors, each labelled from BaGuaManager.getLong72, on a round
 * canvas filled with fillColor. Long72View registers the layer name with the view model, works out
 * font sizes, then rotates the canvas one sector at a time, drawing each wedge and its text in
 * either a stacked layout (drawVertical) or a one-line layout (drawHorizontal). Both helpers set
 * colour and size on the shared textPaint before each draw, and an empty entry gets a red "正" in
 * place of its name.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.BaZiManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private val layerName = "穿山七十二龙"

@Composable
fun Long72View(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    vertical: Boolean = true,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val viewModel = viewModel<FengShuiCompassViewModel>()
    val width = outerRadius - innerRadius
    val cr = 0.5f * width
    val size = 2f * outerRadius
    // Each sector spans 5 degrees; radium is the same angle in radians, used for the wedge and for
    // the horizontal font size.
    val deltaSection = 360f / 72
    val radium = Math.toRadians(deltaSection.toDouble())
    var fontSize: Float;
    val fontSizeLong: Float;
    if (vertical) {
        fontSize = 0.28f * width
        fontSizeLong = cr
    } else {
        // The base size is the arc length of one sector at the mid radius, e.g. radii 100 and 80
        // give 0.0873 × 90 ≈ 7.85, so names use 0.26 × 7.85 ≈ 2.04 and the marker 0.5 × 7.85 ≈
        // 3.93.
        fontSize = radium.toFloat() * (outerRadius + innerRadius) / 2
        fontSizeLong = 0.5f * fontSize
        fontSize = 0.26f * fontSize
    }
    paint.color = strokeColor
    // Keyed on Unit, so the layer is added when the view enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.addLayerInfo(layerName) }
    Canvas(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        drawContext.canvas.run {
            translate(center.x, center.y)
            // The -10 degree start offsets sector 0, so sector i is drawn at -10 + 5i degrees.
            rotate(-10f)
            for (i in 0 until 72) {
                drawPiePart(
                    paint,
                    innerRadius,
                    outerRadius,
                    radium
                )
                if (vertical) {
                    drawVertical(
                        i,
                        innerRadius,
                        outerRadius,
                        fontSize,
                        fontSizeLong,
                        strokeColor
                    )
                } else {
                    drawHorizontal(
                        i,
                        innerRadius,
                        outerRadius,
                        fontSize,
                        fontSizeLong,
                        strokeColor
                    )
                }
                // Rotations accumulate on the canvas, so without this every sector would be drawn
                // at the same angle; 72 steps make a full turn.
                rotate(deltaSection)
            }
        }
    }

}

private fun Canvas.drawVertical(
    i: Int,
    innerRadius: Float,
    outerRadius: Float,
    fontSize: Float,
    fontSizeLong: Float,
    strokeColor: Color,
) {
    val long72 = BaGuaManager.getLong72(i)
    if (long72.isNotEmpty()) {
        // The ring width is split into three equal steps: the name's first character goes in the
        // inner step, its last character in the middle step, and its element in the outer step.
        var str = long72.first().toString()
        textPaint.color = strokeColor.toArgb()
        textPaint.textSize = fontSize.dpToPx
        val step = (outerRadius - innerRadius) / 3
        var start = innerRadius + step
        drawTextHorizontal(textPaint, innerRadius, start, str)
        start += step
        str = long72.last().toString()
        drawTextHorizontal(textPaint, start - step, start, str)
        str = BaZiManager.getWuXingOf(long72)
        drawTextHorizontal(textPaint, start, outerRadius, str)
    } else {
        // An empty entry gets a single larger red mark across the whole ring width.
        textPaint.color = Color.Red.toArgb()
        textPaint.textSize = fontSizeLong.dpToPx
        drawTextHorizontal(textPaint, innerRadius, outerRadius, "正")
    }
}

private fun Canvas.drawHorizontal(
    i: Int,
    innerRadius: Float,
    outerRadius: Float,
    fontSize: Float,
    fontSizeLong: Float,
    strokeColor: Color,
) {
    val long72 = BaGuaManager.getLong72(i)
    if (long72.isNotEmpty()) {
        // Puts the full name, a space and its element on one line at the smaller fontSize.
        val name = "$long72 " + BaZiManager.getWuXingOf(long72)
        textPaint.color = strokeColor.toArgb()
        textPaint.textSize = fontSize.dpToPx
        drawTextHorizontal(
            textPaint,
            innerRadius,
            outerRadius,
            name
        )
    } else {
        textPaint.color = Color.Red.toArgb()
        textPaint.textSize = fontSizeLong.dpToPx
        drawTextHorizontal(textPaint, innerRadius, outerRadius, "正")
    }
}
