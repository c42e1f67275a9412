/*
 * Draws a ring split into 45-degree pie segments between innerRadius and outerRadius on a circular
 * canvas filled with fillColor, and registers its layer name with the shared
 * FengShuiCompassViewModel. For each entry of BaGuaManager.directions it outlines one segment and,
 * when WenChangWeiManager returns non-empty text for that direction, writes the text inside it.
 * The canvas is moved to the centre and then rotated after each segment, so drawPiePart and
 * drawTextHorizontal always draw at the same local position.
 */
package com.landalia.fengshuicompass.wenchangwei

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
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

private const val layerName = "流年文昌位"

@Composable
fun LiuNianWenChangView (
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val viewModel = viewModel<FengShuiCompassViewModel>()
    // With a Unit key the effect runs once when the view enters composition, not on every
    // recomposition, so the layer name is added once per appearance.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }

    val size = 2 * outerRadius
    // 360 / 8 gives 45 degrees. drawPiePart receives the angle in radians (about 0.785), while
    // canvas.rotate takes degrees, so both forms are kept.
    val spaceDegree = 360f / 8.toFloat()
    val space = Math.toRadians(spaceDegree.toDouble())

    val strokePaint = Paint().apply {
        color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }

    val nianTextPaint = TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        this.textAlign = android.graphics.Paint.Align.CENTER
        this.style = android.graphics.Paint.Style.FILL_AND_STROKE
        // The text size is 70% of the ring width. For example, radii of 150 and 110 give 40 × 0.7
        // = 28, which is then passed to getDpToPx.
        this.textSize = getDpToPx((outerRadius - innerRadius) * 0.7f)
        this.color = strokeColor.toArgb()
    }

    Canvas(
        modifier = Modifier
            .size(width = size.dp, height = size.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        val canvas = this.drawContext.canvas

        // Drawing from the centre makes every later rotate pivot about the middle of the circle.
        canvas.translate(this.center.x, this.center.y)
        // One pie segment per direction, rotating the canvas to the next one each time
        for (direction in BaGuaManager.directions) {
            drawPiePart(canvas, strokePaint, innerRadius, outerRadius, space)
            val luNianWenChang = WenChangWeiManager.getLiuNianWenChang(direction)
            // A direction with no text still gets its segment outline, but no label is drawn.
            if (luNianWenChang.isNotEmpty()) {
                drawTextHorizontal(canvas, nianTextPaint, innerRadius, outerRadius, luNianWenChang)
            }
            // Rotations add up, so the k-th direction is drawn at k × 45 degrees from the first
            // one.
            canvas.rotate(spaceDegree)
        }
    }
}
