/*
 * Draws a circular orange ring that the user turns with one finger, split into sectors and
 * labelled with the twelve earthly branches. The rotation state drives Modifier.rotate on the
 * whole Canvas, so onDraw always works in unrotated coordinates around the center. Drag deltas are
 * added to that state, and when the drag ends snapToFit replaces the angle with what
 * adjustAngleForAlignment returns. Radii, sector count and label text come from XiaoLiuRenManager.
 */
package com.landalia.fengshuicompass.xiaoliuren

import android.graphics.Color as AndroidColor
import android.graphics.Paint.ANTI_ALIAS_FLAG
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.unit.dp

import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

import kotlin.math.PI

@Composable
fun XiaoLiuRenLay5View() {
    val layer5_size = XiaoLiuRenManager.layer5_size
    val layer5_outer_radius = XiaoLiuRenManager.layer5_outer_radius
    val layer5_inner_radius = XiaoLiuRenManager.layer5_inner_radius
    // Angle in degrees passed to Modifier.rotate. It starts at 0 and is the only state that the
    // drag and snap lambdas share.
    val rotation = remember { mutableStateOf(0f) }
    val orange500 = MaterialColor.orange500
    val black = Color.Black
    val sectorCount = XiaoLiuRenManager.sectorCount

    // 計算每個扇區的角度 (弧度)
    val sectorAngle = 2 * PI / sectorCount // 每扇區的角度大小，單位為弧度
    // With 6 sectors this gives 12 label slots. Each slot spans drawAngle, which is π/6 (30°) or
    // half a sector.
    val pieceCount = sectorCount * 2 // 每扇區兩部分，方便繪文字
    val drawAngle = sectorAngle / 2
    val paint = Paint().apply {
        color = black
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val textPaint = TextPaint(ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        // The label height is 40% of the ring width, converted with dpToPx. For example, radii 400
        // and 333.3 give 26.7 before conversion.
        textSize = ((layer5_outer_radius - layer5_inner_radius) * 0.4).toFloat().dpToPx
        color = AndroidColor.BLACK
    }

    // 圓形背景並依目前角度旋轉
    val customModifier =
        Modifier
            .size(layer5_size.dp)
            .clip(CircleShape)
            .background(orange500)
            .rotate(rotation.value)
    // Keyed on the state object, so the same lambda is reused across recompositions. Each drag
    // delta adds to the current angle.
    val adjustAngle = remember(rotation) {
        { delta: Float -> rotation.value += delta }
    }

    // 使用 onSnap 調整角度
    val snapToFit = remember(rotation, sectorCount) {
        {
            // On release, the angle becomes whatever adjustAngleForAlignment returns for the
            // current angle and sectorCount. The rotate modifier then redraws the ring at that
            // angle.
            rotation.value = adjustAngleForAlignment(rotation.value, sectorCount)
        }
    }
    // The save before the sector loop lets restore undo the sector rotations, which add up to
    // 360°, so the label pass starts from angle zero again.
    Canvas(
        modifier = customModifier.oneFingerRotation(
            onRotateChange = adjustAngle,
            onRotateFinish = snapToFit
        ),
        onDraw = {
            val canvas = drawContext.canvas
            // 座標移動到中心
            canvas.translate(center.x, center.y)
            // 儲存座標系統 (後續還會用)
            canvas.save()
            // 開始繪製
            // 繪製扇形
            for (i in 0 until sectorCount) {
                // Each call draws one sector between the two radii at the current canvas
                // orientation. The rotate after it moves to the next sector.
                drawPiePart(
                    canvas,
                    paint,
                    layer5_inner_radius,
                    layer5_outer_radius,
                    sectorAngle
                )
                // 旋轉畫布以繪製下一個扇形
                canvas.rotate(Math.toDegrees(sectorAngle.toDouble()).toFloat())
            }
            // 恢復到原始坐標以繪製地支文字
            canvas.restore()
            canvas.rotate(Math.toDegrees((-drawAngle / 2).toDouble()).toFloat())
            for (i in 0 until pieceCount) {
                // Before this loop the canvas is turned back by a quarter sector (-15°), and each
                // label then advances 30°. getDiZhiInfo interleaves the branches, so slot i holds
                // branch i/2 for even i and i/2+6 for odd i.
                val diZhiInfo = XiaoLiuRenManager.getDiZhiInfo(i)
                // Even slots carry branches 1–6 and are red, while odd slots carry 7–12 and are
                // black. Each sector therefore pairs one red and one black label: slots 0 and 1
                // show 子 and 午.
                if (i % 2 == 0) {
                    textPaint.color = AndroidColor.RED
                } else {
                    textPaint.color = AndroidColor.BLACK
                }
                // Draws the text for the slot at the current orientation, using the two radii.
                drawTextHorizontal(
                    canvas,
                    textPaint,
                    layer5_inner_radius,
                    layer5_outer_radius,
                    diZhiInfo
                )
                // 旋轉畫布以繪製下一段文字
                canvas.rotate(Math.toDegrees(drawAngle.toDouble()).toFloat())
            }
        }
    )
}
