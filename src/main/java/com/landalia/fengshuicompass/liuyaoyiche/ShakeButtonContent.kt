/*
 * Row content for the shake button: it always shows shakeButtonTitle, and puts a shake image
 * before it only while that title equals stopRotation.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.landalia.fengshuicompass.R

class ShakeButtonContent(private val viewModel: LiuYaoViewModel) {
    @Composable
    operator fun RowScope.invoke() {
        // The icon depends on string equality, so the title and stopRotation must match exactly
        // for it to appear.
        if (viewModel.shakeButtonTitle == viewModel.stopRotation) {
            Image(
                painter = painterResource(id = R.mipmap.shake),
                contentDescription = null
            )
        }
        Text(text = viewModel.shakeButtonTitle)
    }
}
