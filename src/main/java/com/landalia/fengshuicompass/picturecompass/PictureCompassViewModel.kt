/*
 * Holds the UI state for a screen that lays a compass over a picture: which image to show, its
 * size in dp, visibility toggles with matching button labels, and a container scale and pan
 * offset. Most fields are Compose state, so writing them recomposes any reader. luoPanType must be
 * assigned before title is read.
 */
package com.landalia.fengshuicompass.picturecompass

import android.graphics.BitmapFactory
import android.net.Uri

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel

import com.landalia.commons.getPxToDp
import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.screens.Screen

import kotlin.math.roundToInt

/**
 * Top-level, so it outlives each ViewModel instance, and every new instance advances it to
 * alternate the initial image.
 */
private var pickCount = 0

class PictureCompassViewModel : ViewModel() {
    lateinit var luoPanType: Screen

    var pictureWidth by mutableFloatStateOf(0f)
    var pictureHeight by mutableFloatStateOf(0f)

    var scale = 1f

    var showPicture by mutableStateOf(true)
    var showCompass by mutableStateOf(true)

    var imageUri by mutableStateOf<Uri?>(null)
    val imageFileIDs = listOf(R.drawable.bjmap, R.drawable.housemap)

    /**
     * Must stay below imageFileIDs, because initializers run in declaration order and getInitImage
     * reads that list.
     */
    val imageID = getInitImage()

    var hudClickable by mutableStateOf(false)

    var showPaiPanLog by mutableStateOf(false)

    /**
     * Multiplier for the next toggleContainnerScale call. It flips to 1.2 at the lower bound and
     * back to 0.8 at the upper bound.
     */
    var containnerScaleFactor = 0.8f

    var containnerScale by mutableStateOf(1f)
    var offset by mutableStateOf(IntOffset.Zero)

    private fun getInitImage(): Int {
        // Counts 0, 1, 2 pick bjmap, housemap, bjmap.
        val imageFileID = imageFileIDs[pickCount % imageFileIDs.size]
        pickCount++
        return imageFileID
    }

    fun setImageSize(resID: Int) {
        val options = BitmapFactory.Options().apply {
            // Only the header is decoded, so outWidth and outHeight are filled without loading
            // pixels.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(MyApplication.context.resources, resID, options)
        val imageWidth: Int = options.outWidth
        val imageHeight: Int = options.outHeight
        pictureWidth = imageWidth.toFloat().getPxToDp()
        pictureHeight = imageHeight.toFloat().getPxToDp()
    }

    fun toggleShowPicture() {
        showPicture = !showPicture
    }

    fun toggleShowCompass() {
        showCompass = !showCompass
    }

    val showPictureTitle: String
        get() = if (showPicture) "关图片" else "开图片"

    val showCompassTitle: String
        get() = if (showCompass) "关罗盘" else "开罗盘"

    val title: String
        get() = when (luoPanType) {
            Screen.SanHePanScreen -> {
                "三合盘"
            }

            Screen.SanYuanPanScreen -> {
                "三元盘"
            }

            Screen.Shui12ChangShengPanScreen -> {
                "向上十二长生水法"
            }

            Screen.DiMuFanGuaFuXingShuiFaPanScreen -> {
                "地母翻卦辅星水法"
            }

            Screen.LiQiLuoPanScreen -> {
                "理气罗盘"
            }

            else -> {
                ""
            }
        }


    fun toggleContainnerScale() {
        // Starting from 1, the scale goes 0.8, 0.64, 0.512, then 0.4096, which is clamped to 0.5
        // and the factor becomes 1.2. From there it climbs 0.6, 0.72, and so on until 2.15 is
        // clamped to 2 and the factor returns to 0.8.
        var newScale = containnerScale * containnerScaleFactor
        if (newScale < 0.5f) {
            newScale = 0.5f
            containnerScaleFactor = 1.2f
        } else if (newScale > 2f) {
            newScale = 2f
            containnerScaleFactor = 0.8f
        }
        containnerScale = newScale
    }

    fun toggleZoomByTwoFinger(zoom: Float) {
        // This range is wider than the 0.5–2 range of toggleContainnerScale. After a pinch, the
        // next toggle can start outside its range and clamp at once.
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 4f)
    }

    fun moveOffset(panChange: Offset) {
        // Each drag delta is rounded to whole pixels before it is added, so fractions are not
        // carried between calls.
        val currentOffset =
            IntOffset(panChange.x.roundToInt(), panChange.y.roundToInt())
        offset = offset.plus(currentOffset)
    }
}
