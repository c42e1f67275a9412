/*
 * Draws a draggable ring of sectors on a circular orange Compose canvas, with each sector split
 * into two labelled halves. The rotation angle is remembered state: the first gesture callback
 * adds each drag delta, the second snaps the angle with adjustAngleForAlignment, and the rotate
 * modifier applies it to the whole ring. Drawing first strokes every sector outline, then restores
 * the frame and steps through gong12 in half-sector steps.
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
fun XiaoLiuRenLay3View() {
    val layer3Size = XiaoLiuRenManager.layer3_size
    val outerRadius = XiaoLiuRenManager.layer3_outer_radius
    val innerRadius = XiaoLiuRenManager.layer3_inner_radius
    // Number of labels per sector; pieCount and rotateAngle are both derived from it.
    val textLength = 2
    
    // Remembered so the accumulated drag angle survives recomposition; it starts unrotated.
    var rotationDegrees by remember { mutableStateOf(0f) }
    
    val backgroundColor = MaterialColor.orange500
    val borderColor = Color.Black
    
    val sectorCount = XiaoLiuRenManager.sectorCount
    // Angles stay in radians and are turned into degrees only at each canvas.rotate call. For
    // example, with six sectors pieAngle is π/3 (60°), pieCount is 12 and rotateAngle is π/6
    // (30°).
    val pieAngle = 2 * PI / sectorCount
    val pieCount = sectorCount * textLength
    val rotateAngle = pieAngle / textLength
    // Label size is 40% of the ring's radial thickness, converted through dpToPx for the platform
    // paint.
    val textSize = (outerRadius - innerRadius) * 0.4
    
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
    
    // Clip comes before background so the orange fill is circular.
    Canvas(
        modifier = Modifier
            .size(layer3Size.dp, layer3Size.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .rotate(rotationDegrees)
            .oneFingerRotation(
                { degrees -> rotationDegrees += degrees },
                { rotationDegrees = adjustAngleForAlignment(rotationDegrees, sectorCount) }
            )
    ) {
        val canvas = drawContext.canvas
        // Moves the origin to the centre so the pie and text helpers work in radius terms around
        // it.
        canvas.translate(size.width / 2, size.height / 2)
        // Saved after the translation, so the restore below returns to the centred but unrotated
        // frame.
        canvas.save()
        
        for (i in 0 until sectorCount) {
            drawPiePart(canvas, borderPaint, innerRadius, outerRadius, pieAngle)
            // Each outline is drawn at the current rotation, then the frame advances one sector.
            canvas.rotate(Math.toDegrees(pieAngle).toFloat())
        }
        
        // Drops the accumulated sector rotations so the label pass starts from the same reference
        // as the outlines.
        canvas.restore()
        // Backs off half a label step so each label is centred in its half-sector; with 30° steps
        // this is -15°.
        canvas.rotate(Math.toDegrees(-rotateAngle / 2).toFloat())
        
        // Indexed up to pieCount, so gong12 must hold at least sectorCount * textLength names.
        val gong12 = XiaoLiuRenManager.gong12
        for (i in 0 until pieCount) {
            val name = gong12[i]
            // The paint is shared across iterations, so it is reset to black before each label;
            // without this, one red label would tint every label after it.
            textPaint.color = android.graphics.Color.BLACK
            if (name == "事业" || name == "命宫") {
                textPaint.color = android.graphics.Color.RED
            }
            drawTextHorizontal(canvas, textPaint, innerRadius, outerRadius, name)
            canvas.rotate(Math.toDegrees(rotateAngle).toFloat())
        }
    }
}
