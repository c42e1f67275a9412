/*
 * Sets up the main screen and keeps the divination log in step with the activity's lifecycle.
 * onCreate inflates the layout and re-stores the application context. It then starts restoring the
 * log in a coroutine and sets up haptics and ads. onResume resets the native ad list, and onPause
 * saves the log through DivinationManager.
 */
package com.landalia.fengshuicompass

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.landalia.commons.AdMobManager
import com.landalia.fengshuicompass.divination.DivinationManager
import com.landalia.fengshuicompass.timecompass.HapticManager

import kotlinx.coroutines.launch

import u6e6u6d6u6eb.u6e6u6d6u6eb.u6e6u6d6u6e8.u6e6u6d6u6e6

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        u6e6u6d6u6e6.init(this)
        setContentView(R.layout.activity_main)
        // Re-stores the application context, the same context set by MyApplication.onCreate,
        // so MyApplication.context keeps returning the application context.
        MyApplication.instance = applicationContext
        // Restoring runs in a coroutine, so HapticManager and AdMobManager setup can run before
        // the log is loaded; lifecycleScope cancels the work if the activity is destroyed.
        lifecycleScope.launch {
            DivinationManager.restoreDivinationLog(this@MainActivity)
        }
        HapticManager.setup(this)
        AdMobManager.setup(this)
    }

    override fun onResume() {
        super.onResume()
        AdMobManager.resetNativeList()
    }

    override fun onPause() {
        super.onPause()
        // The save is launched rather than awaited, so onPause returns at once while the write
        // runs in lifecycleScope, which lives until the activity is destroyed.
        lifecycleScope.launch {
            DivinationManager.saveDivinationLog(this@MainActivity)
        }
    }
}
