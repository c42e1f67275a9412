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
import java.util.concurrent.TimeUnit

class SunRayViewModel : ViewModel() {
    var selectedTabIndex by mutableStateOf(0)

    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    var currentLocation: Location? = null

    val solarInfoSate  = mutableStateOf("")

    /**
     * Assumes location permission was granted before this call. The callback and request are
     * assigned here, before anything uses them.
     */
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
               // Only the first location of a delivered batch is shown.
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
                updateLocationInfo()
            }
            client.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        }
    }

    private fun getSolarTimes(): Triple<String, String, String> {
        // 假设获取日出、日落和正午时间的函数
        return Triple("", "", "")
    }

    private fun updateLocationInfo() {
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
            """.trimIndent()
    }

    override fun onCleared() {
        super.onCleared()
        // 移除位置监听
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }
}
