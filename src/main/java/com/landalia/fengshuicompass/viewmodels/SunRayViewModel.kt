/*
 * Tracks the device location through the fused location provider and turns each fix into a text
 * block of coordinates, sunrise, sunset, solar noon and sun altitude. setupLocationClient must run
 * first: it builds the request and callback, posts the last known fix, then subscribes to periodic
 * updates on the main looper. Every fix goes through updateLocationInfo, which calls the solar
 * formulas. sunPosition supplies the equation of time and declination they share, and clock turns
 * minute counts into HH:mm text.
 */
package com.landalia.fengshuicompass.viewmodels

import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class SunRayViewModel : ViewModel() {
    var selectedTabIndex by mutableStateOf(0)

    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Set only in setupLocationClient; onCleared reaches it only when fusedLocationProviderClient
     * is non-null, because the safe call skips evaluating its argument.
     */
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    var currentLocation: Location? = null

    val solarInfoSate  = mutableStateOf("")

    fun setupLocationClient(context: Context) {
        // 定义定位请求参数
        locationRequest = LocationRequest.create().apply {
            // 位置更新的间隔，单位为毫秒
            interval = TimeUnit.SECONDS.toMillis(30)
            // 快速的位置更新间隔，单位为毫秒
            fastestInterval = TimeUnit.SECONDS.toMillis(10)
            // 最大等待时间，在这段时间内可能会收到位置更新
            maxWaitTime = TimeUnit.MINUTES.toMillis(2)
            // 精度要求
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }

        // 定义定位结果回调
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult : LocationResult) {
                super.onLocationResult(locationResult)
               currentLocation = locationResult.locations.first()
               updateLocationInfo()
            }
        }

        // 获取 FusedLocationProviderClient 实例
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

        // 请求位置更新
        fusedLocationProviderClient?.let { client ->
            client.lastLocation.addOnSuccessListener { location ->
                currentLocation = location
                // lastLocation can yield null, in which case updateLocationInfo writes the
                // placeholder text.
                updateLocationInfo()
            }
            client.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Sunrise, sunset and solar noon (phone's clock time) of the day of the current fix, from
     * NOAA's solar position formulas; "--" where the sun doesn't rise or set that day.
     */
    private fun getSolarTimes(): Triple<String, String, String> {
        val location = currentLocation!!
        val (eqTime, decl) = sunPosition(location.time)
        // At the equator with zero declination, cosHa is about −0.0145, giving an hour angle of
        // 90.833° and a sunrise 363 minutes before noon.
        val lat = Math.toRadians(location.latitude)
        // 90.833°: the sun's disc just touching the horizon, with refraction
        val cosHa = cos(Math.toRadians(90.833)) / (cos(lat) * cos(decl)) - tan(lat) * tan(decl)
        val offset = TimeZone.getDefault().getOffset(location.time) / 60000.0
        // Solar noon in local clock minutes: 4 minutes per degree of longitude, corrected by the
        // equation of time and the zone offset; at longitude 120° in UTC+8, 720 − 480 + 480 leaves
        // 720 minus eqTime.
        val noon = 720 - 4 * location.longitude - eqTime + offset
        // Outside [−1, 1] the sun stays above or below the horizon all day, so only noon is
        // reported.
        if (cosHa !in -1.0..1.0) return Triple("--", "--", clock(noon))
        val ha = Math.toDegrees(acos(cosHa))
        return Triple(clock(noon - 4 * ha), clock(noon + 4 * ha), clock(noon))
    }

    /**
     * The sun's altitude angle in degrees at the current fix's place and time.
     */
    private fun getSunAltitude(): Double {
        val location = currentLocation!!
        val (eqTime, decl) = sunPosition(location.time)
        // Minutes since UTC midnight, kept positive by floorMod. True solar time is utcMinutes +
        // eqTime + 4·longitude, and /4 − 180 maps it to degrees with 0 at solar noon: 04:00 UTC at
        // 120° with eqTime 0 gives 720, so the hour angle is 0.
        val utcMinutes = Math.floorMod(location.time, 86_400_000L) / 60000.0
        val hourAngle = Math.toRadians((utcMinutes + eqTime + 4 * location.longitude) / 4 - 180)
        val lat = Math.toRadians(location.latitude)
        return Math.toDegrees(asin(sin(lat) * sin(decl) + cos(lat) * cos(decl) * cos(hourAngle)))
    }

    /**
     * The equation of time (minutes) and the sun's declination (radians) at the given instant.
     */
    private fun sunPosition(time: Long): Pair<Double, Double> {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = time }
        // Fractional year in radians, 0 at noon UTC on 1 January.
        val g = 2 * Math.PI / 365 * (utc[Calendar.DAY_OF_YEAR] - 1 + (utc[Calendar.HOUR_OF_DAY] - 12) / 24.0)
        // 229.18 is 4 minutes per degree times 180/π, which turns the radian series into minutes.
        val eqTime = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) -
                0.014615 * cos(2 * g) - 0.040849 * sin(2 * g))
        val decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) +
                0.000907 * sin(2 * g) - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g)
        return Pair(eqTime, decl)
    }

    private fun clock(minutes: Double): String {
        // Wraps the value into one day: −30 becomes 23:30 and 1470 becomes 00:30; Locale.US keeps
        // the digits ASCII.
        val m = Math.floorMod(Math.round(minutes), 1440L)
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60)
    }

    private fun updateLocationInfo() {
        // Without a fix every field shows "?" and no altitude line is added.
        if (currentLocation == null) {
            solarInfoSate.value = """
            纬度: ?
            经度: ?
            今天日出时间:?
            今天日落时间:?
            今天正午时间:?
            """.trimIndent()
            return
        }
        val (sunrise,sunset,solarNoon) = getSolarTimes()
        solarInfoSate.value = """
            纬度: ${currentLocation!!.latitude}
            经度: ${currentLocation!!.longitude}
            今天日出时间:$sunrise
            今天日落时间:$sunset
            今天正午时间:$solarNoon
            太阳高度角:${String.format(Locale.US, "%.1f", getSunAltitude())}°
            """.trimIndent()
    }

    /**
     * Removing the callback stops location updates once the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // 移除位置监听
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }
}
