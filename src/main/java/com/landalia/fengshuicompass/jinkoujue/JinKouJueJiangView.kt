/*
 * Draws a round dial in Compose that the user turns with one finger. The dial's angle lives in
 * remembered state: oneFingerRotation adds each drag delta to it, and the finish callback replaces
 * it with the aligned angle. To draw, the code moves the origin to the centre and then handles
 * each sector in turn. Each sector gets a ring slice, a branch character coloured by index parity,
 * and the two characters of its paired name tilted apart. The canvas then rotates one step before
 * the next sector. The three private helpers share one TextPaint and set its colour and size
 * before each use.
 */
package com.landalia.fengshuicompass.jinkoujue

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
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

import com.landalia.commons.dpToPx
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.composeviews.adjustAngleForAlignment
import com.landalia.fengshuicompass.composeviews.drawPiePart
import com.landalia.fengshuicompass.composeviews.drawTextHorizontal
import com.landalia.fengshuicompass.composeviews.oneFingerRotation
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun JinKouJueJiangView(viewModel: JinKouJueViewModel) {
    val jiangPanSize = viewModel.jiangPanSize
    val jiangPanOutRadius = viewModel.jiangPanOutRadius
    val jiangPanInnerRadius = viewModel.jiangPanInnerRadius
    // The ring is split into two bands of width crossBase: branch characters go in the inner band
    // and name characters in the outer one. With outer 150 and inner 100, the advance is 50 and
    // crossBase is 25, so the bands are 100–125 and 125–150, and the font sizes below come out at
    // 25 and 15 before dpToPx.
    val jiangPanRadiusAdvance = jiangPanOutRadius - jiangPanInnerRadius
    val crossBase = jiangPanRadiusAdvance / 2
    val yangColor = Color.Red
    val yingColor = Color.Green

    // Accumulated dial rotation in degrees; it starts at 0 and is kept across recompositions, so
    // drags keep adding to it.
    val rotateState = remember {
        mutableStateOf(0f)

    }
    val lineColor = MaterialColor.orange500
    val textColor = Color.Black
    val visibleCount = viewModel.pieCount
    val scrollDegree = viewModel.angleDeltaDegree
    // The side characters lean by a fifth of the sector step (0.8 / 4 = 0.2): a 30 degree step
    // tilts the left one by +6 and the right one by -6.
    val shenRotateDegree = scrollDegree * 0.8 / 4

    val rollingFontSize = (jiangPanRadiusAdvance * 0.5)
    val crossFontSize = (jiangPanRadiusAdvance * 0.3)

    val jiangPaint = Paint().apply {
        color = textColor
        strokeWidth = 3f
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    // Shared by all three text helpers, which overwrite its colour and size on every call, so
    // these initial values only matter until the first draw.
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = rollingFontSize.toFloat().dpToPx
        color = 0xFF000000.toInt()
    }


    Canvas(
        modifier = Modifier
            .size(jiangPanSize.dp, jiangPanSize.dp)
            .clip(CircleShape)
            .background(lineColor)
            .rotate(rotateState.value)
            .oneFingerRotation(onRotateChange = { deltaDegree ->
                rotateState.value += deltaDegree
            }, onRotateFinish = {
                // Snap the dial to the nearest sector once the finger lifts
                rotateState.value =
                    adjustAngleForAlignment(
                        angle = rotateState.value,
                        count = visibleCount
                    )
            }),
        onDraw = {
            drawIntoCanvas { canvas ->
                canvas.translate(center.x, center.y)
                // getZhiAndYueJiang indexes a 12-entry list, so a visibleCount above 12 throws
                // IndexOutOfBoundsException.
                for (index in 0 until visibleCount) {
                    drawPiePart(
                        canvas = canvas,
                        paint = jiangPaint,
                        innerRadius = jiangPanInnerRadius,
                        outerRadius = jiangPanOutRadius,
                        theta = Math.toRadians(scrollDegree.toDouble())
                    )
                    // first is the branch and second is the two-character name from monthJiangs;
                    // for example, index 0 gives 子 and 神后.
                    val zhiAndJiang: Pair<String, String> = JinKouJueManager.getZhiAndYueJiang(index)
                    // Even indexes (子, 寅, ...) use yangColor and odd ones use yingColor.
                    drawMiddle(
                        paint = textPaint,
                        fontSize = rollingFontSize,
                        innerRadius = jiangPanInnerRadius,
                        outerRadius = jiangPanOutRadius,
                        crossBase = crossBase,
                        canvas = canvas,
                        text = zhiAndJiang.first,
                        color = if (index % 2 == 0) yangColor else yingColor
                    )

                    val doubleShen =
                        zhiAndJiang.second
                    // first() and last() throw on an empty name; for 神后 they give 神 for the left
                    // side and 后 for the right.
                    val firstShen = doubleShen.first().toString()
                    val lastShen = doubleShen.last().toString()
                    drawLeft(
                        rotationDegree = shenRotateDegree,
                        paint = textPaint,
                        fontSize = crossFontSize,
                        innerRadius = jiangPanInnerRadius,
                        outerRadius = jiangPanOutRadius,
                        crossBase = crossBase,
                        canvas = canvas,
                        text = firstShen,
                    )
                    drawRight(
                        rotationDegree = shenRotateDegree,
                        paint = textPaint,
                        fontSize = crossFontSize,
                        innerRadius = jiangPanInnerRadius,
                        outerRadius = jiangPanOutRadius,
                        crossBase = crossBase,
                        canvas = canvas,
                        text = lastShen,
                    )
                    // Not undone, so the rotation accumulates: sector n is drawn after n steps.
                    // The side helpers save and restore around their own tilt so it does not add
                    // to this.
                    canvas.rotate(scrollDegree.toFloat())
                }
            }
        }
    )

}

/**
 * Sets the parity colour and the large size, and passes outerRadius minus crossBase so the text
 * stays in the inner band.
 */
private fun drawMiddle(
    paint: TextPaint,
    fontSize: Double,
    innerRadius: Float,
    outerRadius: Float,
    crossBase: Float,
    canvas: Canvas,
    text: String,
    color: Color
) {
    paint.color = color.toArgb()
    paint.textSize = fontSize.toFloat().dpToPx
    drawTextHorizontal(
        canvas = canvas,
        textPaint = paint,
        innerRadius = innerRadius,
        outerRadius = outerRadius - crossBase,
        name = text,
    )
}

/**
 * Tilts by +rotationDegree inside save/restore and resets the colour to black so drawMiddle's
 * parity colour does not carry over. Raising innerRadius by crossBase puts the text in the outer
 * band.
 */
private fun drawLeft(
    rotationDegree: Double,
    paint: TextPaint,
    fontSize: Double,
    innerRadius: Float,
    outerRadius: Float,
    crossBase: Float,
    canvas: Canvas,
    text: String,
) {
    canvas.save()
    canvas.rotate(rotationDegree.toFloat())
    paint.color = Color.Black.toArgb()
    paint.textSize = fontSize.toFloat().dpToPx
    drawTextHorizontal(
        canvas = canvas,
        textPaint = paint,
        innerRadius = innerRadius + crossBase,
        outerRadius = outerRadius,
        name = text,
    )
    canvas.restore()
}

/**
 * Same as drawLeft with the tilt negated, so the two name characters spread evenly about the
 * sector's axis.
 */
private fun drawRight(
    rotationDegree: Double,
    paint: TextPaint,
    fontSize: Double,
    innerRadius: Float,
    outerRadius: Float,
    crossBase: Float,
    canvas: Canvas,
    text: String,
) {
    canvas.save()
    canvas.rotate(-rotationDegree.toFloat())
    paint.color = Color.Black.toArgb()
    paint.textSize = fontSize.toFloat().dpToPx
    drawTextHorizontal(
        canvas = canvas,
        textPaint = paint,
        innerRadius = innerRadius + crossBase,
        outerRadius = outerRadius,
        name = text,
    )
    canvas.restore()
}
