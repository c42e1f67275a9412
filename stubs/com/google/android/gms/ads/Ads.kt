// Stand-in for Google Mobile Ads (play-services-ads): the members the app calls. No ad service is
// reached and no ad ever loads; each load reports NO_FILL through the caller's callback, on the
// main thread, as the real SDK reports a failed load.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

internal fun reportNoFill(callback: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { callback(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad (stand-in)")) }
}

class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus())
    }
}

class LoadAdError(val code: Int, val message: String)

open class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /**
         * The height here is always 50 whatever the width, unlike the library, which works out the
         * adaptive banner's height from the device's screen.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String = ""
    var adListener: AdListener? = null

    /**
     * The size is dropped in this stub, whereas the real AdView keeps it for the ads it requests.
     */
    fun setAdSize(adSize: AdSize) {}

    fun loadAd(request: AdRequest) {
        reportNoFill { adListener?.onAdFailedToLoad(it) }
    }
}

class VideoOptions private constructor() {
    class Builder {
        fun setStartMuted(muted: Boolean) = this
        fun build() = VideoOptions()
    }
}

class AdLoader private constructor(private val listener: AdListener?) {
    var isLoading = false
        private set

    fun loadAds(request: AdRequest, count: Int) {
        reportNoFill { listener?.onAdFailedToLoad(it) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null
        fun forNativeAd(onLoaded: (com.google.android.gms.ads.nativead.NativeAd) -> Unit) = this
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions) = this
        fun build() = AdLoader(listener)
    }
}
