/*
 * Draws a ring of 64 equal sectors on a circular Compose canvas, each holding two trigrams made of
 * three concentric yao arcs. Gua64YaoView works out the radii and paints, registers the layer name
 * with the view model once, and then walks the sectors around the centre. For each sector it draws
 * the outline with drawPiePart and passes the running index to drawUpBaGua, which uses idx % 8 for
 * the inner three rings, and to drawDownBaGua, which uses idx / 8 for the outer three. Both map
 * the index through BaGuaManager.get64GuaIndexMap and dispatch to one of eight pattern helpers.
 * Each helper combines solid drawYangYao arcs and broken drawYinYao arcs, all drawn around 90
 * degrees in the current rotated frame.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.landalia.commons.dpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Name that the composable registers with FengShuiCompassViewModel.addLayerInfo when it first
 * enters composition.
 */
private const val layerName = "六十四卦卦象"

/**
 * Radii are given in Dp, and the canvas is sized to the outer diameter. The fillColor default is
 * read from FengShuiLuoPanManager at each call that omits it, and it fills the background clipped
 * to a circle.
 */
@Composable
fun Gua64YaoView(
    outerRadius: Dp,
    innerRadius: Dp,
    strokeColor: Color,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    val model = viewModel<FengShuiCompassViewModel>()
    // This is the plain dp number taken from the Dp value. It becomes pixels only where dpToPx is
    // applied, as in the yao arcs, and is turned back into Dp for the canvas size.
    val outerRadiusPx = outerRadius.value
    val innerRadiusPx = innerRadius.value

    // Each of the 64 sectors spans 5.625 degrees. The radian form is used only by drawPiePart.
    val thetaDegree = 360f / 64f
    val thetaRadian = Math.toRadians(thetaDegree.toDouble())

    // The band between the inner and outer radius is cut into seven steps, and the six yao rings
    // sit on the inner six step boundaries. For example, outer 150 and inner 115 give a step of 5
    // and rings at 120, 125, 130, 135, 140 and 145, so one step of space is left next to each
    // edge.
    val deltaRadius = (outerRadiusPx - innerRadiusPx) / 7f
    val yaoR1 = innerRadiusPx + deltaRadius
    val yaoR2 = yaoR1 + deltaRadius
    val yaoR3 = yaoR2 + deltaRadius
    val yaoR4 = yaoR3 + deltaRadius
    val yaoR5 = yaoR4 + deltaRadius
    val yaoR6 = yaoR5 + deltaRadius

    // Outline width in pixels for the sector paint. Yao lines use the thicker 5-pixel paint below.
    val strokeWidth = 3f

    val paint = Paint().also {
        it.color = strokeColor
        it.strokeWidth = strokeWidth
        it.isAntiAlias = true
        it.style = PaintingStyle.Stroke
        it.strokeCap = StrokeCap.Round
    }

    // Separate paint for yao arcs, so their width does not depend on the sector outline paint.
    val paintYao = Paint().also {
        it.color = strokeColor
        it.strokeWidth = 5f
        it.isAntiAlias = true
        it.style = PaintingStyle.Stroke
        it.strokeCap = StrokeCap.Round
    }

    // Keyed on Unit, so the layer is registered once per entry into composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        model.addLayerInfo(layerName)
    }

    Canvas(
        modifier = Modifier
            .size((outerRadiusPx * 2f).dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        // Moves the origin to the canvas centre, because every arc Rect below is built around (0,
        // 0).
        drawContext.canvas.also {
            it.translate(this.center.x, this.center.y)
            val thetaPiePart = thetaDegree / 2f
            // The save happens after the translate, so the restore below keeps the centred origin
            // and drops only the rotations.
            it.save()
            // A yao is centred at 90 degrees in its local frame. Rotating by 180 - 2.8125 places
            // sector 0 at 267.1875 degrees, just counterclockwise of the top (270). Sector 31 then
            // lands at 267.1875 - 31 × 5.625 = 92.8125, just past the bottom.
            it.rotate(180f - thetaPiePart)
            for (i in 0 until 32) {
                // The colour is set again for each sector, so a change made to paint while drawing
                // one sector does not carry into the next.
                paint.color = strokeColor
                drawPiePart(it, paint, innerRadiusPx, outerRadiusPx, thetaRadian)
                drawUpBaGua(
                    yaoR1, yaoR2, yaoR3, thetaDegree,
                    0.6f, 0.2f,
                    paintYao, it, i
                )
                drawDownBaGua(
                    yaoR4, yaoR5, yaoR6,
                    thetaDegree, 0.6f, 0.2f, paintYao, it, i
                )
                // A negative angle steps the frame counterclockwise by one sector for the next
                // index.
                it.rotate(-thetaDegree)
            }
            // Without the restore, the second half's start angle would be added on top of the 32
            // rotations already applied.
            it.restore()

            // Sector 32 starts at 270 + 2.8125 = 272.8125 degrees, just clockwise of the top.
            // Stepping clockwise puts sector 63 at 87.1875, so the two halves meet at the top and
            // bottom without overlapping.
            it.rotate(180 + thetaPiePart)
            for (i in 32 until 64) {
                paint.color = strokeColor
                drawPiePart(it, paint, innerRadiusPx, outerRadiusPx, thetaRadian)
                drawUpBaGua(
                    yaoR1, yaoR2, yaoR3, thetaDegree, 0.6f, 0.2f, paintYao, it, i
                )
                drawDownBaGua(
                    yaoR4, yaoR5, yaoR6, thetaDegree, 0.6f, 0.2f, paintYao, it, i
                )
                // A positive angle steps the frame clockwise, the mirror of the first loop.
                it.rotate(thetaDegree)
            }
        }
    }
}

// A solid line: one arc across the sector, centred on 90 degrees.
private fun drawYangYao(
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    canvas: Canvas,
    rPx: Float
) {
    // The radius arrives as a dp number and is converted here. The square Rect is centred on the
    // origin that the caller translated to the canvas centre.
    val rPxF = rPx.dpToPx
    val arcRect = Rect(-rPxF, -rPxF, rPxF, rPxF)
    // With a sector of 5.625 degrees and thetaStartDegree 0.6, start is 91.6875 and end is
    // 88.3125. The sweep is -3.375, a counterclockwise arc covering 60% of the sector width,
    // centred on 90.
    val endAngle = 90 - thetaStartDegree * thetaDegree / 2f
    val startAngle = 90 + thetaStartDegree * thetaDegree / 2f
    canvas.drawArc(arcRect, startAngle, endAngle - startAngle, false, paint)
}

// A broken line: two arcs leaving a gap around 90 degrees.
private fun drawYinYao(
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas,
    rPx: Float
) {
    // Same dp-to-pixel conversion and centred Rect as the solid line, so both kinds of line sit on
    // the same ring.
    val rPxF = rPx.dpToPx
    val arcRect = Rect(-rPxF, -rPxF, rPxF, rPxF)
    // The first arc runs from the outer edge toward the centre. With 5.625, 0.6 and 0.2 it goes
    // from 91.6875 to 90.5625 degrees, a sweep of -1.125.
    val startAngle1 =
        90 + thetaStartDegree * thetaDegree / 2f
    val sweepAngle1 =
        90 + thetaStopDegree * thetaDegree / 2f - startAngle1
    canvas.drawArc(arcRect, startAngle1, sweepAngle1, false, paint)

    // The second arc mirrors the first, going from 89.4375 to 88.3125 degrees. This leaves a
    // 1.125-degree gap (20% of the sector) around 90, while the outer ends line up with a solid
    // line.
    val startAngle2 =
        90 - thetaStopDegree * thetaDegree / 2f
    val sweepAngle2 =
        90 + -thetaStartDegree * thetaDegree / 2f - startAngle2
    canvas.drawArc(arcRect, startAngle2, sweepAngle2, false, paint)
}

/**
 * The helper number is read as three bits: 4 is yaoR1, 2 is yaoR2 and 1 is yaoR3, and a set bit
 * draws a solid line. Here no bit is set, so all three lines are broken.
 */
private fun drawUp0(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

/**
 * Bits 001: only yaoR3 is solid.
 */
private fun drawUp1(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

/**
 * Bits 010: only yaoR2 is solid.
 */
private fun drawUp2(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

/**
 * Bits 011: yaoR2 and yaoR3 are solid.
 */
private fun drawUp3(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

/**
 * Bits 100: only yaoR1 is solid. From 4 to 6, paint comes before thetaStopDegree. The call in
 * drawUpBaGua follows that order, and the different types make a mismatch fail to compile.
 */
private fun drawUp4(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    thetaStopDegree: Float,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

/**
 * Bits 101: yaoR1 and yaoR3 are solid, and yaoR2 is broken.
 */
private fun drawUp5(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    thetaStopDegree: Float,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

/**
 * Bits 110: yaoR1 and yaoR2 are solid.
 */
private fun drawUp6(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    thetaStopDegree: Float,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

/**
 * Bits 111: all lines are solid, so no gap parameter is taken.
 */
private fun drawUp7(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

/**
 * Draws the trigram on the first three radii it is given, which the caller supplies as yaoR1 to
 * yaoR3.
 */
private fun drawUpBaGua(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas,
    idx: Int
) {
    // The inner pattern changes with every sector and repeats every eight. Together with idx / 8
    // in drawDownBaGua, each of the 64 (idx / 8, idx % 8) pairs occurs once over 0 to 63. For
    // example, index 13 looks up 5 here and 1 for the outer trigram.
    val localIdx = idx % 8
    // The looked-up value picks the bit pattern. A value outside 0 to 7 matches no branch, and
    // nothing is drawn for the trigram.
    when (BaGuaManager.get64GuaIndexMap(localIdx)) {
        0 -> drawUp0(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        1 -> drawUp1(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        2 -> drawUp2(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        3 -> drawUp3(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        4 -> drawUp4(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            thetaStopDegree,
            canvas
        )
        5 -> drawUp5(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            thetaStopDegree,
            canvas
        )
        6 -> drawUp6(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            thetaStopDegree,
            canvas
        )
        7 -> drawUp7(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            canvas
        )
    }
}

/**
 * The same bit patterns as the drawUp helpers, applied to whichever radii are passed. From
 * drawDownBaGua these are yaoR4 to yaoR6.
 */
private fun drawDown0(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

private fun drawDown1(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

private fun drawDown2(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

private fun drawDown3(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR1
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

private fun drawDown4(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    thetaStopDegree: Float,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

private fun drawDown5(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    thetaStopDegree: Float,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR2
    )
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

/**
 * Bits 110, with paint placed before thetaStopDegree as in drawDown4 and drawDown5.
 */
private fun drawDown6(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    thetaStopDegree: Float,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYinYao(
        thetaDegree,
        thetaStartDegree,
        thetaStopDegree,
        paint,
        canvas,
        yaoR3
    )
}

/**
 * Bits 111: all lines are solid, so no gap parameter is needed.
 */
private fun drawDown7(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    paint: Paint,
    canvas: Canvas
) {
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR1)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR2)
    drawYangYao(thetaDegree, thetaStartDegree, paint, canvas, yaoR3)
}

/**
 * Draws the trigram on the outer rings, which the caller passes as yaoR4 to yaoR6.
 */
private fun drawDownBaGua(
    yaoR1: Float,
    yaoR2: Float,
    yaoR3: Float,
    thetaDegree: Float,
    thetaStartDegree: Float,
    thetaStopDegree: Float,
    paint: Paint,
    canvas: Canvas,
    idx: Int
) {
    // Integer division keeps the outer pattern fixed for eight consecutive sectors: indices 0 to 7
    // use 0, 8 to 15 use 1, up to 56 to 63, which use 7.
    val localIdx = idx / 8
    // As with the inner trigram, a mapped value outside 0 to 7 leaves these rings empty.
    when (BaGuaManager.get64GuaIndexMap(localIdx)) {
        0 -> drawDown0(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        1 -> drawDown1(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        2 -> drawDown2(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        3 -> drawDown3(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            thetaStopDegree,
            paint,
            canvas
        )
        4 -> drawDown4(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            thetaStopDegree,
            canvas
        )
        5 -> drawDown5(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            thetaStopDegree,
            canvas
        )
        6 -> drawDown6(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            thetaStopDegree,
            canvas
        )
        7 -> drawDown7(
            yaoR1,
            yaoR2,
            yaoR3,
            thetaDegree,
            thetaStartDegree,
            paint,
            canvas
        )
    }
}
