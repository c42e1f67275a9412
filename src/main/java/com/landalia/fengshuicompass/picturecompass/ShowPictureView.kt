/*
 * Shows a picture that can be pinch-zoomed and dragged inside a full-screen box, with zoom and
 * offset held in PictureCompassViewModel. Gestures are passed to the view model, and the
 * composable reads its zoom and offset back through animated states, so each change eases in. With
 * no image URI the picture is a drawable resource; otherwise it is decoded from the URI through
 * the content resolver. The view model's picture width and height, in dp, set the picture's size.
 */
package com.landalia.fengshuicompass.picturecompass

import android.graphics.ImageDecoder
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ShowPictureView(pictureViewModel: PictureCompassViewModel) {
    val context = LocalContext.current

    // 首次进入时根据图片资源设置图片尺寸
    LaunchedEffect(Unit) {
        // The Unit key never changes, so this runs once each time the view enters composition, not
        // on every recomposition.
        pictureViewModel.setImageSize(pictureViewModel.imageID)
    }


    val scale by animateFloatAsState(pictureViewModel.containnerScale)

    val offset by animateIntOffsetAsState(pictureViewModel.offset)

//s 表示放大倍数 rt 表示向任意方向的平移偏移量
    val state = rememberTransformableState { s, rt, _ ->

        pictureViewModel.toggleZoomByTwoFinger(s)
        // The rotation argument is dropped, so only zoom and pan reach the view model.
        pictureViewModel.moveOffset(rt)
    }
    val contentWidth = (pictureViewModel.pictureWidth.dp)
    val contentHeight = (pictureViewModel.pictureHeight.dp)
    // Scale and offset come before transformable, so the gesture area is scaled and moved along
    // with the picture.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .scale(scale)
            .offset {
                //这里的offset要和上面的动态参数一致才行
                offset
            }
            .transformable(state = state),
        contentAlignment = Alignment.Center
    ) {
        if (pictureViewModel.imageUri == null) {
            Image(
                painter = painterResource(
                    pictureViewModel.imageID
                ),
                contentDescription = "",
                modifier = Modifier
                    .requiredSize(contentWidth, contentHeight)
                    ,
                contentScale = ContentScale.Fit

            )

        } else {
            // Reached only when imageUri is non-null, which the !! below relies on.
            val bitmap = ImageDecoder.decodeBitmap(
                ImageDecoder.createSource(
                    context.contentResolver,
                    pictureViewModel.imageUri!!
                )
            ).asImageBitmap()

            // Unlike requiredSize in the resource branch, size respects the parent's constraints,
            // and the 100dp padding shrinks the bitmap's drawing area inside that size.
            Image(
                bitmap = bitmap, contentDescription = "",
                modifier = Modifier
                    .size(contentWidth, contentHeight)
                    .padding(100.dp),
                contentScale = ContentScale.Fit,
            )

        }
    }

}
