/*
 * Drives the compass screens from CompassManager's sensor callbacks, which arrive here once
 * setup() registers this object. azimuthChanged filters each reading, adds the offset from true
 * north when needed, and calls updateHudInfo. That method picks a BaGuaManager or Mount24Manager
 * lookup by the current screen and splits the returned tip into the HUD strings. A tick is felt
 * each time the tip text changes. The class also holds the dial's zoom, pan offset and layer
 * names, and it removes itself as listener in onCleared.
 */
package com.landalia.fengshuicompass.viewmodels

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.CompassListenner
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.timecompass.HapticManager
import com.landalia.fengshuicompass.wenchangwei.WenChangWeiManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class FengShuiCompassViewModel: ViewModel(), CompassListenner {
    val TAG = FengShuiCompassViewModel::class.java.simpleName
    /**
     * While true, azimuthChanged drops every reading. init clears it after 3 seconds, so the dial
     * holds still at first.
     */
    private var showDegreeTip = true
    var maxRadius by mutableFloatStateOf(500f)
    /** 帮助 */
    var showHelp by mutableStateOf(false)
    /** 锁定 */
    var lock by mutableStateOf(false)
    /** 方位角 */
    var azimuth by mutableFloatStateOf(0f)
    /**
     * Set to -(azimuth + 180); an azimuth of 90 gives -270.
     */
    var rotateDegree by mutableFloatStateOf(0f)
    /** 方位角文本 */
    var degreeStr by mutableStateOf("")
    /** 仪表盘上方显示 */
    var hudInfoTop by mutableStateOf("")
    /** 仪表盘下方显示 */
    var hudInfoBottom by mutableStateOf("")
    /** 仪表盘中心显示 */
    var hudInfo by mutableStateOf("")
    /** 天盘十二长生:庙向所对应的地盘二十四山*/
    var zhangShen12ToMountain12: List<String> by mutableStateOf(listOf())
    /** 仪器偏转角:用于判断屏幕是否平置*/
    var pitch by mutableFloatStateOf(0f)
    /** 仪器翻滚角:用于判断屏幕是否平置*/
    var roll by mutableFloatStateOf(0f)

    /** 罗盘图层名称 */
    private val layerInfos = mutableListOf<String>(
    )

    /**
     * Chooses the branch in updateHudInfo and paiPanLog. NullScreen matches no branch, so only the
     * degree, the rotation and the two layer callbacks update.
     */
    var screen: Screen = Screen.NullScreen
    var zhuZhaiWenChang by mutableStateOf("")

    init {
        viewModelScope.launch {
            showDegreeTip = true
            delay(3000)
            showDegreeTip = false
        }
    }

    /** 山所属卦 */
    var mountainGua by mutableStateOf("坎")
    /** 提示文本:变化时触觉反馈 */
    private var tipInfo = ""
    private var mountZuo = ""
    private var mountXiang = ""
    /** 挨星(地母翻卦/辅星水法):[二十四山,二十四山九星]字典 */
    var mount2star_dm by mutableStateOf(mapOf<String, String>())
    var mount2star_fx by mutableStateOf(mapOf<String, String>())

    /**
     * Both callbacks, when set, are called with the azimuth on every HUD update, and their
     * returned strings are discarded.
     */
    var getSpecificLayerInfo: ((Float) -> String)? = null
    var getSpecificLayerInfo1: ((Float) -> String)? = null

    override fun onCleared() {
        super.onCleared()
        CompassManager.setCompassListenner(null)
    }

    /**
     * Ticks only when the tip text differs from the last one seen. Small turns inside the same
     * sector therefore give no feedback.
     */
    private fun hapticFeedBack(tipInfo: String) {
        if (this.tipInfo != tipInfo) {
            this.tipInfo = tipInfo
            viewModelScope.launch {
                HapticManager.tick()
            }
        }
    }

    fun setup(context: Context) {
        CompassManager.setup(context)
        CompassManager.setCompassListenner(this)
    }

    fun toggleHelp() {
        showHelp = !showHelp
    }
    fun toggleLock() {
        lock = !lock
    }

    override fun azimuthChanged(azimuth: Float) {
        if (showDegreeTip) return
        if (lock) return
        // Drops readings less than 1 degree from the stored azimuth. A jump from 359 to 0 counts
        // as 359 degrees, so it passes.
        if (abs(this.azimuth - azimuth) < 1) return
        // When not using magnetic north, diffDegree is added before wrapping. For example, 358 + 5
        // = 363 becomes 3, and 2 - 5 = -3 becomes 357.
        this.azimuth = ((if (FengShuiLuoPanManager.isMagneticNorth) azimuth else FengShuiLuoPanManager.diffDegree + azimuth) + 360) % 360

        if (screen == Screen.WenChangWeiCompassScreen) {
            val newValue = WenChangWeiManager.setBaZhaiByCompass(this.azimuth)
            if (zhuZhaiWenChang != newValue) zhuZhaiWenChang = newValue
        }
        updateHudInfo()
    }

    /**
     * Pitch is stored as given. Roll is clamped to the range -1 to 1, so 1.7 becomes 1. Both are
     * frozen while locked.
     */
    override fun gradienterChanged(pitch: Float, roll: Float) {
        if (lock) return
        this.pitch = pitch
        if (roll < -1) this.roll = -1f
        else if (roll > 1) this.roll = 1f
        else this.roll = roll
    }


    /**
     * With maxRadius 500 the pan size is 1040, and squarePanSize adds 20 to give 1060.
     */
    fun getPanSize(): Float = (maxRadius + 20) * 2
    val squarePanSize: Float get() = getPanSize() + 20
    fun clearLayerInfo() {
        layerInfos.clear()
    }
    /**
     * Duplicate names are ignored. layerInfo prints the names in reverse order of adding.
     */
    fun addLayerInfo(layerName: String) {
        if (layerInfos.contains(layerName)) return
        layerInfos.add(layerName)
    }
    val layerInfo: String get() {
        return "\n中心向外,罗盘名称:\n\n${layerInfos.reversed().joinToString("\n")}\n\n"
    }

    var containnerScale by mutableFloatStateOf(1f)
    private var containnerScaleFactor = 0.8f

    var offset by mutableStateOf(IntOffset.Zero)

    /**
     * Steps the scale by a factor that switches direction at the limits. From 1 it goes 0.8, 0.64,
     * 0.512, 0.4096, which is clamped to 0.5 and sets the factor to 1.2. It then climbs 0.6, 0.72,
     * and so on up to 2, where the factor goes back to 0.8.
     */
    fun toggleContainnerScale() {
        containnerScale *= containnerScaleFactor
        if (containnerScale < 0.5f) {
            containnerScale = 0.5f
            containnerScaleFactor = 1.2f
        }
        if (containnerScale > 2f) {
            containnerScale = 2f
            containnerScaleFactor = 0.8f
        }
    }

    fun toggleZoomByTwoFinger(zoom: Float) {
        // Pinch zoom allows 0.4 to 2 and leaves the step factor of toggleContainnerScale
        // unchanged.
        containnerScale = (containnerScale * zoom).coerceIn(0.4f, 2f)
    }

    fun moveOffset(panChange: Offset) {
        val delta = IntOffset(panChange.x.roundToInt(), panChange.y.roundToInt())
        // Each pan delta is rounded to whole pixels before it is added.
        offset += delta
    }

    fun resetTransform() {
        offset = IntOffset.Zero
        containnerScale = 1f
        containnerScaleFactor = 0.8f
    }

    /** Screens set it as a property too: viewModel.initPanSize = 540f */
    var initPanSize: Float
        get() = maxRadius
        /**
         * The JvmName is needed because this setter would otherwise compile to the same JVM
         * signature as the setInitPanSize function below.
         */
        @JvmName("assignInitPanSize") set(radius) = setInitPanSize(radius)

    /**
     * 设置罗盘初始大小
     */
    fun setInitPanSize(radius: Float) {
        maxRadius = radius
        val panSize = this.maxRadius * 2
        // Shrinks the dial so it is at most 1.2 screen widths across. With a screen width of 1080
        // and a radius of 900, the pan is 1800 wide, giving 1296 / 1800 = 0.72; a radius of 540
        // gives 1.2, which is capped at 1.
        containnerScale = min(1f, (MyApplication.screenWidth * 1.2f) / panSize)
    }

    fun saveLuoPan() {
        FengShuiLuoPanManager.currentLuoPanID.length
    }

    private fun updateHudInfo() {
        rotateDegree = -(azimuth + 180)

        degreeStr = "%.1f°".format(azimuth)
        if (screen == Screen.SanYuanPanScreen) {
            val tipInfo = BaGuaManager.getSanYuanPanTopTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
        }
        else if (screen == Screen.DiMuFanGuaFuXingShuiFaPanScreen) {
            updateDiMuFanGuaFuXingShuiFaPan()
        }
        else if (screen == Screen.SanHePanScreen) {
            val tipInfo = BaGuaManager.getSanHePanTopTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
            updateShui12ChangSheng()
        }
        else if (screen == Screen.Shui12ChangShengPanScreen) {
            val tipInfo = BaGuaManager.getShui12ChangShengPanTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
            updateShui12ChangSheng()
        }
        else if (screen == Screen.ZongHePanScreen) {
            val tipInfo = BaGuaManager.getZongHePanTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
        }
        else if (screen == Screen.LongMenBaJuPanScreen) {
            val tipInfo = BaGuaManager.getLongMenBaJuPanTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
        }
        else if (screen == Screen.JinSuoYuGuangPanScreen) {
            val tipInfo = BaGuaManager.getJinSuoYuGuangPanTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
        }
        else if (screen == Screen.LiQiLuoPanScreen) {
            val tipInfo = BaGuaManager.getLiQiLuoPanTipLabelInfo(azimuth)
            updateHudInfo(tipInfo)
        }
        else if (screen == Screen.XuanKongFeiXingPanScreen) {
            val tipInfo = Mount24Manager.getMountain24ShanXiang(azimuth)
            updateHudInfo(tipInfo)
        }


        getSpecificLayerInfo?.invoke(azimuth)
        getSpecificLayerInfo1?.invoke(azimuth)
    }

    /**
     * Rebuilds the twelve-stage list only when the xiang changes. toList() gives Compose a new
     * list object, so the state change is seen.
     */
    private fun updateShui12ChangSheng() {
        val newMountXiang = BaGuaManager.getSanHePanDiPanXiang(azimuth)
        if (mountXiang != newMountXiang) {
            mountXiang = newMountXiang
            Mount24Manager.updateZhangShen12ToMountain12(newMountXiang)
            zhangShen12ToMountain12 = Mount24Manager.zhangShen12ToMountain12.toList()
        }
    }

    private fun updateDiMuFanGuaFuXingShuiFaPan() {
        val (tipInfo, newMountXiang, newMountZuo) = BaGuaManager.getDiMuFanGuaFuXingShuiFaPanTipLabelInfo(
            azimuth
        )
        updateHudInfo(tipInfo)
        // The tip has already been shown above. The star maps are rebuilt only when both the xiang
        // and the zuo differ from the stored values.
        if (newMountXiang == mountXiang || newMountZuo == mountZuo) {
            return
        }
        mountXiang = newMountXiang
        mountZuo = newMountZuo
        mount2star_dm = BaGuaManager.getDiMuFanGua24Shan2StarDict(newMountZuo)
        mount2star_fx = BaGuaManager.getFuXingShuiFa24Shan2StarDict(newMountXiang)
    }

    /**
     * The first line of the tip goes to the top and the last line to the bottom; a one-line tip
     * fills both with the same text.
     */
    private fun updateHudInfo(tipInfo: String) {
        hapticFeedBack(tipInfo)
        val arr = tipInfo.split("\n")
        val top = arr.firstOrNull()
        val bottom = arr.lastOrNull()
        hudInfoTop = top ?: ""
        hudInfoBottom = bottom ?: ""
        hudInfo = tipInfo
    }

    fun changeDegree(input: String) {
        // Keeps at most 6 characters, so "123.456" becomes "123.45".
        val degree = if (input.length > 6) input.substring(0, 6) else input
        degreeStr = degree
    }

    /**
     * Locking on focus stops sensor readings from overwriting the degree while it is being typed.
     */
    fun focusChange(focusState: FocusState) {
        if (focusState.isFocused) {
            lock = true
        }
    }

    fun degreeInputDone() {
        if (degreeStr.isEmpty()) return
        // The degree sign is stripped, and text that still does not parse becomes 0.
        val degree = degreeStr.replace("°", "").toFloatOrNull() ?: 0f

        // Values past a full turn wrap, so 370 becomes 10.
        azimuth  = degree % 360
        updateHudInfo()
    }

    fun degreeInputClear() {
        degreeStr = ""
    }

    /**
     * Gives an empty list unless the current screen is one of these two pan screens and its
     * mountain values have been set by an azimuth update.
     */
    val paiPanLog: List<String> get() {
        val list = mutableListOf<String>()
        if (screen == Screen.Shui12ChangShengPanScreen) {
            if (mountXiang.isEmpty()) return list
            return Mount24Manager.getZhangShen12ToMountain12Log(mountXiang)
        }
        else if (screen == Screen.DiMuFanGuaFuXingShuiFaPanScreen) {
            if (mountZuo.isEmpty()) return list
            if (mountXiang.isEmpty()) return list
            list.addAll(BaGuaManager.getDiMuFanGua24Shan2StarLog(mountZuo))
            list.addAll(BaGuaManager.getFuXingShuiFa24Shan2StarLog(mountXiang))
        }
        return list
    }

}
