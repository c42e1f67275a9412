/*
 * Shows a picture from a drawable resource or a content URI, at the view model's pictureWidth by
 * pictureHeight in dp. On first composition it asks the view model to size the image, then
 * animates the view model's scale and offset toward their current targets. Two-finger gestures
 * send zoom and pan changes back to the view model, which owns the transform state that the
 * animations follow.
 */
package com.landalia.fengshuicompass.picturecompass

import android.graphics.ImageDecoder
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun PictureShowView(pictureViewModel: PictureCompassViewModel) {
    val context = LocalContext.current
    // Keyed on Unit so it runs once, and it passes imageID even when imageUri is set.
    LaunchedEffect(Unit) {
        pictureViewModel.setImageSize(pictureViewModel.imageID)
    }
    val animatedScale by animateFloatAsState(targetValue = pictureViewModel.containnerScale, label = "")
    val animatedOffset by animateIntOffsetAsState(targetValue = pictureViewModel.offset, label = "")
    // Two-finger gestures zoom and pan the picture; rotation is ignored
    val transformablestate = rememberTransformableState { zoomChange, panChange, rotationChange ->
        pictureViewModel.toggleZoomByTwoFinger(zoomChange)
        pictureViewModel.moveOffset(panChange)
    }
    if (pictureViewModel.imageUri == null) {
        // Scale and offset come before transformable in the modifier chain, so the gesture area is
        // scaled and moved along with the picture.
        Image(
            painter = painterResource(pictureViewModel.imageID), contentDescription = "",
            modifier = Modifier
                .requiredSize(pictureViewModel.pictureWidth.dp, pictureViewModel.pictureHeight.dp)
                .scale(animatedScale)
                .offset { animatedOffset }
                .transformable(state = transformablestate),
            contentScale = ContentScale.Fit
        )
    } else {
        // The decoded bitmap is not kept with remember, so each recomposition of this branch
        // decodes it again; the !! relies on the null check above.
        val source = ImageDecoder.createSource(context.contentResolver, pictureViewModel.imageUri!!)
        val bitmap = ImageDecoder.decodeBitmap(source).asImageBitmap()
        Image(
            bitmap = bitmap, contentDescription = "",
            modifier = Modifier
                .requiredSize(
                    pictureViewModel.pictureWidth.dp,
                    pictureViewModel.pictureHeight.dp
                )
                .padding(100.dp)
                .scale(animatedScale)
                .offset { animatedOffset }
                .transformable(state = transformablestate),
            contentScale = ContentScale.Fit
        )
    }
}
