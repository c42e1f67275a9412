/*
 * Draws a ring of slices, one per dataSource entry, each outlined by drawPiePart and filled with
 * an asset image named by TimeCompassManager.getMoonImage. After each slice the canvas turns back
 * by one slice angle, so every slice is drawn at the same spot relative to the current rotation.
 * The whole canvas is then rotated by an animated angle that count drives. Each change of count
 * animates the ring forward to count slices.
 */
package com.landalia.fengshuicompass.timecompass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint.Align
import android.graphics.Paint.Style
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.drawPiePart
import java.io.InputStream

@Composable
fun TimeCompassCircleImageView(
    outerRadius: Float,
    innerRadius: Float,
    dataSource: List<String>,
    count: Int,
) {
    val padding = 2f

    val ctx = LocalContext.current
    val color = Color.White
    val configColor = Color.Transparent

    // Ring thickness sets the image size: outer 150 and inner 100 give itemRadius 50, space 48 and
    // radius 24.
    val itemRadius = outerRadius - innerRadius
    val space = itemRadius - padding
    val radius = space / 2

    val componentSize = DpSize((outerRadius * 2).dp, (outerRadius * 2).dp)
    val textSize = itemRadius * 0.6f
    // The same slice angle is kept in radians for drawPiePart and in degrees for rotation: 12
    // entries give π/6 and 30.
    val theta = Math.toRadians((360f / dataSource.size).toDouble())
    val degree: Float = 360f / dataSource.size
    // With 12 entries and count 3, from is 60 and to is 90.
    val from = (degree * (count - 1))
    val to = (degree * (count))

    // remember keeps one Animatable across recompositions, so only the first from is used as its
    // start value.
    val animatable = remember { Animatable(from) }

    // Re-runs whenever count changes. For count 0, the angle first snaps to one slice before zero
    // (-30 for 12 entries) instead of animating from the previous angle.
    LaunchedEffect(count) {
        if (count == 0) {
            animatable.snapTo(from)
        }
        animatable.animateTo(to)
    }

    val paint = Paint()
    paint.color = color
    paint.strokeWidth = 3f
    paint.isAntiAlias = true
    paint.style = PaintingStyle.Stroke
    paint.strokeCap = StrokeCap.Round

    val textPaint = android.text.TextPaint(android.text.TextPaint.ANTI_ALIAS_FLAG)
    textPaint.textAlign = Align.CENTER
    textPaint.style = Style.FILL_AND_STROKE
    textPaint.textSize = getDpToPx(textSize)
    textPaint.color = color.toArgb()
    Canvas(
        Modifier
            .size(componentSize.width, componentSize.height)
            .clip(CircleShape)
            .background(color = configColor)
            .rotate(animatable.value)
    ) {
        drawContext.canvas.translate(center.x, center.y)
        for (i in 0 until dataSource.size) {
            drawContext.canvas.drawPiePart(
                paint = paint,
                innerRadius = innerRadius,
                outerRadius = outerRadius,
                theta = theta,
            )
            // Loads and decodes the asset on every draw pass for each slice; the !! below throws
            // if decoding returned null.
            val imageBitmap = getMoonImage(ctx, TimeCompassManager.getMoonImage(i))
            drawContext.canvas.drawImageRect(
                imageBitmap!!.asImageBitmap(),
                srcOffset = IntOffset.Zero,
                srcSize = IntSize(48, 48),
                dstOffset = IntOffset(-getDpToPx(radius).toInt(), getDpToPx(1 + innerRadius).toInt()),
                dstSize = IntSize(getDpToPx(space).toInt(), getDpToPx(space).toInt()),
                paint = paint
            )
            // After all slices the canvas has turned a full -360 degrees.
            drawContext.canvas.rotate(degrees = -degree)
        }
    }
}

/**
 * Opens the asset at that path; use closes the stream even if decoding throws, and decodeStream
 * returns null for data it cannot decode.
 */
fun getMoonImage(context: Context, imageName: String): Bitmap? {
    val inputStream: InputStream = context.assets.open(imageName)
    return inputStream.use { BitmapFactory.decodeStream(it) } //将输入流解码为Bitmap
}
