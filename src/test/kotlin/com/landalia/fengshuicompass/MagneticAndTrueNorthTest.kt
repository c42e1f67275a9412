/*
 * Robolectric tests for the magnetic and true north screen. Fake compass sensors set the heading,
 * and a simulated GPS fix in Beijing supplies the declination. The expected texts are formatted
 * from a declination worked out here with GeomagneticField for the same place. Before each test
 * the sensors are installed, fine location is granted and the gps provider is enabled. After each
 * test the shared FengShuiLuoPanManager state is reset, so that choosing true north in one test
 * does not carry into another. The second test checks that the choice made on this screen also
 * turns a compass plate opened later.
 */
package com.landalia.fengshuicompass

import android.Manifest
import android.app.Application
import android.hardware.GeomagneticField
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MagneticAndTrueNorthTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)!!
    // Beijing: a westerly (negative) declination.
    private val beijing = Location("gps").apply { latitude = 39.9; longitude = 116.4; time = System.currentTimeMillis() }
    /**
     * A getter, so it is worked out again with the current time on each use, at altitude 0 and at
     * the same coordinates as the beijing fix.
     */
    private val declination get() = GeomagneticField(39.9f, 116.4f, 0f, System.currentTimeMillis()).declination

    @Before
    fun phone() {
        CompassSensors.install()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled("gps", true)
    }

    /**
     * FengShuiLuoPanManager is an object whose fields outlive a single test in the same process,
     * so the north mode and the offset are put back here.
     */
    @After
    fun backToMagneticNorth() {
        FengShuiLuoPanManager.isMagneticNorth = true
        FengShuiLuoPanManager.diffDegree = 0f
    }

    /**
     * Taps the menu item, then lets the fake sensors run on by 4 before anything is checked.
     */
    private fun open(item: String) {
        rule.tapInList(item)
        CompassSensors.passTime(4)
    }

    /**
     * Waits up to 5000 ms until some node shows exactly this text, and fails with a timeout if
     * none does.
     */
    private fun shows(text: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun showsBothHeadingsAndTheDeclination() {
        open("磁北与真北")
        CompassSensors.point(90.0)
        shows("磁北: 90.0°")
        shadowOf(locationManager).simulateLocation(beijing)
        // Read once so that the checks below all use the same value. If d were -7.5, the lines
        // would read 磁偏角: -7.50° and 真北: 82.5°.
        val d = declination
        shows("磁偏角: %.2f°".format(d))
        shows("真北: %.1f°".format(90 + d))
        // Magnetic north itself: the true heading wraps round to just under 360.
        CompassSensors.point(0.0)
        shows("磁北: 0.0°")
        // With d = -7.5, this expects 352.5, not -7.5.
        shows("真北: %.1f°".format(360 + d))
    }

    @Test
    fun choosingTrueNorthTurnsTheLuoPan() {
        // Set before the screen opens, so the declination can show without a simulated location
        // update.
        shadowOf(locationManager).setLastKnownLocation("gps", beijing)
        open("磁北与真北")
        shows("磁偏角: %.2f°".format(declination))
        rule.onNodeWithText("真北").performClick()
        // Back to the menu (the bar's back arrow) and on to a plate.
        rule.tapBarIcon(0)
        open("综合罗盘 蓝色")
        CompassSensors.point(180.0)
        // With a heading of 180 and d = -7.5, the plate reads 172.5.
        shows("%.1f°".format(180 + declination))
        // Turned to magnetic north, the plate reads just under 360, not below 0.
        CompassSensors.point(0.0)
        shows("%.1f°".format(360 + declination))
    }
}
