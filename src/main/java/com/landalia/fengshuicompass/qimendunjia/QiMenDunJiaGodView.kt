/*
 * Draws a circular dial of eight equal sectors, with each sector's ring labelled by the god that
 * QiMenDunJiaManager.getGod returns for that sector's index. Labels for gods that getGodJiXiong
 * rates "吉" are red, and all others are black. A one-finger drag turns the whole dial. When the
 * gesture's second callback fires, the angle snaps to adjustAngleForAlignment's result. Sizes and
 * radii come from the view model.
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
fun QiMenDunJiaGodView(viewModel: QiMenDunJiaViewModel){
    viewModel.selectedJuSegmentIndex
    viewModel.selectedYinYangSegmentIndex
    // Rotation in degrees, kept across recompositions. The rotate modifier reads it, so each drag
    // change redraws the dial at the new angle.
    val rotationAngle = remember { mutableStateOf(0f) }
    val godPan_textColor = MaterialColor.orange500
    val godPanSize = viewModel.godPanSize
    val godPanOutRadius = viewModel.godPanOutRadius
    val godPanInnerRadius = viewModel.godPanInnerRadius
    val pieCount = 8
    // Sector sweep in radians: 2π/8 = π/4, which is 45°.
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
        // Text height is 40% of the ring width. For example, an outer radius of 100 and an inner
        // radius of 60 give 16, which getDpToPx converts to pixels.
        textSize = getDpToPx(((godPanOutRadius - godPanInnerRadius) * 0.4).toFloat())
        color = Color.Black.toArgb()
    }

    // Modifier to rotate the canvas and draw background
    val modifier = Modifier
        .size(godPanSize.dp, godPanSize.dp)
        .clip(CircleShape)
        .background(godPan_textColor)
        .rotate(rotationAngle.value)

    // The first callback adds each drag delta to the angle. The second replaces the angle with
    // adjustAngleForAlignment's result for eight sectors.
    Canvas(
        modifier = modifier
            .oneFingerRotation({ rotationAngle.value += it },{rotationAngle.value = adjustAngleForAlignment(rotationAngle.value, pieCount)})

    ) {
        // Canvas of the draw scope
        val canvas = drawContext.canvas
        // Start drawing
        canvas.translate(center.x, center.y)
        // Each pass draws at the current canvas orientation and then turns the canvas 45°. Sector
        // i therefore sits i×45° from the first, and the eight turns add up to a full 360°.
        for (i in 0 until pieCount) {
            drawPiePart(canvas,piePaint,godPanInnerRadius,godPanOutRadius,angle)
            val god = QiMenDunJiaManager.getGod(i)
            // One paint is shared by every pass, so both branches must set the color. Without the
            // else branch, a red label would leave every later label red.
            if (QiMenDunJiaManager.getGodJiXiong(god) == "吉") {
                textPaint.color = Color.Red.toArgb()
            } else {
                textPaint.color = Color.Black.toArgb()
            }
            drawTextHorizontal(canvas,textPaint,godPanInnerRadius,godPanOutRadius,god)
            // Rotate the canvas for the next pie part
            canvas.rotate(Math.toDegrees(angle).toFloat())
        }
    }
}
