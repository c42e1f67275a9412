/*
 * Draws a compass ring of 64 hexagrams, each split into six yao cells, and marks cells with red or
 * green dots from a per-hexagram code string supplied by BaGuaManager. It registers its layer name
 * with the shared view model once, derives angles and dot size from the two radii, then draws on a
 * canvas translated to its centre. Every cell is placed by cumulative canvas rotation, so the
 * order of rotations and each save/restore pair decide where cells land.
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
import androidx.compose.ui.geometry.Offset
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

private const val layerName = "六十四卦之抽爻换象"

@Composable
fun Gua64YaoJiXiongView(outerRadius: Float, innerRadius: Float, strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // Keyed on Unit, so the layer name is added once when the view enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }

    val gap = 2f

    val width = outerRadius - innerRadius
    val centerR = (outerRadius + innerRadius) / 2
    val diameter = 2f * outerRadius
    // Each hexagram spans 360/64 = 5.625 degrees, and each yao is a sixth of that, 0.9375 degrees;
    // it is kept in radians for arc length and in degrees for rotation.
    val theta64 = 360f / 64
    val thetaRadian = Math.toRadians(theta64.toDouble()) / 6//弧度
    val theta = theta64 / 6//角度
    // Dot radius: fits both the arc length of one yao and the ring width, minus the gap
    var dotRadius = (min(thetaRadian.toFloat() * centerR, width) - gap) / 2
    // With outerRadius 200 and innerRadius 180, the arc 0.0164 × 190 ≈ 3.1 is below the width 20,
    // so the radius is (3.1 − 2) / 2 ≈ 0.55 before this pixel conversion.
    dotRadius = getDpToPx(dotRadius)
    val paint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(0.7f * width)
        color = strokeColor.toArgb()

    }
    Canvas(
        Modifier
            .size(diameter.dp, diameter.dp)
            .clip(CircleShape)
            .background(fillColor),
    ) {
        drawIntoCanvas { canvas ->
            canvas.translate(center.x, center.y)

            fun drawYaoJiXiong(index: Int) {
                val gua = BaGuaManager.getGua64YaoJiXiang(index)
                canvas.save()
                // Starting 2.5 yao ahead and stepping −theta six times centres the six cells on
                // the hexagram's direction.
                canvas.rotate(2.5f * theta)
                val center = Offset(0f, getDpToPx(centerR))
                // Each character is one yao: "d" adds a red dot at the cell centre, "h" a green
                // one, and any other character leaves the cell outlined only.
                for (c in gua) {
                    //绘制扇形
                    paint.color = strokeColor
                    paint.style = PaintingStyle.Stroke
                    drawPiePart(canvas, paint, innerRadius, outerRadius, thetaRadian)
                    val text = c.toString()
                    if (text == "d") {
                        paint.color = Color.Red
                        paint.style = PaintingStyle.Fill
                        drawDot(canvas, center, dotRadius, paint)
                    } else if (text == "h") {
                        canvas.save()
                        paint.color = Color.Green
                        paint.style = PaintingStyle.Fill
                        // Half a yao back puts the green dot midway between this cell's centre and
                        // the next one's.
                        canvas.rotate(-theta / 2)
                        drawDot(canvas, center, dotRadius, paint)
                        canvas.restore()
                    }
                    canvas.rotate(-theta)
                }
                // Undoing the per-yao rotations lets the caller's step be measured from the
                // hexagram's own direction.
                canvas.restore()
            }
            canvas.save()
            theta64.let {
                // Half a hexagram off 180 degrees, so hexagrams 0 and 32 sit on either side of
                // that point.
                canvas.rotate(180 - it / 2)
            }
            for (i in 0..31) {
                drawYaoJiXiong(i)
                canvas.rotate(-theta64)
            }
            // The translate came before the save, so this keeps the centring but drops all
            // rotation; the second half then steps the opposite way, meeting hexagram 31 near 0
            // degrees.
            canvas.restore()
            theta64.let {
                canvas.rotate(180 + it / 2)
            }
            for (i in 32..63) {
                drawYaoJiXiong(i)
                canvas.rotate(theta64)
            }
        }
    }
}
