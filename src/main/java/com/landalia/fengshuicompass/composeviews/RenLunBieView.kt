/*
 * Draws a ring of 24 equal sectors between innerRadius and outerRadius, one per mountain in
 * BaGuaManager.moutain24. Each sector is labelled with that mountain's
 * LiQiLuoPanManager.getRenLunBie value. The canvas origin is moved to the circle's center, and the
 * canvas is rotated 15° after each sector, so every sector and label is drawn in the same local
 * position. Entering composition also registers layerName with the shared view model.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.requiredSize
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
import com.landalia.fengshuicompass.models.LiQiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "人伦别"
@Composable
fun RenLunBieView(
    outerRadius: Float,
    innerRadius: Float, strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
){
    val sharedViewModel: FengShuiCompassViewModel = viewModel()
    // 360/24 gives 15° per sector. eachPieAngle is the same angle in radians, about 0.2618.
    val segmentDegrees = 360f / 24
    val eachPieAngle:Double = Math.toRadians(segmentDegrees.toDouble())
    // This stroke paint outlines the sectors. It is not used for text.
    val textPaint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textSize = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text height is 60% of the ring width. The radii are treated as dp, matching the dp-sized
        // canvas.
        textSize = getDpToPx((outerRadius - innerRadius)*0.6f)
        color = strokeColor.toArgb()
    }
    // Keyed on Unit, so the layer is registered once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        sharedViewModel.addLayerInfo(layerName)
    }
    Canvas(modifier = Modifier
        .requiredSize((outerRadius * 2).dp)
        .clip(CircleShape)
        .background(fillColor)
    ){
        drawContext.canvas.apply {
            translate(center.x,center.y)
            // One sector per mountain, rotating the canvas after each
            BaGuaManager.moutain24.forEach {
                drawPiePart(this, textPaint, innerRadius, outerRadius, eachPieAngle)
                val renlunbie = LiQiLuoPanManager.getRenLunBie(it)
                var color = getTextColor(it)
                // With a white stroke, black labels take the stroke color instead, while red
                // labels stay red.
                if(color == Color.Black && strokeColor == Color.White) color = strokeColor
                // One TextPaint is shared by all sectors, so its color must be reset before every
                // label.
                textSize.color = color.toArgb()
                drawTextHorizontal(this, textSize, innerRadius, outerRadius,renlunbie)
                // Twenty-four rotations of 15° add up to 360°, which returns the canvas to its
                // starting orientation.
                rotate(segmentDegrees)
            }
        }
    }
}
/**
 * Red for mountains whose yin-yang value is "阳", black for any other value.
 */
private fun getTextColor(name: String): Color{
    if(BaGuaManager.get24MountainYinYang(name) == "阳"){
        return Color.Red
    }
    return Color.Black
}
