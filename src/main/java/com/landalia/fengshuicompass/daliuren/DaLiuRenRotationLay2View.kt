/*
 * Draws a rotatable ring of pieCount sectors between lay2InnerRadius and lay2OutRadius. Each
 * sector gets an outline, a ground-plate branch label, the first character of its month-general
 * label and a pair of yin-yang/five-element strings. The canvas is moved to the centre once, and
 * each sector is drawn at angle zero before the canvas turns by thetaDegree, so sector i ends up
 * at i·thetaDegree. The three private helpers share one TextPaint and set its size and colour
 * themselves, so their call order does not carry text style from one to the next.
 */
package com.landalia.fengshuicompass.daliuren

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation

@Composable
fun DaLiuRenRotationLay2View(viewModel: DaLiuRenViewModel) {
    val isYang = viewModel.isYang
    val pieCount = viewModel.pieCount
    val diameter = viewModel.lay2PanSize
    val outerRadius = viewModel.lay2OutRadius
    val innerRadius = viewModel.lay2InnerRadius
    // This is the ring's width, not a distance from the centre; middleBase splits it in half. With
    // inner 200 and outer 300, radius is 100 and middleBase is 50.
    val radius = outerRadius - innerRadius
    val middleBase = radius / 2

    val thetaDegree = viewModel.thetaDegree
    // These are per-label angular offsets inside a sector. With thetaDegree 30, the month-general
    // label turns +10.5° and the branch-element pair turns −7.5°.
    val theta2Degree = thetaDegree * 0.7f / 2
    val theta3Degree = thetaDegree / 4

    // The font sizes scale with the ring width. With a width of 100 they are 25, 35 and 20, passed
    // through getDpToPx before drawing.
    val fontSize: Double = radius * 0.25
    val fontBigSize: Double = radius * 0.35
    val fontSmallSize: Double = radius * 0.20

    // Dragging adds each delta to the rotation. On release, adjustAngleForAlignment, given
    // pieCount, replaces it with an aligned angle, and the whole Canvas is rotated by the result.
    var rotation by remember { mutableStateOf(0f) }
    val bGColor = viewModel.backgroundColor
    val paint = Paint().apply {
        color = Color.Black
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textpaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(fontSize.toFloat())
        color = android.graphics.Color.BLACK
    }

    Canvas(modifier = Modifier
        .size(diameter.dp)
        .clip(CircleShape)
        .background(bGColor)
        .rotate(rotation)
        .oneFingerRotation({
            rotation += it
        }, {
            rotation = adjustAngleForAlignment(rotation, pieCount)
        })
    ) {
        val canvas = drawContext.canvas
        // After this, every radius below is measured from the circle's centre.
        canvas.translate(center.x, center.y)
        repeat(pieCount) { i ->
            //绘制扇形部分
            drawPiePart(
                canvas,
                paint,
                innerRadius,
                outerRadius,
                Math.toRadians(thetaDegree.toDouble())
            )

            // DaLiuRenManager is called with 1-based sector indices.
            val diPanZhi = DaLiuRenManager.getDiPan(i + 1)
            //绘制地盘天干
            drawTop(
                isYang,
                textpaint,
                viewModel,
                fontBigSize,
                innerRadius,
                middleBase,
                canvas,
                diPanZhi
            )
            val yueJiang = DaLiuRenManager.getYueJiang(diPanZhi)
            //绘制月将天神
            drawBottomLeft(
                theta2Degree,
                textpaint,
                fontSize,
                isYang,
                viewModel,
                outerRadius,
                middleBase,
                canvas,
                yueJiang
            )
            val tmpPair = DaLiuRenManager.getDiZhiYingYangWX(i + 1)
            //绘制地支阴阳五行
            drawBottomRight(
                theta3Degree,
                textpaint,
                fontSmallSize,
                isYang,
                viewModel,
                innerRadius,
                middleBase,
                outerRadius,
                canvas,
                tmpPair.first,
                tmpPair.second
            )

            //旋转画布，绘制下一个扇区
            canvas.rotate(thetaDegree)
        }
    }
}

private fun drawTop(
    isYang: Boolean,
    textpaint: TextPaint,
    viewModel: DaLiuRenViewModel,
    fontSize: Double,
    innerRadius: Float,
    middleBase: Float,
    canvas: Canvas,
    diPanZhi: String
) {
    // drawTop uses yingColor when isYang is true, the reverse of the pairing in the two bottom
    // helpers.
    if (isYang) {
        textpaint.color = viewModel.yingColor.toArgb()
    } else {
        textpaint.color = viewModel.yangColor.toArgb()
    }
    textpaint.textSize = getDpToPx(fontSize.toFloat())
    // The radii passed span the inner half of the ring, from innerRadius to innerRadius +
    // middleBase. drawTop does not rotate, so it needs no save/restore.
    drawTextHorizontal(
        canvas, textpaint, innerRadius, middleBase + innerRadius, diPanZhi
    )
}

/**
 * yueJiang must be non-empty, because first() throws on an empty string.
 */
private fun drawBottomLeft(
    theta2Degree: Float,
    textpaint: TextPaint,
    fontSize: Double,
    isYang: Boolean,
    viewModel: DaLiuRenViewModel,
    outerRadius: Float,
    middleBase: Float,
    canvas: Canvas,
    yueJiang: String
) {
    // Without save/restore, the theta2Degree turn would add to the loop's per-sector rotation and
    // shift every later sector.
    canvas.save()
    canvas.rotate(theta2Degree)

    // 只绘制首字
    val valueText = yueJiang.first().toString()
    textpaint.textSize = getDpToPx(fontSize.toFloat())
    if (isYang) {
        textpaint.color = viewModel.yangColor.toArgb()
    } else {
        textpaint.color = viewModel.yingColor.toArgb()
    }
    // The radii passed span the outer half of the ring, from outer − middleBase to outer.
    drawTextHorizontal(
        canvas,
        textpaint,
        outerRadius - middleBase,
        outerRadius,
        valueText
    )
    canvas.restore()
}

private fun drawBottomRight(
    theta3Degree: Float,
    textpaint: TextPaint,
    fontSmallSize: Double,
    isYang: Boolean,
    viewModel: DaLiuRenViewModel,
    innerRadius: Float,
    middleBase: Float,
    outerRadius: Float,
    canvas: Canvas,
    str1: String,
    str2: String
) {
    canvas.save()
    // The rotation is negative, so this pair sits on the opposite side of the sector's axis from
    // the month-general label.
    canvas.rotate(-theta3Degree)
    textpaint.textSize = getDpToPx(fontSmallSize.toFloat())
    if (isYang) textpaint.color = viewModel.yangColor.toArgb() else textpaint.color =
        viewModel.yingColor.toArgb()
    // str1 spans 3/4 to 3/4 of the ring width measured outward from inner, and str2 spans 3/4 of
    // the width to the outer edge. With inner 200, outer 300 and middleBase 50, that gives 250–275
    // and 275–300.
    drawTextHorizontal(
        canvas, textpaint, innerRadius + middleBase, innerRadius + 1.5f * middleBase, str1
    )
    drawTextHorizontal(
        canvas,
        textpaint,
        outerRadius - middleBase / 2,
        outerRadius,
        str2
    )
    canvas.restore()
}
