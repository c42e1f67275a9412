/*
 * Draws a rotatable ring of sectors, one for each entry of DaLiuRenManager.di2YueJiang, each
 * labelled with its name and two smaller characters from getYueJiangBy. The canvas is moved to the
 * centre and turned by deltaDegree after each sector, so the loop lays the sectors round the
 * circle, while drawText adds and removes its own tilt for the side labels. A one-finger drag
 * changes the remembered rotation state, which the rotate modifier applies. Releasing the finger
 * passes that angle and pieCount to adjustAngleForAlignment and stores the result.
 */
package com.landalia.fengshuicompass.daliuren

import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
fun DaLiuRenYueJiangView(viewModel: DaLiuRenShiPanViewModel) {


    val pieCount = viewModel.pieCount
    val panSize = viewModel.yueJiangPanSize
    val lay1OutRadius = viewModel.yueJiangPanOutRadius
    val lay1InnerRadius = viewModel.yueJiangPanInnerRadius
    val lay1RingWidth = lay1OutRadius - lay1InnerRadius

    val deltaDegree = viewModel.deltaDegree
    // Side labels sit a third of a sector away from the sector's centre line, so with 30° sectors
    // they fall 10° either side.
    val lay1Text0TurnDegree = deltaDegree / 3.0f
    // Font sizes scale with the ring width, so a width of 100 gives 60 for the side characters and
    // 70 for the name.
    val lay1Text0Size = lay1RingWidth * 0.6f
    val lay1Text1Size = lay1RingWidth * 0.7f

    //圆盘旋转角度
    val degree = remember {
        mutableStateOf(0.0f)
    }

    val backgroundColor = viewModel.backgroundColor

    val borderColor = Color.Black
    val textColor = Color.Black

    //笔刷样式
    val borderPaint = Paint().apply {
        color = borderColor
        strokeWidth = 3.0f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(lay1Text0Size)
        color = textColor.toArgb()
    }

    // save and restore keep this label's rotation from adding to the per-sector rotation the loop
    // relies on. Size and colour are set on the shared textPaint on each call, because the three
    // labels differ.
    fun drawText(canvas: Canvas, text: String, size: Float, color: Color, degree: Float) {
        canvas.save()
        canvas.rotate(degree)
        textPaint.textSize = getDpToPx(size)
        textPaint.color = color.toArgb()
        drawTextHorizontal(canvas, textPaint, lay1InnerRadius, lay1OutRadius, text)
        canvas.restore()
    }

    Canvas(
        modifier = Modifier
        .size(panSize.dp, panSize.dp)
        .clip(CircleShape)
        .background(backgroundColor)
        .rotate(degree.value)
        .oneFingerRotation(
            onRotateChange = { deltaRotation ->
                degree.value += deltaRotation
            },
            onRotateFinish = {
                degree.value = adjustAngleForAlignment(degree.value, pieCount)
            }
        ))
    {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y) //这句话很重要，告诉你的位移  canvas.rotate是和translate叠加的
        // The sector width in radians is handed to drawPiePart for every sector.
        val radian = Math.toRadians(deltaDegree.toDouble()) //扇形边界

        DaLiuRenManager.di2YueJiang.forEach { name ->

            //绘制扇形
            drawPiePart(canvas, borderPaint, lay1InnerRadius, lay1OutRadius, radian)

            //绘制文字
            val color = DaLiuRenManager.getYueJiangColorBy(name)

            drawText(canvas, name, lay1Text1Size, color, 0.0f)
            // The first and last elements of this value become the two side labels, placed at plus
            // and minus the side offset.
            val di = DaLiuRenManager.getYueJiangBy(name)
            drawText(canvas, di.first().toString(), lay1Text0Size, color, lay1Text0TurnDegree)
            drawText(canvas, di.last().toString(), lay1Text0Size, color, -lay1Text0TurnDegree)
            // There is no matching restore, so the turns accumulate and each iteration starts one
            // sector further round.
            canvas.rotate(deltaDegree)
        }
    }
}
