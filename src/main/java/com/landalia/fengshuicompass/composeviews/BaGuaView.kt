/*
 * Draws one compass ring of eight 45-degree slices, each holding a three-line trigram in an orange
 * stroke, in one of two fixed orderings chosen by baGuaType. BaGuaView moves the canvas origin to
 * the centre. For each slice index it calls drawPiePart, passes the index to drawXianTianBaGua or
 * drawHouTianBaGua to pick one of the patterns draw0 to draw7, and then rotates the canvas 45
 * degrees. Each pattern places lines at three radii through drawYangYao (one solid piece) and
 * drawYinYao (two pieces around a gap), drawn as arcs or straight lines. On first composition the
 * view also gives the compass view model a layer name and an angle-query handler.
 */
package com.landalia.fengshuicompass.composeviews

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import kotlin.math.cos
import kotlin.math.sin

private const val name_houtian = "后天八卦卦象"
private const val name_xiantian = "先天八卦卦象"

/**
 * outerRadius and innerRadius are in dp: the view's side is twice outerRadius, and each yao radius
 * goes through getDpToPx before drawing. yaoType picks arcs or straight lines for every yao, and
 * fillColor paints the clipped circle behind the ring.
 */
@Composable
fun BaGuaView(
    outerRadius: Float,
    innerRadius: Float,
    strokeColor: Color,
    baGuaType: BaGuaType,
    yaoType: YaoType = YaoType.Arc,
    fillColor: Color = FengShuiLuoPanManager.currentLuoPanFillColor
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other views
    // in that scope share it and the layers added to it.
    val compassViewModel: FengShuiCompassViewModel = viewModel()

    val diameter = 2 * outerRadius
    val totalSlices = 8
    val thetaDegree = 360f / totalSlices
    val theta = Math.toRadians(thetaDegree.toDouble())
    // The band between the radii is cut into four equal steps, so the yao sit at its inner
    // quarter, middle and outer quarter, with r1 innermost; e.g. outer 150 and inner 70 give
    // ringWidth 20 and r1, r2, r3 of 90, 110 and 130.
    val ringWidth = (outerRadius - innerRadius) / 4

    val r1 = innerRadius + ringWidth
    val r2 = r1 + ringWidth
    val r3 = r2 + ringWidth

    val paint = Paint().apply {
        this.color = strokeColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }
    // Yao strokes are 8 px wide and a fixed orange whatever strokeColor is; strokeColor only
    // styles the paint handed to drawPiePart.
    val yaoPaint = Paint().apply {
        this.color = MaterialColor.orange500
        strokeWidth = 8f
        isAntiAlias = true
        style = PaintingStyle.Stroke
        strokeCap = StrokeCap.Round
    }

    // Share of the slice angle covered by a yang line, and the inner edge of each half of a yin line
    val arcStartCoefficient = 0.6f
    val arcEndCoefficient = 0.2f

    // Keyed on Unit, this runs once when the view enters composition, so a later change of
    // baGuaType registers no new layer name. The handler assignment replaces whatever the view
    // model held there before.
    LaunchedEffect(Unit) {
        compassViewModel.addLayerInfo(
            if (baGuaType == BaGuaType.HouTian) name_houtian else name_xiantian
        )
        compassViewModel.getSpecificLayerInfo1 = ::getSpecificLayerInfo
    }

    Canvas(
        modifier = Modifier
            .requiredSize(diameter.dp)
            .clip(CircleShape)
            .background(fillColor)
    ) {
        // Transforms on this canvas accumulate: the origin moves to the centre once, and every
        // slice is drawn as if it lay straight below the centre (canvas angle 90), relying on the
        // rotation at the end of each pass.
        drawIntoCanvas { canvas ->
            canvas.translate(center.x, center.y)
            // Slice i ends up centred at 90 + 45i canvas degrees, measured clockwise from the
            // positive x axis: slice 0 below the centre, 2 to the left, 4 above and 6 to the
            // right.
            repeat(totalSlices) { i ->
                // 绘制扇区
                drawPiePart(canvas, paint, innerRadius, outerRadius, theta)
                // 绘制中心卦象
                when (baGuaType) {
                    BaGuaType.XianTian -> {
                        drawXianTianBaGua(
                            r1, r2, r3,
                            yaoType,
                            thetaDegree,
                            arcStartCoefficient,
                            arcEndCoefficient,
                            yaoPaint,
                            theta,
                            canvas,
                            i
                        )
                    }

                    BaGuaType.HouTian -> {
                        drawHouTianBaGua(
                            r1, r2, r3,
                            yaoType,
                            thetaDegree,
                            arcStartCoefficient,
                            arcEndCoefficient,
                            yaoPaint,
                            theta,
                            canvas,
                            i
                        )
                    }

                    else -> {

                    }
                }

                // Positive degrees turn clockwise on this y-down canvas; eight turns of 45 degrees
                // add up to 360, so the loop ends at the starting orientation.
                canvas.rotate(thetaDegree)
            }
        }
    }
}

/**
 * Draws one solid yao centred on the downward axis at a dp radius. In Arc mode the arc spans
 * thetaDegree * arcCoefficient degrees with a negative sweep; with 45 and 0.6 it starts at 103.5
 * and sweeps -27 to 76.5. In Line mode a horizontal segment sits at height cos(half-angle) *
 * radius with half-length sin(half-angle) * lineWidth, so the callers here, which all pass r2 as
 * lineWidth, get equal-length lines on all three rings.
 */
private fun drawYangYao(
    type: YaoType,
    thetaDegree: Float,
    arcCoefficient: Float,
    paint: Paint,
    theta: Double,
    lineWidth: Float,
    canvas: Canvas,
    radius: Float
) {
    val length = getDpToPx(radius)
    val rectF = Rect(-length, -length, length, length)

    when (type) {
        YaoType.Arc -> {
            val startAngle = 90f
            canvas.drawArc(
                rectF,
                startAngle + thetaDegree * arcCoefficient / 2,
                startAngle - thetaDegree * arcCoefficient / 2 - (startAngle + thetaDegree * arcCoefficient / 2),
                false,
                paint
            )
        }

        YaoType.Line -> {
            // The half-angle is 0.6 * 45 / 2 = 13.5 degrees; with lineWidth 110 dp, sideBorder is
            // about -25.7 dp, so the line runs from about -25.7 to 25.7 dp before conversion to
            // pixels.
            val sideBorder = getDpToPx((-sin(theta * arcCoefficient / 2) * lineWidth).toFloat())
            val heightBorder =
                getDpToPx((cos(theta * arcCoefficient / 2) * radius).toFloat())
            canvas.drawLine(
                Offset(sideBorder, heightBorder),
                Offset(-sideBorder, heightBorder),
                paint
            )
        }

        else -> {

        }
    }
}

/**
 * Draws a broken yao as two mirrored pieces that cover the outer part of the solid span and leave
 * a gap around the downward axis. With 45, 0.6 and 0.2 the first arc runs from 103.5 to 94.5
 * degrees and the second from 85.5 to 76.5, each sweeping -9, which leaves a 9-degree gap.
 */
private fun drawYinYao(
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    lineWidth: Float,
    canvas: Canvas,
    radius: Float
) {
    val length = getDpToPx(radius)
    val rectF = Rect(-length, -length, length, length)

    when (type) {
        YaoType.Arc -> {
            val startAngle = 90f
            canvas.drawArc(
                rectF,
                startAngle + thetaDegree * arcStart / 2,
                startAngle + thetaDegree * arcEnd / 2 - (startAngle + thetaDegree * arcStart / 2),
                false,
                paint
            )
            canvas.drawArc(
                rectF,
                startAngle - thetaDegree * arcEnd / 2,
                startAngle - thetaDegree * arcStart / 2 - (startAngle - thetaDegree * arcEnd / 2),
                false,
                paint
            )
        }

        YaoType.Line -> {
            val sideBorder1 =
                getDpToPx((-sin(theta * arcStart / 2) * lineWidth).toFloat())
            val sideBorder2 = getDpToPx((-sin(theta * arcEnd / 2) * lineWidth).toFloat())
            // Height uses arcStart, the same factor drawYangYao uses, so broken and solid yao on
            // one ring share a level. With lineWidth 110, sideBorder2 is about -8.6 dp, so each
            // piece spans about 8.6 to 25.7 dp from the axis.
            val heightBorder =
                getDpToPx((cos(theta * arcStart / 2) * radius).toFloat())

            canvas.drawLine(
                Offset(sideBorder1, heightBorder),
                Offset(sideBorder2, heightBorder),
                paint
            )
            canvas.drawLine(
                Offset(-sideBorder1, heightBorder),
                Offset(-sideBorder2, heightBorder),
                paint
            )
        }

        else -> {

        }
    }
}

/**
 * Each drawN encodes N in binary, with r1 (innermost) as the 4s bit, r2 as the 2s bit and r3 as
 * the 1s bit, and a set bit meaning a solid yao; here all three are broken.
 */
private fun draw0(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas
) {
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r1)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r2)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r3)
}

/**
 * Binary 001: broken at r1 and r2, solid at the outermost r3.
 */
private fun draw1(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas
) {
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r1)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r2)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r3)
}

private fun draw2(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas
) {
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r1)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r2)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r3)
}

private fun draw3(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas
) {
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r1)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r2)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r3)
}

/**
 * Binary 100: solid innermost, broken at r2 and r3. draw4, draw5 and draw6 take arcEnd after
 * theta, not after arcStart, so positional calls must follow that order.
 */
private fun draw4(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    paint: Paint,
    theta: Double,
    arcEnd: Float,
    canvas: Canvas
) {
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r1)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r2)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r3)
}

private fun draw5(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    paint: Paint,
    theta: Double,
    arcEnd: Float,
    canvas: Canvas
) {
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r1)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r2)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r3)
}

private fun draw6(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    paint: Paint,
    theta: Double,
    arcEnd: Float,
    canvas: Canvas
) {
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r1)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r2)
    drawYinYao(type, thetaDegree, arcStart, arcEnd, paint, theta, r2, canvas, r3)
}

/**
 * Binary 111: all three solid, so this function takes no arcEnd.
 */
private fun draw7(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas
) {
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r1)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r2)
    drawYangYao(type, thetaDegree, arcStart, paint, theta, r2, canvas, r3)
}

/**
 * Maps slice index to pattern as 0→0, 1→1, 2→5, 3→3, 4→7, 5→6, 6→2, 7→4. With the placement in
 * BaGuaView, the all-broken pattern sits below the centre and the all-solid one above it. Indexes
 * outside 0..7 draw nothing.
 */
private fun drawXianTianBaGua(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas,
    i: Int
) {
    when (i) {
        0 -> {
            draw0(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        1 -> {
            draw1(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        2 -> {
            draw5(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, arcEnd, canvas)
        }

        3 -> {
            draw3(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        4 -> {
            draw7(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, canvas)
        }

        5 -> {
            draw6(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, arcEnd, canvas)
        }

        6 -> {
            draw2(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        7 -> {
            draw4(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, arcEnd, canvas)
        }

        else -> {

        }
    }
}

/**
 * Maps slice index 0..7 to patterns 2, 4, 1, 6, 5, 0, 3, 7; e.g. slice 5, centred at 315 canvas
 * degrees (upper right), gets the all-broken pattern 0. Other indexes draw nothing.
 */
private fun drawHouTianBaGua(
    r1: Float,
    r2: Float,
    r3: Float,
    type: YaoType,
    thetaDegree: Float,
    arcStart: Float,
    arcEnd: Float,
    paint: Paint,
    theta: Double,
    canvas: Canvas,
    i: Int
) {
    when (i) {
        0 -> {
            draw2(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        1 -> {
            draw4(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, arcEnd, canvas)
        }

        2 -> {
            draw1(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        3 -> {
            draw6(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, arcEnd, canvas)
        }

        4 -> {
            draw5(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, arcEnd, canvas)
        }

        5 -> {
            draw0(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        6 -> {
            draw3(r1, r2, r3, type, thetaDegree, arcStart, arcEnd, paint, theta, canvas)
        }

        7 -> {
            draw7(r1, r2, r3, type, thetaDegree, arcStart, paint, theta, canvas)
        }

        else -> {

        }
    }
}

/**
 * Assigned as the view model's angle-query handler in BaGuaView; it writes the queried angle to
 * the debug log and returns an empty string for every angle.
 */
private fun getSpecificLayerInfo(angle: Float): String {
    Log.d("getSpecificLayerInfo", "BaGuaView ${angle}")
    return ""
}
