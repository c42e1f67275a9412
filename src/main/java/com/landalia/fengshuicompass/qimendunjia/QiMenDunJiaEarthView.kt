/*
 * Draws a fixed circular pan of eight ring segments labelled with earth stems. Segment i looks up
 * a palace index in QiMenDunJiaManager.luoShu and shows the stem that getEarthGan gives for it.
 * Unlike the door pan, it has no rotation gesture. Size and radii come from the view model, whose
 * selection indexes are read so that a change redraws the pan.
 */
package com.landalia.fengshuicompass.qimendunjia

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun QiMenDunJiaEarthView(viewModel: QiMenDunJiaViewModel) {

	// read so the view recomposes when the selections change
	viewModel.selectedJuSegmentIndex
	viewModel.selectedYinYangSegmentIndex

	val backgroundColor = MaterialColor.orange300

	// pan size and radii
	val rectSize = viewModel.earthPanSize
	val outerRadius = viewModel.earthPanOutRadius
	val innerRadius = viewModel.earthPanInnerRadius

    val arcPaint = Paint().apply {
        color = Color.Black
        strokeWidth = 3f
		isAntiAlias = true
        style = PaintingStyle.Stroke
    }

    val bigTextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
		// Same label height as the door pan: 60% of the ring width, converted from dp to pixels.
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
	) {
		val canvas = drawContext.canvas

		// The origin moves to the centre so each segment is drawn about it.
		canvas.translate(size.width / 2, size.height / 2)
		for (i in 0..<count) {
			drawPiePart(
				canvas = canvas,
				innerRadius = innerRadius,
				outerRadius = outerRadius,
				theta = segmentAngle,
				paint = arcPaint
			)

			// Position i on the ring is mapped through luoShu rather than used directly, so the
			// ring order follows that table.
			val gongIndex = QiMenDunJiaManager.luoShu[i]
			drawTextHorizontal(
				canvas,
				bigTextPaint,
				innerRadius,
				outerRadius,
				QiMenDunJiaManager.getEarthGan(gongIndex.toInt())
			)
			// Each turn adds 45°, so the next pass draws the next segment.
			canvas.rotate(Math.toDegrees(segmentAngle).toFloat())
		}
	}
}
