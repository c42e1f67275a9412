/*
 * Draws a circular dial of eight equal sectors, each labelled with the stem that
 * QiMenDunJiaManager.getHeavenGan returns for that sector's luoShu entry. A one-finger drag turns
 * the dial. When the gesture's second callback fires, the angle snaps to adjustAngleForAlignment's
 * result. Size and ring radii come from the view model's heaven-pan values.
 */
package com.landalia.fengshuicompass.qimendunjia

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun QiMenDunJiaHeavenView(viewModel: QiMenDunJiaViewModel){
    viewModel.selectedJuSegmentIndex
    viewModel.selectedYinYangSegmentIndex
    // Rotation in degrees, kept across recompositions. The rotate modifier reads it, so drags
    // redraw the turned dial.
    val rotationAngle = remember { mutableStateOf(0f) }
    val heavenPan_textColor = MaterialColor.orange500
    val heavenPanSize = viewModel.heavenPanSize
    val heavenPanOutRadius = viewModel.heavenPanOutRadius
    val heavenPanInnerRadius = viewModel.heavenPanInnerRadius
    val pieCount = 8
    val angle = 2 * Math.PI / pieCount

    val piePaint = Paint().apply {
        color = Color.Black // Set the color using 'color' instead of 'setColor'
        strokeWidth = 3.0f // Set stroke width
        isAntiAlias = true // Enable anti-aliasing
        style = PaintingStyle.Stroke // Set the style to STROKE
    }

    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text height is 60% of the ring width. For example, an outer radius of 100 and an inner
        // radius of 60 give 24, which getDpToPx converts to pixels.
        textSize = getDpToPx(((heavenPanOutRadius - heavenPanInnerRadius) * 0.6).toFloat())
        color = Color.Black.toArgb()
    }

    // Modifier to rotate the canvas and draw background
    val modifier = Modifier
        .size(heavenPanSize.dp, heavenPanSize.dp)
        .clip(CircleShape)
        .background(heavenPan_textColor)
        .rotate(rotationAngle.value)
    // The first callback accumulates drag deltas. The second snaps the accumulated angle using
    // adjustAngleForAlignment with eight sectors.
    Canvas(
        modifier = modifier
            .oneFingerRotation({ rotationAngle.value += it },{rotationAngle.value = adjustAngleForAlignment(rotationAngle.value, pieCount)})
    ){
        // Canvas of the draw scope
        val canvas = drawContext.canvas
        // Start drawing
        canvas.translate(center.x, center.y)
        // Each pass draws one sector and then turns the canvas 45°. Sector i therefore lands i×45°
        // from the first, and eight passes add up to 360°.
        for (i in 0 until pieCount) {
            drawPiePart(canvas,piePaint,heavenPanInnerRadius,heavenPanOutRadius,angle)
            // The label lookup goes through luoShu[i] instead of using i directly, so luoShu must
            // hold at least eight entries.
            val heavenGan = QiMenDunJiaManager.getHeavenGan(QiMenDunJiaManager.luoShu[i])
            drawTextHorizontal(canvas,textPaint,heavenPanInnerRadius,heavenPanOutRadius,heavenGan)
            // Rotate the canvas for the next pie part
            canvas.rotate(Math.toDegrees(angle).toFloat())
        }
    }
}
