/*
 * Holds app-wide AdMob state: SDK start-up, adaptive banner placement and a pool of native ads.
 * setup initializes MobileAds and builds the native AdLoader only in its completion callback, so
 * loadNativeAds does nothing until then. Each loaded native ad is appended to the shared list,
 * nativeAd hands them out in rotation, and resetNativeList destroys and empties the pool.
 */
package com.landalia.commons

import android.content.Context
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

object AdMobManager {
    private const val limitNativeAds = 50
    val TAG = "AdMobManager"
    /**
     * Filled by the AdLoader callback, emptied only by resetNativeList, and read in rotation by
     * nativeAd.
     */
    private val nativeAds = mutableListOf<NativeAd>()
    var adLoader: AdLoader? = null
    /**
     * Running counter for nativeAd rotation; resetNativeList does not reset it.
     */
    var count = 0
    
    fun setup(context: Context) {
        MobileAds.initialize(context) { initializationStatus ->
            Log.d(TAG, "MobileAds ${initializationStatus.toString()}")
            adLoader = AdMobManager.createAdLoader(context)
        }
    }

    /**
     * Adds an adaptive banner centered horizontally and pinned to the container's bottom edge,
     * with a unit id picked at random from AdmobSettings on each call; setupBannerTop differs only
     * in pinning to the top edge.
     */
    fun setupBanner(container: ConstraintLayout) {
        val adView = AdView(container.context)
        adView.setAdSize(getAdSize(container.context))
        adView.adUnitId = AdmobSettings.bannerUnitIDs.random()
        adView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = container.id
            endToEnd = container.id
            bottomToBottom = container.id
        }
        container.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    fun setupBannerTop(container: ConstraintLayout) {
        val adView = AdView(container.context)
        adView.setAdSize(getAdSize(container.context))
        adView.adUnitId = AdmobSettings.bannerUnitIDs.random()
        adView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = container.id
            endToEnd = container.id
            topToTop = container.id
        }
        container.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun getAdSize(context: Context): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val displayMetrics = context.resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels

        // Converts pixels to dp, which the adaptive size expects; for example 1080 px at density
        // 2.75 gives 392 dp after truncation.
        val adWidth = (adWidthPixels / displayMetrics.density).toInt()

        // Here, an anchored adaptive banners is used, but fixed size banners can also be used.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    private fun createAdLoader(context: Context): AdLoader {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        // Video in native ads starts muted; each ad delivered to forNativeAd is kept in the pool,
        // while load failures are only logged.
        return AdLoader.Builder(context, "ca-app-pub-0000000000000000/1111111111")
            .forNativeAd { nativeAd ->
                Log.d(TAG, "nativeAd ${nativeAd.advertiser}")
                nativeAds.add(nativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, "onAdFailedToLoad ${adError.message}")
                }
            })
            .withNativeAdOptions(adOptions)
            .build()
    }

    fun loadNativeAds() {
        Log.d("native", "loadNativeAds")
        if (adLoader == null) return
        if (adLoader!!.isLoading) return
        // Stops only once the pool holds more than the limit; with 50 ads another request still
        // goes out, and loadAds asks for up to 5, so the pool can reach 55.
        if (nativeAds.size > limitNativeAds) return
        adLoader!!.loadAds(AdRequest.Builder().run { build() }, 5)
    }

    fun hasNativeAds(): Boolean {
        return nativeAds.isNotEmpty()
    }

    fun resetNativeList() {
        nativeAds.forEach {
            it.destroy()
        }
        nativeAds.clear()
    }

    /**
     * Call only after hasNativeAds is true, since an empty list makes the remainder divide by
     * zero. With count 7 and 3 ads it returns index 1 and leaves count at 8.
     */
    val nativeAd: NativeAd get() {
        return nativeAds[count % nativeAds.size].apply {
            count++
        }
    }
}
