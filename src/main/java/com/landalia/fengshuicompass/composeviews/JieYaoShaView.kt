/*
 * Draws a ring of 24 equal sectors between innerRadius and outerRadius inside a circular, filled
 * canvas, labelling each sector with text looked up in BaGuaManager.jieYaoShaDict by its name from
 * BaGuaManager.moutain24. The canvas origin is moved to the centre, and after each sector the
 * canvas is rotated, so every sector is drawn at the same local position. The layer name is
 * registered with the view model once.
 */
package com.landalia.fengshuicompass.composeviews

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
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
import androidx.compose.foundation.shape.CircleShape
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "劫腰煞"
@Composable
fun JieYaoShaView(outerRadius: Float, innerRadius: Float, strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor){
    val fswViewModel = viewModel<FengShuiCompassViewModel>()
    //外部尺寸
    val areaWidth = outerRadius * 2
    val areaHeight = areaWidth
    // 360 / 24 gives 15 degrees per sector; sectionRadian holds the same angle in radians for
    // drawPiePart.
    val sectionAngle = 360f / 24
    val sectionRadian = Math.toRadians(sectionAngle.toDouble())
    //paint
    val paint0 = Paint().also {
        it.color = strokeColor
        it.strokeWidth = 3f
        it.isAntiAlias = true
        it.style = PaintingStyle.Stroke
        it.strokeCap = StrokeCap.Round
    }
    val paint1 = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).also {
        it.textAlign = android.graphics.Paint.Align.CENTER
        it.style = android.graphics.Paint.Style.FILL_AND_STROKE
        // The text takes 70% of the ring thickness, converted by getDpToPx; for example, outer 100
        // and inner 80 give 14 before conversion.
        it.textSize = getDpToPx((outerRadius-innerRadius) * 0.7f)
        it.color = strokeColor.toArgb()
    }
    // Keyed on Unit, so addLayerInfo runs on the first composition only, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        fswViewModel.addLayerInfo(layerName)
    }
    Canvas(
        modifier = Modifier
            .size(Dp(areaWidth), Dp(areaHeight))
            .clip(CircleShape)
            .background(fillColor),
        onDraw = {
            val canvas = drawContext.canvas
            canvas.translate(center.x, center.y)
            val moutain24 = BaGuaManager.moutain24
            val jieYaoShaDict = BaGuaManager.jieYaoShaDict
            moutain24.forEach { mountainName ->
                drawPiePart(canvas, paint0, innerRadius, outerRadius, sectionRadian)
                // The !! throws if a name in moutain24 has no entry in jieYaoShaDict.
                val threeAnglesInText = jieYaoShaDict[mountainName]!!
                drawTextHorizontal(canvas, paint1, innerRadius, outerRadius, threeAnglesInText)
                // Rotations build up around the translated centre, so after n steps the canvas has
                // turned n × 15 degrees.
                canvas.rotate(sectionAngle)
            }
        },
    )
}
