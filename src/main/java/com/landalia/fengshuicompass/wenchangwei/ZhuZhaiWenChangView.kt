/*
 * Draws a circular ring for the house wen chang layer and writes the tag only in the direction
 * that matches WenChangWeiManager's stored house direction. The canvas origin is moved to the
 * centre. For each of BaGuaManager.directions, drawPiePart is called at the same angle and the
 * canvas is then rotated 45°, so the Nth direction is drawn N×45° further round. On first
 * composition the layer name is registered with FengShuiCompassViewModel.
 */
package com.landalia.fengshuicompass.wenchangwei

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private val layerName = "住宅文昌位"

@Composable
fun ZhuZhaiWenChangView(
    outerRadius: Dp, innerRadius: Dp,
    strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val compassViewModel: FengShuiCompassViewModel = viewModel()
    val zhuZhaiWenChangCode = compassViewModel.zhuZhaiWenChang
    val diameter = outerRadius * 2
    val thetaDegree = 360f / 8 //每格度数
    val theta = Math.toRadians(thetaDegree.toDouble())
    val paint = Paint()
    paint.color = strokeColor
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    paint.strokeCap = StrokeCap.Round
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = android.graphics.Paint.Align.CENTER
    textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE
    // The text size is 70% of the ring width in dp, then converted to px. For example, outer 150dp
    // and inner 120dp give (150−120)×0.7 = 21dp.
    val textPaintTextSize = ((outerRadius - innerRadius) * 0.7f).value
    textPaint.textSize = getDpToPx(textPaintTextSize)
    textPaint.color = strokeColor.toArgb()

    // Keying on Unit runs this once per entry into composition, so recompositions do not add the
    // layer name again.
    LaunchedEffect(key1 = Unit, block = {
        compassViewModel.addLayerInfo(layerName)
    })

    Canvas(modifier = Modifier
        .size(diameter)
        .clip(CircleShape)
        .background(fillColor)
    ){
        val canvas = drawContext.canvas
        // Moving the origin to the centre makes each later rotate turn about the circle's centre.
        canvas.translate(center.x, center.y)
        BaGuaManager.directions.forEach {
            drawPiePart(canvas, paint, innerRadius.value, outerRadius.value, theta)
            val text = WenChangWeiManager.getZhuZhaiWenChang(it)
            // Directions that do not match get no text, only the drawPiePart outline.
            if (text.isNotEmpty())
                drawTextHorizontal(canvas, textPaint, innerRadius.value, outerRadius.value, text)
            // The rotation accumulates across iterations, so eight directions add up to a full
            // 360° turn.
            canvas.rotate(thetaDegree)
        }
    }
}
