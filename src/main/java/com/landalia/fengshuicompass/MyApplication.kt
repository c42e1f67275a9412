/*
 * Application class that creates the app-open ad manager and publishes the application context and
 * the screen width through companion fields.
 */
package com.landalia.fengshuicompass

import android.app.Application
import android.content.Context
import android.content.res.Resources

import com.landalia.commons.AdMobAppOpenManager

class MyApplication : Application() {
    lateinit var adMobAppOpenManager:AdMobAppOpenManager
    override fun onCreate() {
        super.onCreate()
        adMobAppOpenManager = AdMobAppOpenManager(this)
        // Reading context before this assignment throws, because instance is lateinit.
        instance = applicationContext
        // The width is in dp and stays 0 until onCreate runs.
        screenWidth = Resources.getSystem().configuration.screenWidthDp
    }
    companion object {
        lateinit var instance: Context
        val context: Context
            get() = instance

        var screenWidth : Int = 0
    }


}
