/*
 * Draws one ring of a compass dial on a Compose canvas. The ring has sectors between two radii,
 * and each sector gets a large name label and a smaller offset label from a per-type lookup. Text
 * size comes from the ring width and the arc length of one 15° sector. The canvas is turned half a
 * sector for RenPan and TianPan, then rotated one sector per unit. Label colours come from
 * getTextColor, and on first composition the ring registers a layer name from getMountLayerName
 * with the shared view model.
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
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.PI

/**
 * Layer names handed to addLayerInfo: SanYuan uses one name for every type, while SanHe has one
 * name per type.
 */
private const val name_yuan = "24山三元盘"
private const val name_ren_he = "24山人盘三合盘"
private const val name_tian_he = "24山天盘三合盘"
private const val name_di_he = "24山地盘三合盘"
@Composable
fun Mountain24View(outerRadius: Float, innerRadius: Float,
                   type: Mountain24Type,
                   school: Mountain24School,
                   strokeColor: Color, fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor) {
    val model: FengShuiCompassViewModel = viewModel()
    val ringWidth = outerRadius - innerRadius
    val size = outerRadius * 2
    val deg = 360f / 24
    val thetaDegree: Float = 360f / 24
    val thetaRadians = Math.toRadians(thetaDegree.toDouble())
    // Offset angle for the small label, 28% of a 15° sector, which is 4.2°.
    val smallThetaDegree: Float = thetaDegree * 0.28f
    var textSize =  ringWidth * 0.7f
    var smallTextSize = textSize * 0.8f
    // arc length of one 15 degree sector at the middle of the ring
    val arcLength = (outerRadius + innerRadius) * 0.5 * (PI * 15 / 180)
    // A narrow sector limits the text size. For example, outer 100 and inner 40 give width 60 and
    // arc ≈ 70 × 0.2618 ≈ 18.3, which is below 66, so textSize ≈ 9.2 and small ≈ 5.5. Outer 200
    // and inner 160 give arc ≈ 47.1, which is not below 44, so textSize = 28.
    if (arcLength < ringWidth * 1.1) {
        textSize = (arcLength * 0.5).toFloat()
        smallTextSize = textSize * 0.6f
    } else {
        textSize = (ringWidth * 0.7).toFloat()
        smallTextSize = textSize * 0.6f
    }
    val paint = Paint()
    paint.color = strokeColor
    paint.strokeCap = StrokeCap.Round
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke

    val textPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = android.graphics.Paint.Align.CENTER
    textPaint.style = android.graphics.Paint.Style.FILL_AND_STROKE
    textPaint.textSize = getDpToPx(textSize)
    textPaint.color = strokeColor.toArgb()
    // Keyed on Unit, so the layer is added once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        model.addLayerInfo(getMountLayerName(school, type))
    }
    Canvas(modifier = Modifier
        .size(size.dp)
        .clip(CircleShape)
        .background(fillColor)) {
        val canvas = drawContext.canvas
        // Moves the origin to the dial centre so every later rotate pivots there and each sector
        // is drawn at the same local position.
        canvas.translate(center.x, center.y)
        // RenPan is turned back by 7.5° and TianPan forward by 7.5°, while DiPan stays unrotated.
        when (type) {
            Mountain24Type.RenPan -> {
                canvas.rotate(-deg * 0.5f)
            }
            Mountain24Type.TianPan -> {
                canvas.rotate(deg * 0.5f)
            }
            else -> {

            }
        }
        for (unit in BaGuaManager.moutain24) {
            drawPiePart(canvas, paint, innerRadius, outerRadius, thetaRadians)
            var textColor = getTextColor(type, school, unit)
            // On a white stroke, black labels switch to the stroke colour so they stay visible,
            // while red labels keep their colour.
            if (textColor == Color.Black.toArgb()
                && strokeColor == Color.White) {
                textColor = strokeColor.toArgb()
            }
            textPaint.color = textColor
            textPaint.textSize = getDpToPx(textSize)
            drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, unit, -getDpToPx(textSize)* 0.5f)
            val wuXing = when (type) {
                Mountain24Type.RenPan -> {
                    BaGuaManager.get24MountainWuXingRenPan(unit)
                }
                Mountain24Type.TianPan -> {
                    Mount24Manager.getWuXingOfTianPan(unit)
                }
                Mountain24Type.DiPan -> {
                    Mount24Manager.getWuXingOfDiPan(unit)
                }
            }
           // Turns back by 4.2° so the small label sits beside the name, and the rotate after it
           // restores the sector's angle before advancing.
           canvas.rotate(-smallThetaDegree)

            textPaint.textSize = getDpToPx(smallTextSize)
            drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, wuXing)
            canvas.rotate(smallThetaDegree)

            // Advances the canvas by one 15° sector for the next unit.
            canvas.rotate(thetaDegree)
        }
    }
}

/**
 * RenPan labels are always black. For other types, a yin-yang value of "阳" gives red and anything
 * else gives black, read from the SanHe table or the SanYuan table depending on the school.
 */
private fun getTextColor(type: Mountain24Type,
                  school: Mountain24School, mountName: String): Int {
    if (type == Mountain24Type.RenPan) {
        return Color.Black.toArgb()
    }
    val yinYangSanHe = if (school == Mountain24School.SanHe) {
        BaGuaManager.get24MountainYinYang(mountName)
    } else {
        BaGuaManager.get24MountainYinYangSanYuan(mountName)
    }
    return if (yinYangSanHe == "阳") Color.Red.toArgb()
    else
        Color.Black.toArgb()
}

/**
 * SanYuan returns a single name whatever the type, while SanHe picks one name for each of the
 * three types.
 */
private fun getMountLayerName(school: Mountain24School, type: Mountain24Type): String {
    return if (school == Mountain24School.SanYuan) {
        name_yuan
    } else {
        when (type) {
            Mountain24Type.DiPan -> {
                name_di_he
            }
            Mountain24Type.RenPan -> {
                name_ren_he
            }
            Mountain24Type.TianPan -> {
                name_tian_he
            }
        }
    }
}
