/*
 * Two composables embed an AdMob native ad in Compose by inflating a view-binding layout (medium
 * or small) through AndroidViewBinding. Each update block runs three steps in order. First it
 * registers the binding's views as asset slots on the root NativeAdView. Then it copies the ad
 * from AdMobManager.nativeAd into those views. Last, it assigns the ad to the root, after its
 * views are registered and filled, and makes the root visible.
 */
package com.landalia.commons

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.landalia.fengshuicompass.databinding.LayoutNativeAdMediumBinding
import com.landalia.fengshuicompass.databinding.LayoutNativeAdSmallBinding

@Composable
fun AdMobNativeMediumAd() {
    // Maps each binding view to the matching asset slot of the root NativeAdView. Unlike the small
    // variant, it also registers advertiser, star-rating and media views.
    fun setupNativeAdView(binding: LayoutNativeAdMediumBinding) {
        binding.root.apply {
            advertiserView = binding.tvAdvertiser
            bodyView = binding.tvBody
            callToActionView = binding.btnCta
            headlineView = binding.tvHeadline
            iconView = binding.ivAppIcon
            priceView = binding.tvPrice
            starRatingView = binding.rtbStars
            storeView = binding.tvStore
            // mvContent is only registered here; this file sets no content on it.
            mediaView = binding.mvContent
        }
    }

    // Copies each non-null asset into its view. A null asset leaves that view with its inflated or
    // previously set content, because update may run again on recomposition. The rating is a
    // Double narrowed to Float for the RatingBar, so 4.5 stays 4.5.
    fun addDataToNativeAdView(binding: LayoutNativeAdMediumBinding, nativeAd: NativeAd) {
        if (nativeAd.advertiser != null) binding.tvAdvertiser.text = nativeAd.advertiser
        if (nativeAd.body != null) binding.tvBody.text = nativeAd.body
        if (nativeAd.callToAction != null) binding.btnCta.text = nativeAd.callToAction
        if (nativeAd.headline != null) binding.tvHeadline.text = nativeAd.headline
        if (nativeAd.icon != null) binding.ivAppIcon.setImageDrawable(nativeAd.icon!!.drawable)
        if (nativeAd.price != null) binding.tvPrice.text = nativeAd.price
        if (nativeAd.starRating != null) binding.rtbStars.rating = nativeAd.starRating!!.toFloat()
        if (nativeAd.store != null) binding.tvStore.text = nativeAd.store
    }

    // The background is translucent blue: alpha 0.7 in dark theme and 0.3 otherwise. The zero
    // padding leaves the wrapContentSize sizing unchanged.
    AndroidViewBinding(
        LayoutNativeAdMediumBinding::inflate,
        modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .background(if (isSystemInDarkTheme()) Color(0.0f, 0.0f, 1.0f, 0.7f) else Color(0.0f, 0.0f, 1.0f, 0.3f)),
        update = {
            setupNativeAdView(this)
            val nativeAd = AdMobManager.nativeAd
            addDataToNativeAdView(this, nativeAd)
            root.nativeAd = nativeAd
            root.visibility = View.VISIBLE
        }
    )
}

@Composable
fun AdMobNativeSmallAd() {
    // Registers a smaller asset set with no advertiser, star-rating or media view, so this layout
    // never shows those assets.
    fun setupNativeAdView(binding: LayoutNativeAdSmallBinding) {
        binding.root.apply {
            bodyView = binding.tvBody
            callToActionView = binding.btnCta
            headlineView = binding.tvHeadline
            iconView = binding.ivAppIcon
            priceView = binding.tvPrice
            storeView = binding.tvStore
        }
    }

    fun addDataToNativeAdView(binding: LayoutNativeAdSmallBinding, nativeAd: NativeAd) {
        if (nativeAd.body != null) binding.tvBody.text = nativeAd.body
        if (nativeAd.callToAction != null) binding.btnCta.text = nativeAd.callToAction
        if (nativeAd.headline != null) binding.tvHeadline.text = nativeAd.headline
        if (nativeAd.icon != null) binding.ivAppIcon.setImageDrawable(nativeAd.icon!!.drawable)
        if (nativeAd.price != null) binding.tvPrice.text = nativeAd.price
        if (nativeAd.store != null) binding.tvStore.text = nativeAd.store
    }

    // Reads the same AdMobManager.nativeAd property as the medium variant, so both show whatever
    // ad it holds when update runs.
    AndroidViewBinding(
        LayoutNativeAdSmallBinding::inflate,
        modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .background(if (isSystemInDarkTheme()) Color(0.0f, 0.0f, 1.0f, 0.7f) else Color(0.0f, 0.0f, 1.0f, 0.3f)),
        update = {
            setupNativeAdView(this)
            val nativeAd = AdMobManager.nativeAd
            addDataToNativeAdView(this, nativeAd)
            root.nativeAd = nativeAd
            root.visibility = View.VISIBLE
        }
    )
}
