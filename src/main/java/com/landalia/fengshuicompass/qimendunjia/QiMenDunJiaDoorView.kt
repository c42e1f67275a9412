/*
 * Draws a circular pan of eight ring segments, each labelled with the door that QiMenDunJiaManager
 * returns for its index. A label is red when the manager rates that door 吉 and black otherwise. A
 * one-finger drag turns the whole canvas by adding each delta to a remembered angle. On release,
 * that angle is replaced by what adjustAngleForAlignment returns for eight segments. Size and
 * radii come from the view model, whose selection indexes are read so that a change redraws the
 * pan.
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
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun QiMenDunJiaDoorView(viewModel: QiMenDunJiaViewModel) {

	// read so the view recomposes when the selections change
	viewModel.selectedJuSegmentIndex
	viewModel.selectedYinYangSegmentIndex

    // Canvas rotation in degrees, kept across recompositions so the pan stays where the user left
    // it.
    val innerRotationState = remember {
        mutableStateOf(0f)
    }

    val backgroundColor = MaterialColor.orange500

	// pan size and radii
	val rectSize = viewModel.doorPanSize
	val outerRadius = viewModel.doorPanOutRadius
	val innerRadius = viewModel.doorPanInnerRadius

    val arcPaint = Paint().apply {
        color = Color.Black
        strokeWidth = 3f
		isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    val bigTextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
	    // Label height is 60% of the ring width, converted from dp to pixels.
	    textSize = getDpToPx(((outerRadius - innerRadius) * 0.6).toFloat())
        color = android.graphics.Color.BLACK
    }

	val count = 8
	val segmentAngle = Math.PI * 2 / count

	Canvas(
		Modifier
			.size(width = rectSize.dp, rectSize.dp)
			.clip(CircleShape)
			.background(color = backgroundColor)
			.rotate(innerRotationState.value)
			.oneFingerRotation(
				onRotateChange = { deltaAngle ->
					innerRotationState.value += deltaAngle
				},
				onRotateFinish = {
					val degree = adjustAngleForAlignment(innerRotationState.value, count)
					innerRotationState.value = degree
				}
			)
	) {
		val canvas = drawContext.canvas

		// Moves the origin to the pan centre so segments and labels are laid out around it.
		canvas.translate(size.width / 2, size.height / 2)
		for (i in 0..<count) {
			drawPiePart(
				canvas = canvas,
				innerRadius = innerRadius,
				outerRadius = outerRadius,
				theta = segmentAngle,
				paint = arcPaint
			)

			val door = QiMenDunJiaManager.getDoor(i)
			if (QiMenDunJiaManager.getDoorJiXiong(door) == "吉") {
				bigTextPaint.color = android.graphics.Color.RED
			} else {
				bigTextPaint.color = android.graphics.Color.BLACK
			}
			drawTextHorizontal(canvas, bigTextPaint, innerRadius, outerRadius, door)
			// Rotations accumulate, so segment i is drawn at i × 45° (2π / 8 radians) from the
			// first.
			canvas.rotate(Math.toDegrees(segmentAngle).toFloat())
		}
	}
}
