/*
 * Draws a ring of 28 sectors between innerRadius and outerRadius on a circular canvas filled with
 * fillColor. Each sector is filled with a colour from BaGuaManager for its element, outlined in
 * strokeColor and labelled with its name. The canvas origin is moved to the centre and rotated
 * once. After each sector it is rotated again, so the rotations add up and each sector is drawn at
 * the current rotation. The layer name is registered with the view model once.
 */
package com.landalia.fengshuicompass.composeviews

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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.min

private const val layerName = "二十八星宿"
@Composable
fun Star28View(outerRadius: Float, innerRadius: Float,
               strokeColor: Color , fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val model = viewModel<FengShuiCompassViewModel>()
    val size = 2.0f*outerRadius
    // Label size is capped at 80% of the ring's width.
    val fontSize = (outerRadius - innerRadius)*0.8f
    var currentStarAngle = 0f
    var thetaDegree = 0f
    var theta = 0.0
    val paint = Paint().apply {
        color = strokeColor
        strokeWidth = 3.0f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = fontSize.getDpToPx()
        color = strokeColor.toArgb()
    }
    // The Unit key runs this once per entry into composition, so the layer is not re-added on
    // recomposition.
    LaunchedEffect(Unit) {
        model.addLayerInfo(layerName)
    }
    Canvas(modifier = Modifier
        .size(size.dp, size.dp)
        .clip(CircleShape)
        .background(fillColor)) {
        drawIntoCanvas { canvas ->
            canvas.translate(center.x,center.y)
            canvas.rotate(120f)
            for(i in 0..27) {
                var xingShuName = BaGuaManager.getXingShu28Name(i)
                val xingShuWuXing = BaGuaManager.getXingShu28WuXing(i)
                val xingShuColor = BaGuaManager.getWuXingColor(xingShuWuXing)
                currentStarAngle = BaGuaManager.getXingShu28Degree(i).toFloat()
                // Degree values below 3 drop the name's first character, giving a shorter label
                // for a narrow sector.
                if(currentStarAngle < 3f) {
                    xingShuName = xingShuName.substring(1)
                }
                // 360 / 365.25
                thetaDegree = currentStarAngle*0.9856263f
                // Theta in radians is the sector's angular width, used by both drawing helpers.
                theta = Math.toRadians(thetaDegree.toDouble())
                // The one Paint is reused: it fills first, then strokes, so the outline sits on
                // top of the fill.
                paint.style = PaintingStyle.Fill
                paint.color = xingShuColor
                fillPieArcPart(canvas,paint,innerRadius,outerRadius,theta)
                paint.style = PaintingStyle.Stroke
                paint.color = strokeColor
                drawPiePart(canvas,paint,innerRadius,outerRadius,theta)
                // Arc length at mid-radius times 0.8, capped by fontSize; e.g. outer 150, inner
                // 130, theta 0.2 gives 140*0.2*0.8=22.4, so the cap 16 wins.
                val textSize = min(((outerRadius+innerRadius)*theta/2.0f*0.8f).toFloat(), fontSize)
                textPaint.color = BaGuaManager.getWuXingTextColor(xingShuWuXing).toArgb()
                textPaint.textSize = textSize.getDpToPx()
                drawTextHorizontal(canvas,textPaint,innerRadius,outerRadius,xingShuName)
                // Skipped on the last index, since getXingShu28Degree(i+1) would ask for index 28.
                if(i < 27) {
                    canvas.rotate(-((currentStarAngle + BaGuaManager.getXingShu28Degree(i+1))/2*0.9856263f).toFloat())
                }
            }
        }
    }
}
