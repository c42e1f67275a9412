/*
 * Draws a draggable ring of sectorCount sectors on a circular orange Compose canvas, with one dao6
 * name per sector. The angle is remembered state: the first gesture callback increments it, the
 * second snaps it with adjustAngleForAlignment, and the rotate modifier applies it. Each sector's
 * outline and label are drawn in a single loop that rotates the frame one sector at a time.
 */
package com.landalia.fengshuicompass.xiaoliuren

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
fun XiaoLiuRenLay4View() {
    val layer4Size = XiaoLiuRenManager.layer4_size
    val outerRadius = XiaoLiuRenManager.layer4_outer_radius
    val innerRadius = XiaoLiuRenManager.layer4_inner_radius
    
    // Remembered so the accumulated drag angle survives recomposition; it starts at zero.
    var rotationDegrees by remember { mutableStateOf(0f) }
    
    val backgroundColor = MaterialColor.orange500
    val borderColor = Color.Black
    
    val sectorCount = XiaoLiuRenManager.sectorCount
    // Sector angle in radians; with six sectors this is π/3, which becomes 60° at each
    // canvas.rotate.
    val pieAngle = 2 * PI / sectorCount
    // Labels take half the ring's radial thickness, more than the 40% used by the two-label layer.
    val textSize = (outerRadius - innerRadius) * 0.5
    
    val borderPaint = Paint().apply {
        color = borderColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        this.textSize = textSize.toFloat().dpToPx
        color = android.graphics.Color.BLACK
    }
    
    // Clip comes before background so the fill is circular; rotate turns the whole drawn ring by
    // rotationDegrees.
    Canvas(
        modifier = Modifier
            .size(layer4Size.dp, layer4Size.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .rotate(rotationDegrees)
            .oneFingerRotation(
                { degrees -> rotationDegrees += degrees },
                { rotationDegrees = adjustAngleForAlignment(rotationDegrees, sectorCount) }
            )
    ) {
        val canvas = drawContext.canvas
        // Centres the origin; no save or restore is used because nothing is drawn after the loop.
        canvas.translate(size.width / 2, size.height / 2)
        // Indexed by sector, so dao6 must hold at least sectorCount names.
        val dao6 = XiaoLiuRenManager.dao6
        
        for (i in 0 until sectorCount) {
            drawPiePart(canvas, borderPaint, innerRadius, outerRadius, pieAngle)
            val name = dao6[i]
            // Set on every pass because the paint is shared; only 人道 is drawn red.
            textPaint.color = if (name == "人道") android.graphics.Color.RED else android.graphics.Color.BLACK
            drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, name)
            // Advances one full sector after drawing, so the outline and label of each sector
            // share one frame, with no half-step offset.
            canvas.rotate(Math.toDegrees(pieAngle).toFloat())
        }
    }
}
