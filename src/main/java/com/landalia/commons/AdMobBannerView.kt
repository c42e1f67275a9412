package com.landalia.commons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * A banner anchored to the bottom of the screen; onNoAd runs when no ad could be loaded.
 */
@Composable
fun AdMobBannerView(onNoAd: () -> Unit = {}) {
    BannerContainer(onNoAd) { AdMobManager.setupBanner(it) }
}

/**
 * A banner anchored to the top of the screen.
 */
@Composable
fun AdMobBannerViewTop(onNoAd: () -> Unit = {}) {
    BannerContainer(onNoAd) { AdMobManager.setupBannerTop(it) }
}

/**
 * Keeps a banner's height free under the content, for the banner drawn over it. onNoAd matches
 * the banners' signature; the spacer itself loads nothing.
 */
@Composable
fun AdmobBannerSpacer(onNoAd: () -> Unit = {}) {
    Spacer(modifier = Modifier.fillMaxWidth().height(50.dp))
}

@Composable
private fun BannerContainer(onNoAd: () -> Unit, setup: (ConstraintLayout) -> Unit) {
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            ConstraintLayout(context).apply {
                id = android.view.View.generateViewId()
                setup(this)
                (0 until childCount).map { getChildAt(it) }.filterIsInstance<AdView>().forEach {
                    it.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) = onNoAd()
                    }
                }
            }
        }
    )
}
