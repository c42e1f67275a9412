/*
 * Draws a ring of 24 equal 15-degree sectors between innerRadius and outerRadius on a clipped,
 * filled circular Canvas, and labels each sector with the solar-term name from
 * BaGuaManager.getJieQi in a colour chosen by its season. The canvas origin is moved to the centre
 * and given a starting rotation picked by the JieQiType. After each sector is drawn the canvas
 * turns by one sector, so drawPiePart and drawTextHorizontal always draw at the same local angle.
 * The layer name is registered once with the shared view model.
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
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private val layerName = "二十四节气"

@Composable
fun JieQi24View(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    type: JieQiType,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    val size = outerRadius * 2
    // 360 / 24 = 15 degrees per sector; theta holds the same angle in radians for drawPiePart.
    val thetaDegree = 360.0f / 24
    val theta = Math.toRadians(thetaDegree.toDouble())
    val paint = Paint().also {
        it.color = strokeColor
        it.strokeWidth = 3.0f
        it.isAntiAlias = true
        it.style = PaintingStyle.Stroke
        it.strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).also {
        it.textAlign = android.graphics.Paint.Align.CENTER
        it.style = android.graphics.Paint.Style.FILL_AND_STROKE
        // Text size is 70% of the ring width, passed through getDpToPx; for example, radii 150 and
        // 120 give 21.
        it.textSize = getDpToPx((outerRadius - innerRadius) * 0.7f)
        it.color = strokeColor.toArgb()
    }
    // Keyed on Unit, so the layer name is added once when the view enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.addLayerInfo(layerName)
    }
    Canvas(
        modifier = Modifier
            .size(size.dp, size.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = drawContext.canvas
        // All later rotations turn about the centre because the origin is moved here first.
        canvas.translate(center.x, center.y)
        // Starting angle of the first solar term depends on the compass type
        when (type) {
            JieQiType.TaiYangDaoShanPan -> canvas.rotate(52.5f)
            JieQiType.TaiYingDaoShanPan -> canvas.rotate(-7.5f)
            JieQiType.liQiLuoPan -> canvas.rotate(-15.0f)
        }
        for (i in 0 until 24) {
            drawPiePart(canvas, paint, innerRadius, outerRadius, theta)
            val jieqi = BaGuaManager.getJieQi(i)
            textPaint.color = jieqi
                .getTextColor(strokeColor)
                .toArgb()
            drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, jieqi)
            when (type) {
                // TaiYangDaoShanPan steps by -15 degrees while the other types step by +15, so
                // term i sits at start ∓ 15·i; for example, term 2 of TaiYangDaoShanPan sits at
                // 52.5 − 30 = 22.5 degrees.
                JieQiType.TaiYangDaoShanPan -> canvas.rotate(-thetaDegree)
                JieQiType.TaiYingDaoShanPan -> canvas.rotate(thetaDegree)
                JieQiType.liQiLuoPan -> canvas.rotate(thetaDegree)
            }
        }
    }
}

// Text colour is chosen by the season the solar term belongs to
private fun String.getTextColor(strokeColor: Color): Color {
    // Any season string not matched falls back to black; spring and winter change colour only when
    // strokeColor equals Color.White exactly.
    return when (BaGuaManager.getSeasonOfJieQi(this)) {
        "春" -> if (strokeColor == Color.White) Color.Green else Color.Blue
        "夏" -> Color.Red
        "秋" -> Color.Green
        "冬" -> if (strokeColor == Color.White) strokeColor else Color.Black
        else -> Color.Black
    }
}
