/*
 * Holds the Compose state for a flying-star chart: the shan and xiang numbers with their order
 * flags, the yun and nian numbers, and three display toggles. updateYunSelect fills yunDict for
 * the current yun from Star9Manager. It must run before rotateCompassLuoPan, which turns an
 * azimuth into a mountain and its facing side and looks up both numbers in yunDict. Each property
 * is backed by mutableStateOf, so composables that read it recompose when a rotation or toggle
 * changes it.
 */
package com.landalia.fengshuicompass.viewmodels

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.models.Star9Manager
import java.util.LinkedHashMap

class XuanKongFeiXingViewModel : ViewModel() {
    var shanNumber by mutableStateOf(0)
    var shenNormalOrder by mutableStateOf(true)
    var xiangNumber by mutableStateOf(0)
    var xiangNormalOrder by mutableStateOf(true)
    var yunNumber by mutableStateOf(0)
    var nianNumber by mutableStateOf(0)
    var isShowShan by mutableStateOf(true)
    var isShowXiang by mutableStateOf(true)
    var isShowNian by mutableStateOf(true)
    var shanXiang = ""
    /**
     * Keyed by baGua name, as returned by getBaGuanOfMountain24; stays empty until updateYunSelect
     * replaces it.
     */
    var yunDict: Map<String, Int> = LinkedHashMap()

    init {
        // Read once at construction; no shown method recomputes it.
        nianNumber = Star9Manager.getCurrentNianYunNum()
    }

    fun rotateCompassLuoPan(azimuth: Float) {
        val shanXiang = Mount24Manager.getMountain24ShanXiang(azimuth)
        val shan = Mount24Manager.getShanOfMountain24(shanXiang)
        val baGua = Mount24Manager.getBaGuanOfMountain24(shan)
        val yuanLong = Mount24Manager.getYuanLongOfMount24(shan)
        Log.d("XuanKongFeiXingViewModel", "shan: $shan baGua :$baGua long:$yuanLong")
        // The !! throws if the baGua key is absent, for example when updateYunSelect has not yet
        // filled yunDict.
        var number = yunDict[baGua]!!
        // For 5 the order comes from getYingYangOfMount24 of the mountain itself, and no
        // substitution is applied.
        if (number == 5) {
            shenNormalOrder = Mount24Manager.getYingYangOfMount24(shan)
            shanNumber = number
        } else {
            shenNormalOrder = Mount24Manager.getNormalOrderOfCenterNumber(number, yuanLong)
            // Only a shanXiang string containing 兼 swaps the number for the one
            // getSubstitudeNumber gives for the derived sub-mountain.
            if (shanXiang.contains("兼")) {
                val subBaGua = Mount24Manager.getMountainOfCenterNumber(number, yuanLong)
                number = Mount24Manager.getSubstitudeNumber(subBaGua)
            }
            shanNumber = number
        }

        val xiang = Mount24Manager.getXiangOfMountain24(shanXiang)
        val xiangBaGua = Mount24Manager.getBaGuanOfMountain24(xiang)
        val xiangYuanLong = Mount24Manager.getYuanLongOfMount24(xiang)
        var xiangNum = yunDict[xiangBaGua]!!
        if (xiangNum == 5) {
            xiangNormalOrder = Mount24Manager.getYingYangOfMount24(xiang)
            xiangNumber = xiangNum
        } else {
            xiangNormalOrder = Mount24Manager.getNormalOrderOfCenterNumber(xiangNum, xiangYuanLong)
            // Tests the same shanXiang string as the shan side, so both sides either substitute
            // together or keep their yunDict numbers.
            if (shanXiang.contains("兼")) {
                val subBaGua = Mount24Manager.getMountainOfCenterNumber(xiangNum, xiangYuanLong)
                xiangNum = Mount24Manager.getSubstitudeNumber(subBaGua)
            }
            xiangNumber = xiangNum
        }
    }

    fun updateYunSelect() {
        val yun = Star9Manager.currentYunNumber
        // toMutableMap copies the result, so yunDict does not share a map with Star9Manager.
        yunDict = Star9Manager.getStarPosition(yun, true).toMutableMap()
        yunNumber = Star9Manager.currentYunNumber
    }

    fun toggleShowShan() {
        isShowShan = !isShowShan
    }

    fun toggleShowXiang() {
        isShowXiang = !isShowXiang
    }

    fun toggleShowNian() {
        isShowNian = !isShowNian
    }

    fun generatePaiPanProcess(degree: Float) {
        // help is cleared first so paiPanHelp starts from an empty collection instead of adding to
        // the previous run.
        Star9Manager.help.clear()
        Star9Manager.paiPanHelp(degree)
    }
}
