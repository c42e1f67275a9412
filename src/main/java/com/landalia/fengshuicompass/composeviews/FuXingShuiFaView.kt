/*
 * Draws a ring of 24 equal sectors between innerRadius and outerRadius and labels each one with
 * the star that the view model's mount2star_fx map gives for the matching entry of
 * BaGuaManager.moutain24. Each label is red when Star9Manager.getJiXiong returns "吉" and white
 * otherwise. The view registers its layer name with the view model once when it enters
 * composition. A shared canvas rotation steps through the sectors in list order.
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.Star9Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val name_diMuFanGua = "辅星翻卦水法"

@Composable
fun FuXingShuiFaView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val model = viewModel<FengShuiCompassViewModel>()
    val width = outerRadius - innerRadius
    val diameterDp = outerRadius * 2f
    var textSize = width * 0.7f

    val thetaDegree = 360f / 24f
    val thetaRadian = Math.toRadians(thetaDegree.toDouble())
    val centerLength = (outerRadius + innerRadius) * 0.5
    // Arc length at the ring's middle radius for one 15° sector (π/12). For example, outer 200 and
    // inner 160 give centerLength 180 and arcLength ≈ 47.1.
    val arcLength = centerLength * (Math.PI / 12)

    // Narrow sectors shrink the text to half the arc length. In the example, 47.1 is not below 44
    // (width 40 × 1.1), so the size is 28. Outer 100 and inner 60 give an arc of ≈ 20.9, so the
    // size is ≈ 10.5.
    textSize = if (arcLength < width * 1.1) {
        (arcLength * 0.5).toFloat()
    } else {
        (width * 0.7).toFloat()
    }

    val paint = Paint().apply {
        color = strokeColor
        strokeCap = StrokeCap.Round
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    
    // Paint for the labels
    val textPaint = android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = textSize.dpToPx
        color = strokeColor.toArgb()
    }

    // The Unit key runs this only once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        model.addLayerInfo(name_diMuFanGua)
    }

    Canvas(
        modifier = Modifier
            .size(diameterDp.dp, diameterDp.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)
        // The half-sector offset of 7.5° sets where each sector's boundaries fall relative to the
        // canvas axes.
        canvas.rotate(7.5f)

        val mount2star_fx = model.mount2star_fx
        // Nothing beyond the background is drawn until the map holds exactly 24 entries.
        if (mount2star_fx.size != 24) return@Canvas
        
        for (s in BaGuaManager.moutain24) {
            // Draw arc pie part
            drawPiePart(
                canvas,
                paint,
                innerRadius,
                outerRadius,
                thetaRadian
            )

            // Throws if a name from moutain24 is absent from the map, even when the map has 24
            // entries.
            val s1 = mount2star_fx[s]!!
            
            // Draw text
            textPaint.color = if (Star9Manager.getJiXiong(s1) == "吉") Color.Red.toArgb() else Color.White.toArgb()
            textPaint.textSize = textSize.dpToPx
            
            drawTextHorizontal(
                canvas,
                textPaint,
                innerRadius,
                outerRadius,
                s1,
                0f
            )
            
            // Rotations accumulate without a restore, so each pass draws in the next sector. After
            // 24 passes the net turn is 360°.
            canvas.rotate(thetaDegree)
        }
    }
}
