/*
 * Draws one ring of a compass dial on a Compose canvas, covering the band between innerRadius and
 * outerRadius, split into 24 equal slices. The canvas is moved to its centre. Each entry of
 * BaGuaManager.moutain24 then gets a slice outline, plus a label when
 * BaGuaManager.getBaShaHuanQuan returns a non-empty one, and the canvas turns by one slice. The
 * layer name is registered once with the shared FengShuiCompassViewModel.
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
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.min

private const val layerName = "八煞黄泉"
@Composable
fun BaShaHuanQuanView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor,
) {
    val compassViewModel = viewModel<FengShuiCompassViewModel>()
    val diameter = outerRadius * 2
    val circleSlicePart = 24                                    // 分割圆份数
    val circleSliceAngleDegree = 360f / circleSlicePart         // 分割圆每一份的角度
    // The arc also caps the font size below, which takes the smaller of 70% of the ring width and
    // the slice arc at outerRadius divided by 2.5; with outerRadius 150 and innerRadius 120 that
    // is min(21, about 15.7), so 15.7.
    val circleSliceAngleArc = Math.toRadians(circleSliceAngleDegree.toDouble())  // 分割圆每一份的弧度

    // 1. 自适应字体大小
    val fitTextSize = min((outerRadius - innerRadius) * 0.7f, (outerRadius * circleSliceAngleArc / 2.5).toFloat())

    //2. 分割圆线
    val paint = Paint()
    paint.color = strokeColor
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    paint.strokeCap = StrokeCap.Round

    //3. 中心字
    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = android.graphics.Paint.Align.CENTER
    textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE

    textPaint.textSize = fitTextSize.dpToPx
    textPaint.color = strokeColor.toArgb()

    // Keyed on Unit, so the layer is added once on entering composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        compassViewModel.addLayerInfo(
            layerName
        )
    }

    Canvas(
        modifier = Modifier
            .size(diameter.dp, diameter.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        // Translating to the centre makes the later rotations turn about the dial's centre.
        val canvas = drawContext.canvas.apply {
            translate(center.x, center.y)
        }

        // 绘制方位
        val directionArray = BaGuaManager.moutain24
        directionArray.forEach { direction ->

            drawPiePart(canvas, paint, innerRadius, outerRadius, circleSliceAngleArc)

            val earthDirection = BaGuaManager.getBaShaHuanQuan(direction)
            if (earthDirection.isNotEmpty()) {
                drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, earthDirection)
            }

            // Rotations add up, so each helper call draws at the same local position while the
            // next entry lands one 15-degree slice further on.
            canvas.rotate(circleSliceAngleDegree)
        }

    }
}
