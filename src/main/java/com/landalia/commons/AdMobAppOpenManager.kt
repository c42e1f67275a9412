/*
 * Shows an app open ad when the app as a whole returns to the foreground. The constructor
 * registers for activity callbacks, which track the activity to show on, and adds a process
 * observer whose onStart either shows a cached ad or starts a load. The object is its own load
 * callback, so a finished load stores the ad and its time for a later start. A cached ad is shown
 * at most once and expires four hours after loading.
 */
package com.landalia.commons

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.landalia.fengshuicompass.MyApplication
import java.util.Date

class AdMobAppOpenManager(
    private val myApplication: MyApplication
) : AppOpenAd.AppOpenAdLoadCallback(),
    Application.ActivityLifecycleCallbacks {
    /**
     * ProcessLifecycleOwner calls onStart when the whole app moves to the foreground, not on each
     * switch between activities.
     */
    private val defaultLifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            showAdIfAvailable()
            Log.d(TAG, "onStart")
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }
    }
    private var appOpenAd: AppOpenAd? = null
    private var loadTime: Long = 0
    /**
     * Last started or resumed activity; cleared when any activity is destroyed.
     */
    private var currentActivity: Activity? = null
    private val TAG = "AdMobAppOpenManager"

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultLifecycleObserver)
    }

    /**
     * Request an ad.
     */
    private fun fetchAd() {
        // An ad is already loaded, no need to fetch another.
        if (isAdAvailable()) {
            return
        }

        // Returns early while a fresh ad is cached, so at most one ad is held; the result arrives
        // later through onAdLoaded or onAdFailedToLoad on this same object.
        val loadCallback = this
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            myApplication, "ca-app-pub-0000000000000000/0000000000", request,
            loadCallback
        )
    }

    /** Shows the ad if one is available, otherwise requests one. */
    private fun showAdIfAvailable() {

        // Only show ad if an ad is available and there is a current activity.
        if (isAdAvailable() && currentActivity != null) {
            Log.d(TAG, "Will show ad.")

            appOpenAd!!.show(currentActivity!!)
            // Clearing the ad after showing it means the next foreground start finds nothing and
            // requests a new one.
            appOpenAd = null
        } else {
            Log.d(TAG, "Can not show ad.")

            fetchAd()
        }
    }

    /** LoadCallback when an app open ad has loaded. */
    override fun onAdLoaded(ad: AppOpenAd) {
        appOpenAd = ad
        // Wall-clock milliseconds, compared in wasLoadTimeLessThanNHoursAgo to expire the cached
        // ad.
        loadTime = Date().time
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(TAG, " ActivityLifecycleCallbacks -> onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }

    /** Check if ad was loaded less than n hours ago. */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // For 4 hours the limit is 14,400,000 ms; an ad loaded 3 hours ago gives 10,800,000, which
        // passes.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Check if ad exists and can be shown. */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }
}
