/*
 * Draws a circular ring of pie segments, one for each name in BaGuaManager.houTianBaGuaNames. Each
 * segment is filled, outlined and labelled with the star that Star9Manager places at that name for
 * the given centerNumber and order. Drawing happens in a canvas translated to the circle's centre
 * and rotated by 45 degrees after each segment, so every segment reuses the same geometry. On
 * first composition the view also registers one layer name, chosen by Star9Type, with the shared
 * FengShuiCompassViewModel.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.landalia.commons.getDpToPx
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.Star9Manager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * Layer labels handed to the view model; getStar9LayerName picks exactly one of these for each
 * Star9Type.
 */
private const val name_zuo = "坐星"
private const val name_xiang = "向星"
private const val name_yun = "运星"
private const val name_nian = "年星"
@Composable
fun Star9View(outerRadius: Float, innerRadius: Float, strokeColor: Color, type: Star9Type, normalOrder: Boolean = true, centerNumber: Int = 0, isShow: Boolean = true)
{
    val viewModel: FengShuiCompassViewModel = viewModel()
    val currentLuoPanFillColor = FengShuiLuoPanManager.currentLuoPanFillColor
    // Ring thickness sets the text sizes: with outerRadius 100 and innerRadius 70, heightPart is
    // 30, which gives a fontSize of 18 and a smallFontSize of 12.
    val heightPart = (outerRadius - innerRadius)
    val diameter = (2f * outerRadius)
    val fontSize = heightPart * 0.6f
    val smallFontSize = heightPart * 0.4f
    // The ring has eight equal segments of 45 degrees, and theta is that angle in radians for the
    // segment helpers.
    val piePartAngle = 360f / 8
    val theta = Math.toRadians(piePartAngle.toDouble())
    val width = 3

    //paint
    val starPaint = Paint().apply {
        color = strokeColor
        strokeCap = StrokeCap.Round
        strokeWidth = width.toFloat()
        isAntiAlias = true
        style = PaintingStyle.Stroke
    }
    val starTextPaint = android.text.TextPaint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = android.graphics.Paint.Align.CENTER
        style = android.graphics.Paint.Style.FILL_AND_STROKE
        textSize = getDpToPx(fontSize)
        color = strokeColor.toArgb()
    }
    // Keyed on Unit, this runs once per entry into composition, so a later change of type does not
    // register a new layer name.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.addLayerInfo(getStar9LayerName(type = type))
    })
    Canvas(modifier = Modifier.size(diameter.dp, diameter.dp)
        .clip(CircleShape).background(color = currentLuoPanFillColor),
        onDraw = {
            if(!isShow) return@Canvas
           drawIntoCanvas { canvas ->
                canvas.translate(this.center.x, this.center.y)
               val order = BaGuaManager.houTianBaGuaNames
               val dictStars = Star9Manager.getStarPosition(centerNumber, normalOrder)
                order.forEach {
                    // Throws if getStarPosition returns no entry for a name in the order list.
                    val star = dictStars[it]!!
                    //draw background
                    starPaint.color = Star9Manager.getStarBackgroundColor(star)
                    starPaint.style = PaintingStyle.Fill
                    fillPiePart(
                        canvas = canvas,
                        paint = starPaint,
                        innerRadius = innerRadius,
                        outerRadius = outerRadius,
                        theta = theta
                    )
                    //draw border
                    starPaint.style = PaintingStyle.Stroke
                    starPaint.color = strokeColor
                    drawPiePart(
                        canvas = canvas,
                        paint = starPaint,
                        innerRadius = innerRadius,
                        outerRadius = outerRadius,
                        theta = theta
                    )
                    //draw star
                    val starName = Star9Manager.getFullStarName(star)
                    starTextPaint.color =
                        Star9Manager.getStarTextColor(star).toArgb()
                    // The size must be reset here because the previous segment left it at
                    // smallFontSize.
                    starTextPaint.textSize = getDpToPx(fontSize)
                    drawTextHorizontal(
                        canvas = canvas,
                        textPaint = starTextPaint,
                        innerRadius = innerRadius,
                        outerRadius = outerRadius,
                        name = starName
                    )
                    //draw jiexiong
                    canvas.save()
                    // Turns back by 45 / 2 × 0.6 = 13.5 degrees, which sets the second text beside
                    // the star name within the same segment.
                    canvas.rotate(-piePartAngle / 2f * 0.6f)
                    val jixiong = Star9Manager.getCurrentYunJiXiong(star)
                    starTextPaint.textSize = getDpToPx(smallFontSize)
                    drawTextHorizontal(
                        canvas = canvas,
                        textPaint = starTextPaint,
                        innerRadius = innerRadius,
                        outerRadius = outerRadius,
                        name = jixiong
                    )
                    canvas.restore()
                    // Advances 45 degrees for each segment, so each name in the order list gets
                    // the next slot around the ring.
                    canvas.rotate(piePartAngle)
                }

            }
        })
}
private fun getTextColor(type: Mountain24Type, school: Mountain24School, name: String): Int
{
    if(type == Mountain24Type.RenPan) return Color.Black.toArgb()
    var flag = if(school == Mountain24School.SanHe) (BaGuaManager.get24MountainYinYang(name = name))
    else (BaGuaManager.get24MountainYinYangSanYuan(name = name))
    return if(flag == "阳") Color.Red.toArgb()
    else Color.Black.toArgb()
}
private fun getStar9LayerName(type: Star9Type): String
{
    // The when covers every Star9Type, so each type maps to exactly one label constant.
    return when(type)
    {
        Star9Type.Zuo -> name_zuo
        Star9Type.Xiang -> name_xiang
        Star9Type.Yun -> name_yun
        Star9Type.Nian -> name_nian
    }
}
