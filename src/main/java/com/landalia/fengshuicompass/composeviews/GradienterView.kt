/*
 * Draws a spirit-level ball inside a circle and offsets it from the centre by the view model's
 * roll and pitch readings. The offset is scaled by ten, capped at a fixed radius, and converted
 * from dp to pixels before drawing. The whole canvas is counter-rotated by the model's
 * rotateDegree.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.sqrt

// 水平仪
@Composable
fun GradienterView(
    radius: Float,
    fillColor: Color
) {
    val model = viewModel<FengShuiCompassViewModel>()
    val pitch = model.pitch
    val roll = model.roll

    // 小球半径及可移动圆半径
    val ballRadius = radius / 6f
    // Caps how far the ball's centre can move, leaving a one-ball-radius gap at the rim. With a
    // radius of 60, the ball radius is 10, the limit is 40, and the ball's edge stops at 50.
    val limitRadius = radius - 2 * ballRadius

    // 外圆直径
    val diameterDp = radius * 2f

    val lastValue = remember { 0f }
    
    val paint = Paint().apply {
        color = Color.White
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Fill
    }

    Canvas(
        modifier = Modifier
            .size(diameterDp.dp, diameterDp.dp)
            .clip(CircleShape)
            .rotate(-model.rotateDegree)
    ) {
        val canvas = drawContext.canvas
        canvas.translate(center.x, center.y)

        val amplification = 10 // 放大计算结果
        // Roll is negated so the ball moves opposite to it on x. For example, a roll of 0.05 with
        // a limit of 40 gives -0.05 × 40 × 10 = -20.
        var ax = -roll * limitRadius * amplification // 小球坐标 x
        var ay = pitch * limitRadius * amplification // 小球坐标 y
        
        val modulus = sqrt(ax * ax + ay * ay) // 坐标距离原点距离
        if (modulus > limitRadius) { // 限制最大距离
            // Shrinks the vector onto the limit circle while keeping its direction. For example,
            // (-40, 40) has a modulus of ≈ 56.6, so the scale is ≈ 0.707 and the result is ≈
            // (-28.3, 28.3).
            val scale = limitRadius / modulus
            ax *= scale
            ay *= scale
        }

        canvas.drawCircle(Offset(ax.dpToPx, ay.dpToPx), ballRadius.dpToPx, paint)
    }
}
