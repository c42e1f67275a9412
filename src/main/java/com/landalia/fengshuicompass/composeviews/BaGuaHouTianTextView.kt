/*
 * Compose ring with one sector per HouTian trigram name. Each sector is filled in its wuxing color
 * and outlined in strokeColor. It is labelled with the name, and with smaller wuxing and number
 * labels offset to either side. The canvas origin is moved to the center and rotated one sector
 * width after each trigram. On entry the composable registers its layer name and a lookup callback
 * with the view model.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import android.util.Log

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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

private const val layerName = "后天八卦卦名"
@Composable
fun BaGuaHouTianTextView(
	outerRadius: Float,
	innerRadius: Float,
	strokeColor: androidx.compose.ui.graphics.Color,
	fillColor: androidx.compose.ui.graphics.Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
	val compassViewModel: FengShuiCompassViewModel = viewModel()
	val size = outerRadius * 2f
	
	val ringWidth = outerRadius - innerRadius
	val fontSize = ringWidth * 0.8f
	val fontSize2 = fontSize * 0.8f
	val baGuaNum = 8
	// 360 / 8 gives 45° per sector, or about 0.785 rad for the pie helpers.
	val gapDegree = 360f / baGuaNum
	val radians = Math.toRadians(gapDegree.toDouble())
	val strokePaint = Paint().apply {
		color  = strokeColor
		strokeWidth  = 3f
		isAntiAlias    = true
		style  = PaintingStyle.Stroke
		strokeCap = StrokeCap.Round
	}
	
	val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
		textAlign = android.graphics.Paint.Align.CENTER
		style  = android.graphics.Paint.Style.FILL_AND_STROKE
		textSize  = getDpToPx(fontSize)
		color  = strokeColor.toArgb()
	}
	// Keyed on Unit, so this runs once when the view enters composition and not on each
	// recomposition.
	LaunchedEffect(Unit){
		compassViewModel.addLayerInfo(layerName)
		// This replaces any callback set earlier, so the last layer to register wins.
		compassViewModel.getSpecificLayerInfo = ::getSpecificLayerInfo
	}
	Canvas(
		modifier = Modifier
			.size(size.dp, size.dp)
			.clip(CircleShape)
			.background(fillColor)
	) {
		val canvas = drawContext.canvas
		canvas.translate(center.x, center.y)
		
		// This is the same Paint object as strokePaint, so each color and style change below also
		// changes strokePaint.
		var fillPaint = strokePaint
		// 45 × 0.6 / 2 = 13.5°, the offset of the small labels from the sector's main label.
		val textRotate = gapDegree * 0.6f / 2f
		for (baGua in BaGuaManager.houTianBaGuaNames) {
			val baGuaWuXing = BaGuaManager.getHouTianBaGuaWuXing(baGua)
			fillPaint.color = BaGuaManager.getWuXingColor(baGuaWuXing)
			fillPaint.style = PaintingStyle.Fill
			
			fillPieArcPart(
				canvas,
				fillPaint,
				innerRadius,
				outerRadius,
				radians,
			)
			// Stroke color and style are set back before the outline is drawn over the fill.
			fillPaint.color = strokeColor
			fillPaint.style = PaintingStyle.Stroke
			drawPiePart(
				canvas,
				fillPaint,
				innerRadius,
				outerRadius,
				radians
			)
			textPaint.color = BaGuaManager.getWuXingTextColor(baGuaWuXing).toArgb()
			textPaint.textSize = getDpToPx(fontSize)
			drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, baGua)
			
			val baGuaWuXingSmall = BaGuaManager.getHouTianBaGuaWuXing(baGua)
			// save/restore keeps the ±13.5° turns local, so only the gapDegree rotation builds up.
			canvas.save()

			canvas.rotate(textRotate)
			// fontSize2 is 0.64 of the ring width; it stays set for the number label and is reset
			// at the top of the next pass.
			textPaint.textSize = getDpToPx(fontSize2)
			drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, baGuaWuXingSmall)
			canvas.restore()
			canvas.save()
			canvas.rotate(-textRotate)
			drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, BaGuaManager.getHouTianBaGuaNumber(baGua))
			canvas.restore()
			
			// Eight 45° steps bring the canvas back to its starting angle.
			canvas.rotate(gapDegree)
		}
	}
}
/**
 * It logs the queried angle and returns an empty string for every angle.
 */
private fun getSpecificLayerInfo(angle:Float):String{
	Log.d("getSpecificLayerInfo","BaGuaHouTianTextView $angle")
	
	return ""
}
