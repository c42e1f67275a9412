/*
 * A Robolectric test for the sun height screen. The default time zone is set to Shanghai when the
 * test instance is built, which is before the activity starts, and it is restored afterwards. The
 * test grants location and checks the placeholder shown before any fix. It feeds a fix for Beijing
 * and checks the exact sunrise, sunset, noon and height. After 30 s of looper time it feeds a fix
 * for Tromsø, where the sun does not set. Last, it opens 其他位置 and checks the WebView that is
 * loaded.
 */
package com.landalia.fengshuicompass

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import java.util.TimeZone
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SunRayTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Runs when the instance is built, before the rule launches MainActivity, so the screen
     * formats its times in Shanghai time.
     */
    private val zone = TimeZone.getDefault().also { TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")) }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Builds a fix at the given place, with a fixed time and the current elapsed-realtime stamp.
     */
    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = 1718942400000L // 2024-06-21 12:00 Beijing time
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun sunAtTheCurrentLocation() {
        shadowOf(rule.activity.application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        rule.tapInList("太阳高度角")
        // no fix yet
        rule.onNodeWithText("纬度: ?", substring = true).assertExists()

        val locationManager = shadowOf(rule.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.simulateLocation(fix(39.9042, 116.4074)) // Beijing, summer solstice
        rule.onNodeWithText(
            "纬度: 39.9042\n经度: 116.4074\n今天日出时间:04:46\n今天日落时间:19:46\n今天正午时间:12:16\n太阳高度角:73.2°"
        ).assertExists()
        // the next fix after the 30 s update interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        locationManager.simulateLocation(fix(69.65, 18.96)) // Tromsø: the midnight sun
        // Times are shown in Shanghai time, so solar noon at 18.96°E falls near 18:46. With no
        // sunrise or sunset, both show as --.
        rule.onNodeWithText("今天日出时间:--\n今天日落时间:--\n今天正午时间:18:46", substring = true).assertExists()

        rule.onNodeWithText("其他位置").performClick()
        rule.waitForIdle()
        // Checks that the WebView has JavaScript on, that its base URL is the sxcalendar asset
        // folder, and that the loaded page defines sunInfo.
        val webView = rule.activity.window.decorView.findWebView()!!
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("file:///android_asset/sxcalendar/", shadowOf(webView).lastLoadDataWithBaseURL.baseUrl)
        assertTrue("function sunInfo(lon, lat, tz" in shadowOf(webView).lastLoadDataWithBaseURL.data)
    }
}
