/*
 * Robolectric tests of the 八宅 feature. Two tests drive MainActivity's Compose UI with faked
 * compass sensors, and one of those also fakes a back camera. The other two check FengShuiBaZhai's
 * house and star tables directly. The UI tests tap into a screen, advance the main looper past the
 * compass start-up, send a heading and then look for the texts it produces. FengShuiBaZhai and
 * CompassManager are singletons shared by all tests, so each test sets the heading or house it
 * checks itself.
 */
package com.landalia.fengshuicompass

import android.Manifest
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Sensor
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.SensorManager
import android.os.Looper
import android.util.Size
import androidx.activity.compose.setContent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.landalia.fengshuicompass.fragments.SetupNavGraph
import com.landalia.fengshuicompass.models.FengShuiBaZhai
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.FengShuiCompassTheme
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaZhaiTest {
    /**
     * Launches MainActivity before each test and exposes both the activity and its Compose tree.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, because the SensorManager can be fetched only after the rule has started the activity.
     */
    private val sensors by lazy { rule.activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    private val accel by lazy { ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER) }
    private val magnet by lazy { ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD) }

    @Before
    fun addSensors() {
        // Runs after the rule has launched the activity, before any test taps into a screen.
        shadowOf(sensors).addSensor(accel)
        shadowOf(sensors).addSensor(magnet)
    }

    /** Phone lying flat, its top pointing at [degree] from north; waits out the compass's 3 s start. */
    private fun heading(degree: Double) {
        // Lets pending composition settle, then moves the main looper clock 4 s ahead, one second
        // past the start-up delay, before any reading is sent.
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // CompassSensors clears the heading and smoothing an earlier test left in CompassManager
        CompassSensors.point(degree)
    }

    /**
     * Each poll first runs the main looper's due tasks so posted UI work can finish. waitUntil
     * throws once 10 s pass without a match.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun directionCompassNamesTheHouseAndOpensItsStars() {
        rule.tapInList("八宅罗盘")
        // facing south-east (out of the door) sits north-west: the Qian house
        heading(135.0)
        // The button text appears only after the heading has gone through the compass, so the test
        // waits for it rather than asserting at once.
        waitFor("乾金:进入八宅吉凶罗盘")
        rule.onNodeWithText("乾金:进入八宅吉凶罗盘").performClick()
        rule.onNodeWithText("西四宅:乾金").assertExists()
        rule.onNodeWithText("八宅吉凶").assertExists()
        // the plate draws these eight, north first, clockwise
        assertEquals("六煞 天医 五鬼 祸害 绝命 延年 生气 伏位",
            FengShuiBaZhai.currentBaZhaiJiXiongs.joinToString(" "))
    }

    @Test
    fun cameraPreviewFixesTheHouseOnTap() {
        // Granted on the application shadow before the preview screen is opened.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // a back camera for CameraX to bind (Robolectric has none); its preview gets no frames
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        listOf(0x21, 0x22, ImageFormat.YUV_420_888).forEach { f -> listOf(Size(1920, 1080), Size(320, 240)).forEach { sizes.addOutputSize(f, it) } }
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        // Registered with the CameraManager shadow under id "0", where CameraX looks for cameras.
        shadowOf(rule.activity.getSystemService(CameraManager::class.java)).addCamera("0", back)
        lateinit var nav: NavHostController
        // Replacing the content lets the test hold the NavHostController and navigate straight to
        // the preview screen. The same controller is passed for both of SetupNavGraph's
        // parameters.
        rule.activity.setContent {
            nav = rememberNavController()
            FengShuiCompassTheme { SetupNavGraph(nav, nav) }
        }
        // navigate must run on the UI thread.
        rule.runOnUiThread { nav.navigate(Screen.BaZhaiCameraPreviewScreen.route) }
        rule.onNodeWithText("实景排斥").assertExists()
        // the camera looks north: the house sits south
        heading(2.0)
        // Looked up on the current back stack entry, the preview screen's, so this should be the
        // instance whose azimuth that screen reads.
        val compass = ViewModelProvider(nav.currentBackStackEntry!!)[FengShuiCompassViewModel::class.java]
        // Waits until the smoothed azimuth is within half a degree of the 2° sent, so the tap
        // fixes the house for that heading.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); compass.azimuth > 1.5f && compass.azimuth < 2.5f }
        // The "?" label toggles. Tapped, it shows the fixed house; tapping the house name brings
        // "?" back.
        rule.onNodeWithText("?").performClick()
        rule.onNodeWithText("离火").assertExists()
        rule.onNodeWithText("离火").performClick()
        rule.onNodeWithText("?").assertExists()
        // let CameraX finish binding inside this test
        val camera = ProcessCameraProvider.getInstance(rule.activity)
        // isDone turns true once the provider future completes, with or without success. The last
        // idle then runs any callbacks it posted to the main looper.
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); camera.isDone }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun houseIsTheSittingOppositeTheFacing() {
        // sector edges fall 22.5° before each of the eight directions
        val houses = listOf(0f to "离火", 22f to "离火", 23f to "坤土", 90f to "兑金", 180f to "坎水",
            225f to "艮土", 270f to "震木", 315f to "巽木", 359f to "离火")
        // For example, facing 90 (east) sits west, giving 兑金. 22° is still in the north sector,
        // while 23° has crossed into north-east and so sits south-west, 坤土. 359° wraps back to 离火.
        houses.forEach { (facing, house) ->
            FengShuiBaZhai.setBaZhaiByCompass(facing)
            // The facing goes into the message so that a failure names the case.
            assertEquals("facing $facing", house, FengShuiBaZhai.currentBaZhai)
        }
        // 180° faces south, so the house sits north at 坎水, in the east group. Its star list then
        // starts with 伏位 for north.
        FengShuiBaZhai.setBaZhaiByCompass(180f)
        assertEquals("东四宅:坎水", FengShuiBaZhai.currentBaZhaiTitle)
        assertEquals("伏位 五鬼 天医 生气 延年 绝命 祸害 六煞",
            FengShuiBaZhai.currentBaZhaiJiXiongs.joinToString(" "))
    }

    @Test
    fun starsFollowTheEastAndWestGroups() {
        // The star lists share this order, so index h is both a house and the place of that
        // house's own trigram.
        val names = FengShuiBaZhai.houTianBaGuaNames
        names.forEachIndexed { h, house ->
            val stars = FengShuiBaZhai.jiXiongDict[house]!!
            // A house's own place always holds 伏位.
            assertEquals(house, "伏位", stars[h])
            // All eight stars differ, so each one appears exactly once per house.
            assertEquals(house, 8, stars.toSet().size)
            names.forEachIndexed { p, place ->
                // the four good stars lie in the house's own group; a pair of trigrams shares one star
                val sameGroup = (house in FengShuiBaZhai.dongSiZhais) == (place in FengShuiBaZhai.dongSiZhais)
                // isXiong must be false exactly where the place is in the house's own group: four
                // good stars there, four bad ones across the other group.
                assertEquals("$house $place", sameGroup, !FengShuiBaZhai.isXiong(stars[p]))
                // Symmetry: the star house h gives place p equals the star house p gives place h.
                assertEquals("$house $place", stars[p], FengShuiBaZhai.jiXiongDict[place]!![h])
            }
        }
    }
}
