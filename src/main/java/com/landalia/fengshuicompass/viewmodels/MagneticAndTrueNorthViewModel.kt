/*
 * Holds the state for a screen that shows magnetic and true north side by side. setup registers
 * this view model as the CompassManager listener and copies the mode and declination from
 * FengShuiLuoPanManager. requestLocation feeds GPS fixes into computeDiffDegree, which refreshes
 * the declination, while azimuthChanged feeds compass readings. Both paths derive trueHeading from
 * magneticHeading plus diffDegree and rebuild the text through showDegree. Changes stay local
 * until syncToFengShuiLuoPanManager writes them back, and onCleared detaches both listeners.
 */
package com.landalia.fengshuicompass.viewmodels

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.GeomagneticField
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntSize
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.landalia.commons.getPxToDp
import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.models.CompassListenner
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import kotlin.math.abs
import kotlin.math.min

class MagneticAndTrueNorthViewModel : ViewModel(),CompassListenner {
    /**
     * Declination in degrees, east positive as GeomagneticField reports it; it starts at 0, so
     * trueHeading equals magneticHeading until setup or a fix supplies a value.
     */
    var diffDegree = 0f
    val context = MyApplication.context
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var locationListener: LocationListener? = null
    var isMagneticNorth by mutableStateOf(true)
    var trueHeading by mutableFloatStateOf(0f)
    var magneticHeading by mutableFloatStateOf(0f)
    var trueDegreeStr  by mutableStateOf("")
    var magneticDegreeStr  by mutableStateOf("")
    var diffDegreeStr  by mutableStateOf("") // 磁偏角

    var magneticRadius by mutableFloatStateOf(0f)
    var magneticSize by mutableFloatStateOf(0f)

    var trueRadius by mutableFloatStateOf(0f)
    var trueSize by mutableFloatStateOf(0f)

    // 设置初始化
    fun setup(context : Context) {
        CompassManager.setup(context)
        CompassManager.setCompassListenner(this)
        // 磁北 或 正北 模式
        isMagneticNorth = FengShuiLuoPanManager.isMagneticNorth
        // 偏角判断
        diffDegree = FengShuiLuoPanManager.diffDegree
    }

    /**
     * This is the only path that publishes isMagneticNorth and diffDegree back to
     * FengShuiLuoPanManager; selectMagneticNorth alone changes just this view model.
     */
    fun syncToFengShuiLuoPanManager(){
        FengShuiLuoPanManager.isMagneticNorth = isMagneticNorth
        FengShuiLuoPanManager.diffDegree = diffDegree
    }

    fun selectMagneticNorth(value :Boolean)  {
        isMagneticNorth = value
    }

    /**
     * The magnetic ring's radius is 45% of the shorter side, passed through getPxToDp; a 1080×1920
     * px area gives 486 px before conversion, and the true-north ring gets 0.7 of that, 340.2 px.
     */
    fun computeCompassSize(size: IntSize) {
        // 单位优化为dp, 合适点体验
        val compassSize = (min(size.height,size.width) * 0.9f * 0.5f).getPxToDp()
        magneticRadius = compassSize
        magneticSize = magneticRadius*2
        // 真北半径小点
        trueRadius = compassSize * 0.7f
        trueSize = trueRadius*2
    }

    private fun computeDiffDegree(lat : Float , longitude : Float,altitude : Float) {
        val geomagneticField = GeomagneticField(
            lat,
            longitude,
            altitude,
            System.currentTimeMillis()
        )
        // 获取磁偏角
        diffDegree = geomagneticField.declination
        // Adding 360 keeps the result non-negative, since Kotlin's % keeps the sign of its left
        // side: magnetic 2° with declination −5° gives 357°, and 355° with +10° gives 5°.
        trueHeading = (magneticHeading + diffDegree + 360) % 360
        showDegree()
    }

    private fun showDegree() {
        trueDegreeStr = String.format("真北: %.1f°", trueHeading)
        magneticDegreeStr = String.format("磁北: %.1f°", magneticHeading)
        diffDegreeStr = String.format("磁偏角: %.2f°", diffDegree)
    }

    fun requestLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            // Drops the previous listener first, so repeated calls don't leave several listeners
            // registered; without the permission the method does nothing.
            locationListener?.let { locationManager.removeUpdates(it) }
            locationManager.requestLocationUpdates(
                "gps",
                10L,  // 更新间隔（毫秒）
                10f,  // 最小距离（米）
                object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        computeDiffDegree(location.latitude.toFloat(),location.longitude.toFloat(),location.altitude.toFloat())
                    }

                    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
                    override fun onProviderEnabled(provider: String) {}
                    override fun onProviderDisabled(provider: String) {}

                }.also { locationListener = it })
            // 先获取当前授权缓存一份数据,然后就靠 requestLocationUpdates 更新
            val location = locationManager.getLastKnownLocation("gps")
            // A null last fix leaves the current declination in place until the first update
            // arrives.
            if (location != null) {
                computeDiffDegree(location.latitude.toFloat(),location.longitude.toFloat(),location.altitude.toFloat())
            }
        }
    }

    override fun azimuthChanged(azimuth: Float) {
        // Readings within 1° of the shown heading are ignored, so 100.5° to 101.2° changes
        // nothing; the difference isn't wrapped, so 359.5° to 0.3° counts as a change.
        if (abs(magneticHeading - azimuth) > 1) {
            magneticHeading = azimuth
            trueHeading = (magneticHeading + diffDegree +360) % 360
            showDegree()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaching from CompassManager and removing location updates stops callbacks into a
        // cleared view model.
        CompassManager.setCompassListenner(null)
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
    }

    override fun gradienterChanged(pitch: Float, roll: Float) {}

}
