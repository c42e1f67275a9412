/*
 * Draws a translucent square of radius*2 dp split into four quadrants for the 山, 向, 运 and 年 star
 * numbers, and registers its layer name with the shared compass view model. Each quadrant is first
 * filled by drawSquare with a background color that Star9Manager picks from the star number. The
 * canvas is then moved to its center, and each quadrant gets its label and, when Star9Manager
 * returns a non-blank full star name, that name nearer the center. One shape paint and one text
 * paint are reused for every draw, so each draw first sets the color and size it needs.
 */
package com.landalia.fengshuicompass.composeviews

import android.graphics.Color as AndroidColor
import android.text.TextPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.Star9Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Name passed to addLayerInfo so the view model knows this layer is shown.
 */
private const val layerName = "中宫立极"

@Composable
fun SquareView(
    radius: Float,
    shanNumber: Int = 0,
    xiangNumber: Int = 0,
    yunNumber: Int = 0,
    nianNumber: Int = 0
) {
    // Scoped to the current store owner; composing without one throws instead of creating an
    // unowned view model.
    val viewModel: FengShuiCompassViewModel = viewModel(
        viewModelStoreOwner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    )

    // For radius 100 the canvas is 200 dp square, with main and sub font sizes of 20 and 15 in the
    // same units passed to getDpToPx.
    val squareSizeDp = (radius * 2).dp
    val fontSizeMain = radius * 0.2f
    val fontSizeSub = radius * 0.15f

    // drawSquare sets this paint to Fill and gives it a color before each rectangle, so the Stroke
    // style set here never reaches a drawn square.
    val strokePaint = Paint().apply {
        color = Color.White
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }

    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(fontSizeMain)
        color = AndroidColor.WHITE
    }

    // Keyed on Unit, so the layer is registered once when the view enters composition, not again
    // when radius or the numbers change.
    LaunchedEffect(Unit) {
        viewModel.addLayerInfo(layerName)
    }

    Canvas(
        modifier = Modifier
            .size(squareSizeDp, squareSizeDp)
            .alpha(0.7f)
    ) {
        val nativeCanvas = drawContext.canvas.nativeCanvas
        // Each save, translate and restore moves the origin to one quadrant center: (w/4, h/4),
        // (3w/4, h/4), (w/4, 3h/4) and (3w/4, 3h/4). Restoring stops the translations from adding
        // up.
        nativeCanvas.save()

        // 四方图
        nativeCanvas.translate(size.width / 4, size.height / 4)
        drawSquare(radius, strokePaint, drawContext.canvas, shanNumber, "山")
        nativeCanvas.restore()

        nativeCanvas.save()
        // width/2*3/2 is 3w/4, so a 200 px width gives x = 150.
        nativeCanvas.translate(size.width / 2 * 3 / 2, size.height / 4)
        drawSquare(radius, strokePaint, drawContext.canvas, xiangNumber, "向")
        nativeCanvas.restore()

        nativeCanvas.save()
        nativeCanvas.translate(size.width / 2 * 1 / 2, size.height / 2 * 3 / 2)
        drawSquare(radius, strokePaint, drawContext.canvas, yunNumber, "运")
        nativeCanvas.restore()

        nativeCanvas.save()
        nativeCanvas.translate(size.width / 2 * 3 / 2, size.height / 2 * 3 / 2)
        drawSquare(radius, strokePaint, drawContext.canvas, nianNumber, "年")
        nativeCanvas.restore()

        // 中宫
        nativeCanvas.translate(center.x, center.y)

        // 画山宫
        var charText = "山"
        // Labels sit ±textOffset left and right of center, and their baseline sits at radius -
        // fontSizeMain above or below it. For radius 100 that is getDpToPx(80), keeping the text
        // inside the square's edge.
        val textOffset = getDpToPx(radius * 1 / 2)
        val subTextOffsetLeft = getDpToPx(radius * 1 / 2)
        val subTextOffsetVertical = getDpToPx(fontSizeSub)

        // The text paint is shared, so its color and size are set again before every drawText.
        textPaint.color = Star9Manager.getStarTextColor(shanNumber).toArgb()
        textPaint.textSize = getDpToPx(fontSizeMain)
        nativeCanvas.drawText(charText, -textOffset, -getDpToPx(radius - fontSizeMain), textPaint)

        val shanFullName = Star9Manager.getFullStarName(shanNumber)
        // A blank full name draws nothing, leaving only the single-character label.
        if (shanFullName.isNotBlank()) {
            textPaint.color = Star9Manager.getStarTextColor(shanNumber).toArgb()
            textPaint.textSize = getDpToPx(fontSizeSub)
            nativeCanvas.drawText(shanFullName, -subTextOffsetLeft, -subTextOffsetVertical, textPaint)
        }

        // 画向宫
        charText = "向"
        textPaint.color = Star9Manager.getStarTextColor(xiangNumber).toArgb()
        textPaint.textSize = getDpToPx(fontSizeMain)
        nativeCanvas.drawText(charText, textOffset, -getDpToPx(radius - fontSizeMain), textPaint)

        val xiangFullName = Star9Manager.getFullStarName(xiangNumber)
        if (xiangFullName.isNotBlank()) {
            textPaint.color = Star9Manager.getStarTextColor(xiangNumber).toArgb()
            textPaint.textSize = getDpToPx(fontSizeSub)
            nativeCanvas.drawText(xiangFullName, subTextOffsetLeft, -subTextOffsetVertical, textPaint)
        }

        // 画运宫
        charText = "运"
        textPaint.color = Star9Manager.getStarTextColor(yunNumber).toArgb()
        textPaint.textSize = getDpToPx(fontSizeMain)
        nativeCanvas.drawText(charText, -textOffset, getDpToPx(radius - fontSizeMain), textPaint)

        val yunFullName = Star9Manager.getFullStarName(yunNumber)
        if (yunFullName.isNotBlank()) {
            textPaint.color = Star9Manager.getStarTextColor(yunNumber).toArgb()
            textPaint.textSize = getDpToPx(fontSizeSub)
            nativeCanvas.drawText(yunFullName, -subTextOffsetLeft, subTextOffsetVertical, textPaint)
        }

        // 画年宫
        charText = "年"
        textPaint.color = Star9Manager.getStarTextColor(nianNumber).toArgb()
        textPaint.textSize = getDpToPx(fontSizeMain)
        nativeCanvas.drawText(charText, textOffset, getDpToPx(radius - fontSizeMain), textPaint)

        val nianFullName = Star9Manager.getFullStarName(nianNumber)
        if (nianFullName.isNotBlank()) {
            textPaint.color = Star9Manager.getStarTextColor(nianNumber).toArgb()
            textPaint.textSize = getDpToPx(fontSizeSub)
            nativeCanvas.drawText(nianFullName, subTextOffsetLeft, subTextOffsetVertical, textPaint)
        }
    }
}

/**
 * The rectangle is centered on the current origin with half-side getDpToPx(radius/2), so its side
 * is getDpToPx(radius), half the canvas side in the same units.
 */
private fun drawSquare(radius: Float, paint: Paint, canvas: Canvas, number: Int, chars: String) {
    val r = getDpToPx(radius / 2)
    val rect = Rect(-r, -r, r, r)
    paint.style = PaintingStyle.Fill

    // Both branches set the color, so a zero number draws a transparent square instead of keeping
    // the previous square's color on the shared paint.
    if (number == 0) {
        paint.color = Color.Transparent
    } else {
        paint.color = Star9Manager.getStarBackgroundColor(number)
    }
    canvas.drawRect(rect, paint)
}
