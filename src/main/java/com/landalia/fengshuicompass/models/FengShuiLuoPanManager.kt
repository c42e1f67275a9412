/*
 * Acts as a single shared store for the app's main menu, the colour themes of each compass face,
 * the list of bundled HTML articles and the user's saved compass readings. On first access the
 * object builds the menu list, then the init block fills the colour map and gives each menu entry
 * its position and localized title. The current menu item, the current compass id, the current
 * article index and the current history index are plain mutable fields; the getters below read
 * through them, so each must be set before its getter is called. Saved readings are kept
 * newest-first in memory and written to or read from a private app file with Java object
 * serialization, guarded by a dirty flag.
 */
package com.landalia.fengshuicompass.models

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.landalia.commons.IOSUtil
import com.landalia.fengshuicompass.MyApplication
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.screens.Screen
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object FengShuiLuoPanManager {
    /**
     * Assigned once in the init block; keys match menu ids (plus a few others) and pick the three
     * colours a compass face is drawn with.
     */
    lateinit var luoPanMap: Map<String, FengShuiLuoPan>

    /**
     * Entries whose id is empty act as section separators: getMenuTitle(index) returns an empty
     * string for them. The map entries pass an empty action and a navigation resource id as the
     * fourth argument instead of a screen name. Several entries share one action, for example both
     * ZongHePan variants open ZongHePanScreen, and differ only by id, which selects the colours in
     * luoPanMap.
     */
    val menus = arrayListOf(
        MenuItem("selectMageticOrTrueNorth", "truenorth", "MagneticAndTrueNorthScreen", description = "cb,zb"),
        MenuItem("magneticFieldAround", "magnetic", "MagneticFieldScreen", description = "cc"),
        MenuItem("", "", "",),
        MenuItem("ZongHePan_blue", "compass", "ZongHePanScreen", description = "zh,lp,ls"),
        MenuItem("ZongHePan_black", "compass", "ZongHePanScreen", description = "zh,lp.hs"),
        MenuItem("SanYuanPan_blue", "compass", "SanYuanPanScreen", description = "sy,lp,ls"),
        MenuItem("SanYuanPan_black", "compass", "SanYuanPanScreen", description = "sy,lp,hs"),
        MenuItem("SanHePan_blue", "compass", "SanHePanScreen", description = "sh,lp,ls"),
        MenuItem("SanHePan_black", "compass", "SanHePanScreen", description = "sh,lp,hs"),
        MenuItem("XuanKongFeiXing_blue", "compass", "XuanKongFeiXingPanScreen", description = "xkfx,lp,ls"),
        MenuItem("XuanKongFeiXing_black", "compass", "XuanKongFeiXingPanScreen", description = "xkfx,lp,hs"),
        MenuItem("JinSuoYuGuang_blue", "compass", "JinSuoYuGuangPanScreen", description = "jsyg,lp,ls"),
        MenuItem("JinSuoYuGuang_black", "compass", "JinSuoYuGuangPanScreen", description = "jsyg, lp,hs"),
        MenuItem("LongMenBaJu_blue", "compass", "LongMenBaJuPanScreen", description = "lmbj,lp,ls"),
        MenuItem("LongMenBaJu_black", "compass", "LongMenBaJuPanScreen", description = "lmbj,lp,hs"),
        MenuItem("Shui12ChangShengPan_blue", "compass", "Shui12ChangShengPanScreen", description = "12,cs,ls"),
        MenuItem("Shui12ChangShengPan_black", "compass", "Shui12ChangShengPanScreen", description = "12, cs,hs"),
        MenuItem("DiMuFanGuaFuXingShuiFaPan_blue", "compass", "DiMuFanGuaFuXingShuiFaPanScreen", description = "dmfg,fxsf,ls, lp"),
        MenuItem("DiMuFanGuaFuXingShuiFaPan_black", "compass", "DiMuFanGuaFuXingShuiFaPanScreen", description = "dmfg,fxsf,hs, lp"),
        MenuItem("LiQiLuoPan_yellow", "compass", "LiQiLuoPanScreen", description = "lp, hs, lq, liqi"),
        MenuItem("", "", "", ),
        MenuItem("BaZhaiCompass", "bazhai", "BaZhaiDirectionCompassScreen", description = "bz,lp"),
        MenuItem("", "", "", ),
        MenuItem("MapSanYuan", "map", "", R.id.mapsFragment, "sy,dt"),
        MenuItem("MapSanHe", "map", "", R.id.mapsFragment, "sh,dt"),
        MenuItem("MapShui12ChangSheng", "map", "", R.id.mapsFragment, "12,dt"),
        MenuItem("MapDiMuFanGuaFuXingShuiFaPan", "map", "", R.id.mapsFragment, "dmfg,fxsf,dt"),
        MenuItem("MapLiQiLuoPan", "map", "", R.id.mapsFragment, "lqlp,lq,dt"),
        MenuItem("", "", "", ),
        MenuItem("PictureSanYuan", "house", "PictureSanYuanPanScreen", description = "sy,tp"),
        MenuItem("PictureSanHe", "house", "PictureSanHePanScreen", description = "sh,tp"),
        MenuItem("PictureShui12ChangSheng", "house", "PictureShui12ChangShengPanScreen", description = "tp,12,cs"),
        MenuItem("PictureDiMuFanGuaFuXingShuiFaPan", "house", "PictureDiMuFanGuaFuXingShuiFaPanScreen", description = "tp,dmfg, fxsf"),
        MenuItem("PictureLiQiLuoPanScreen", "house", "PictureLiQiLuoPanScreen", description = "tp,liqi, lq,"),
        MenuItem("", "", "", ),
        MenuItem("TianGanCaculator", "calendar", "TianGanDateConverterScreen", description = "tg,js"),
        MenuItem("BaZiCaculator", "birthday", "BaZiCaculatorScreen", description = "bz,js"),
        MenuItem("HeLuoLiShu", "heluolishu", "HeLuoLiShuInputScreen", description = "heluolishu,hlls"),
        MenuItem("ZiWeiDouShu", "zwds", "ZiWeiDouShuInputScreen", description = "zwds"),
        MenuItem("SunAlitudeAngle", "sunray", "SunRayScreen", description = "rc,rl"),
        MenuItem("HuangLi", "huangli", "HuangLiScreen", description = "hl,nl"),
        MenuItem("JieQu24", "jiequ", "JieQu24Screen", description = "24,jq"),
        MenuItem("PiGua12", "qihou", "PiGua12Screen", description = "pigua,pg,xx"),
        MenuItem("ChineseZodiac", "chinesezodiac", "ChineseZodiacScreen", description = "sx"),
        MenuItem("WenChangWei", "study", "WenChangWeiStartScreen", description = "wcw"),
        MenuItem("TimeCompass", "timecompass", "TimeCompassScreen", description = "sj,lp"),
        MenuItem("", "", "", ),
        MenuItem("FengShuiZhiShi", "info", "FengShuiInfoListScreen", description = "zs,fs"),
        MenuItem("FengShuiMindMap", "info", "MindMapListScreen", description = "fs,nt"),
        MenuItem("gua64", "bagua", "BaGua64OrderListScreen", description = "bg,64,yy"),
        MenuItem("gua64squarecircle", "gua64", "BaGua64SquareCircleScreen", description = "bg,64,yy"),
        MenuItem("gua64dao", "gua64", "BaGuaStudyScreen", description = "bg,yy,64"),
        MenuItem("gua64biangua", "gua64", "BianGuaScreen", description = "bg,64"),
        MenuItem("LinFu", "dao", "LinFuScreen", description = "lf,dj"),
        MenuItem("", "", "", ),
        MenuItem("qiMenDunJiaPaiPan", "jia", "QiMenDunJiaInputScreen", description = "qmdj,pp"),
        MenuItem("qiMenDunJiaRotationPan", "pan", "QiMenDunJiaRotationPanScreen", description = "qmdj,lp"),
        MenuItem("jinKouJuePaiPan", "jin", "JinKouJueSelectScreen", description = "jkj,pp"),
        MenuItem("jinKouJueRotationPan", "pan", "JinKouJueRotationPanScreen", description = "jkj,lp"),
        MenuItem("daLiuRenPaiPan", "ren", "DaLiuRenSelectScreen", description = "dlr,pp"),
        MenuItem("daLiuRenRotationPan", "pan", "DaLiuRenRotatePanScreen", description = "dlr,lp"),
        MenuItem("daLiuRenShiPan", "pan", "DaLiuRenShiPanSquareScreen", description = "dlr,lp"),
        MenuItem("xiaoLiuRenRotationPan", "pan", "XiaoLiuRenPanScreen", description = "xlr,lp"),
        MenuItem("xiaoLiuRenPredict", "ren", "XiaoLiuRenFingerScreen", description = "xlr,pp"),
        MenuItem("meiHuaYiShu", "meihua", "MeiHuaYiShuSelectScreen", description = "mhys,yc"),
        MenuItem("liuYaoPredict", "liuyao", "LiuYaoSelectScreen", description = "ly,yc"),
        MenuItem("divinationTitle", "shake", "ShakeDivinationScreen", description = "zb,yc"),
        MenuItem("", "", "", ),
        MenuItem("about", "about", Screen.AboutMeScreen.route, ),
        MenuItem("privacy", "privacy", Screen.PrivacyScreen.route, ),
    )

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below menus, which it loops over. infoList and the fields declared further down are not yet
     * initialized while this block runs, so it must not read them.
     */
    init {
        // Compose Color with three Int arguments takes red, green and blue in 0..255 at full
        // opacity.
        val blue = Color(5, 39, 175)
        val red = Color(176, 23, 31)
        val brightRed = Color(230, 0, 0)
        val yellow = Color(234, 205, 118)
        luoPanMap = mapOf(
            "ZongHePan_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = red,
                fillColor = blue
            ),
            "ZongHePan_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = red,
                fillColor = Color.Black
            ),
            "SanYuanPan_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = red,
                fillColor = blue
            ),
            "SanYuanPan_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = red,
                fillColor = Color.Black
            ),
            "SanHePan_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = blue
            ),
            "SanHePan_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "Shui12ChangShengPan_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = blue
            ),
            "Shui12ChangShengPan_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "XuanKongFeiXing_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = blue
            ),
            "XuanKongFeiXing_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "JinSuoYuGuang_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = blue
            ),
            "JinSuoYuGuang_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "LongMenBaJu_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = blue
            ),
            "LongMenBaJu_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "DiMuFanGuaFuXingShuiFaPan_blue" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = blue
            ),
            "DiMuFanGuaFuXingShuiFaPan_black" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "LiQiLuoPan_yellow" to FengShuiLuoPan(
                textColor = Color.Black,
                backgroundColor = brightRed,
                fillColor = yellow
            ),
            "BaZhaiCompass" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "BaZhaiJinx" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            ),
            "WenChangWei" to FengShuiLuoPan(
                textColor = Color.White,
                backgroundColor = brightRed,
                fillColor = Color.Black
            )
        )

        // Each entry's key becomes its position in the list: for example the first entry gets 0
        // and the first separator gets 2. Separators keep the title they were constructed with,
        // because only non-empty ids are localized.
        for(i in menus.indices) {
            menus[i].key = i
            if(menus[i].id.isNotEmpty()) {
                menus[i].title = getMenuTitle(menus[i].id)
            }
        }
    }

    /**
     * Titles are fixed Chinese strings shown as they are, not looked up as localized resources;
     * the second field is a file name under the FengShuiInfo assets folder. Screens refer to
     * entries by position through currentInfoMenuIndex, so inserting or reordering entries changes
     * which article an index opens, while the lookup helpers at the end search by file name.
     */
    val infoList = arrayOf(
        FengShuiInfo("风水的起源与发展","fengshui3.html"),
        FengShuiInfo("风水的核心理论","fengshui1.html"),
        FengShuiInfo("风水罗盘基本介绍","fengshui2.html"),
        FengShuiInfo("风水地天人三盘的理论来源","sanhepan.html"),
        FengShuiInfo("辅星水法","fuxingshuifa.html"),
        FengShuiInfo("地母翻卦法","dimufangua.html"),
        FengShuiInfo("七十二候","hou72.html"),
        FengShuiInfo("八卦知识","bagua.html"),
        FengShuiInfo("六十甲子纳音-天干地支知识","tiangan.html"),
        FengShuiInfo("真太阳时","solartime.html"),
        FengShuiInfo("三元盘三合盘", "luopan.html"),
        FengShuiInfo("开盘咒语","incantation.html"),
        FengShuiInfo("住宅风水","zhuzhaifengshui.html"),
        FengShuiInfo("八宅风水一","bazhaifengshui1.html"),
        FengShuiInfo("八宅风水二","bazhaifengshui2.html"),
        FengShuiInfo("八宅风水-大游年歌诀","dayouniangeju.html"),
        FengShuiInfo("玄空风水九宫飞星详细教程","xuankongfeixing3.html"),
        FengShuiInfo("怎么看九宫飞星的吉凶","xuankongfeixing1.html"),
        FengShuiInfo("每年每月每日每时的九宫飞星位置", "xuankongfeixing2.html"),
        FengShuiInfo("adMobNative", "adMobNative"),
        FengShuiInfo("金锁玉关","jinshuoyuguan.html"),
        FengShuiInfo("三元风水的龙门八局","longmenbaju.html"),
        FengShuiInfo("买房看风水10大要点","buyhousefengshui.html"),
        FengShuiInfo("八字命理","bazimingli.html"),
        FengShuiInfo("十二长生","12changshen.html"),
        FengShuiInfo("向上十二长生水法详解","shui12ChangSheng.html"),
        FengShuiInfo("风水吉祥物","mascot.html"),
        FengShuiInfo("三元九运","3yuan9yun.html"),
        FengShuiInfo("河图洛书","hetuluoshu.html"),
        FengShuiInfo("紫微斗数简介","zwds_intro.html"),
        FengShuiInfo("紫微斗数与八字","zwds_bz.html"),
        FengShuiInfo("紫微斗数排盘","zwds_paipan.html"),
        FengShuiInfo("面相十二宫","face12.html"),
        FengShuiInfo("鲁班尺丁兰尺","lubanruler.html"),
        FengShuiInfo("八卦万物类象","bagualeixiang.html"),
        FengShuiInfo("小六壬","xiaoliuren.html"),
        FengShuiInfo("梅花易数十八占","18meihuayishu.html"),
        FengShuiInfo("九宗门详解","jiuzhongmen.html"),
        FengShuiInfo("烟波钓叟歌概述讲解","yanbodiaosou.html"),
        FengShuiInfo("奇门格局","qmdjgeju.html"),
        FengShuiInfo("十二生肖配对","chinesezodiac.html"),
    )

    /**
     * Index-based variant; an index outside menus throws IndexOutOfBoundsException.
     */
    fun getMenuTitle(index: Int): String {
        val id = menus[index].id
        if(id.isEmpty()) {
            return ""//next section start here
        }
        return IOSUtil.nsLocalizedString(id, MyApplication.context)
    }

    /**
     * Unlike the index variant, this one does not special-case an empty id and passes it straight
     * to the localization lookup.
     */
    fun getMenuTitle(id:String): String {
        return IOSUtil.nsLocalizedString(id, MyApplication.context)
    }

    /**
     * Resolves the menu icon name among drawable resources, while the two functions below resolve
     * names among mipmap resources.
     */
    fun getMenuIcon(index: Int) : Int {
        val iconId = menus[index].icon
        return IOSUtil.drawableNameToResID(iconId, MyApplication.context)
    }

    /**
     * Takes a resource name, not a menu id or index, and looks it up as a mipmap.
     */
    fun getMenuIcon(id:String): Int {
        return IOSUtil.mipMapNameToResID(id, MyApplication.context)
    }

    fun getToolbarIcon(index: Int): Int {
        val icon = menus[index].icon
        return IOSUtil.mipMapNameToResID(icon, MyApplication.context)
    }

    fun getMenuAction(index: Int): String {
        return menus[index].action
    }

    fun getMenuID(index: Int): String {
        return menus[index].id
    }

    fun getMenuCount():Int {
        return menus.size
    }

    /**
     * Depends on currentMenuItem, which starts as the first menu entry until a screen assigns
     * another.
     */
    fun getCurrentMenuTitle(): String {
        return getMenuTitle(currentMenuItem.id)
    }

    /**
     * None of the entries in menus carries this id, so this is true only after currentMenuItem has
     * been set to an item built with that id.
     */
    fun isMyFengShuiHistory(): Boolean = currentMenuItem.id == "MyFengShuiHistory"

    /**
     * Keeps the text before the first space: a title "A B" gives "A", and a title with no space is
     * returned whole; split always yields at least one element, so first() does not throw.
     */
    fun getCurrentSimpleMenuTitle(): String {
        return getCurrentMenuTitle().split(" ").first()
    }

    var currentLuoPanID = ""
    /**
     * With isHistory true this reads fengShuiHistorys[currentHistoryIndex], so the history list
     * must be non-empty and the index in range; otherwise it takes the id of the current menu
     * item.
     */
    fun setCurrentLuoPanID(isHistory: Boolean) {
        currentLuoPanID = if(isHistory) {
            getCurrentMyFengShuiLuoPanHistoryLuoPanID()
        }else {
            currentMenuItem.id
        }
    }

    fun setLuoPanID(luoPanID:String) {
        currentLuoPanID = luoPanID
    }

    /**
     * Computed on each read from currentLuoPanID; an id absent from luoPanMap, such as the empty
     * starting value or TimeCompass, yields yellow. The two getters below follow the same
     * fallback.
     */
    val currentLuoPanTextColor: Color get() {
        val item = luoPanMap[currentLuoPanID]
        return item?.textColor?:Color.Yellow
    }

    val currentLuoPanBackgroundColor: Color get() {
        val item = luoPanMap[currentLuoPanID]
        return item?.backgroundColor?:Color.Yellow
    }

    val currentLuoPanFillColor: Color get() {
        val item = luoPanMap[currentLuoPanID]
        return item?.fillColor?:Color.Yellow
    }

    var currentInfoMenuIndex = 0
    fun getInfoMenuCount(): Int {
        return infoList.size
    }

    fun getInfoMenuTitle(index: Int): String {
        return infoList[index].title
    }

    fun getCurrentInfoMenuTitle() : String {
        return infoList[currentInfoMenuIndex].title
    }

    /**
     * Reads the whole asset into a string and closes the reader through use; a missing file throws
     * IOException to the caller.
     */
    fun getCurrentInfoMenuHtml(context: Context): String {
        //FengShuiInfo
        return context.assets.open("FengShuiInfo/"+infoList[currentInfoMenuIndex].htmlFile).bufferedReader().use { it.readText() }
    }

    /**
     * Same as above but for a file name chosen by the caller instead of the current article.
     */
    fun getCurrentInfoMenuHtml(context: Context, htmlFile:String): String {
        //FengShuiInfo
        return context.assets.open("FengShuiInfo/"+htmlFile).bufferedReader().use { it.readText() }
    }

    var isMagneticNorth = true//either Magnetic North or True North

    /**
     * Starts at the first menu entry; getCurrentMenuTitle and setCurrentLuoPanID read it.
     */
    var currentMenuItem = menus[0]

    /**
     * Collected one name per call and handed out as a single newline-separated string; an empty
     * list yields an empty string.
     */
    private var luoPanLayerInfos = mutableListOf<String>()
    fun clearLuoPanLayerInfos() {
        luoPanLayerInfos.clear()
    }

    fun addLuoPanLayerInfo(name:String):Boolean {
        return luoPanLayerInfos.add(name)
    }

    fun getLuoPanLayerInfos():String {
        return luoPanLayerInfos.joinToString("\n")
    }

    var fengShuiHistorys = mutableListOf<LuoPanHistoryItem>()
    /**
     * New readings go to index 0, so the list stays newest-first and every earlier index shifts up
     * by one; the dirty flag makes the next save write the file.
     */
    fun addMyFengShuiLuoPan(id: String, trueHeading:Float, roll:Float, pitch:Float) {
        val item = LuoPanHistoryItem(id, trueHeading, roll, pitch)
        fengShuiHistorys.add(0, item)
        bMyFengShuiHistorysDirty = true
    }

    /**
     * Same as above, also recording the yun and nian values with their titles.
     */
    fun addMyFengShuiLuoPan(id: String, trueHeading:Float, roll:Float, pitch:Float, yunTitle:String, nianTitle: String, yun:Int, nian:Int) {
        val item = LuoPanHistoryItem(id, trueHeading, roll, pitch, yunTitle, nianTitle, yun, nian)
        fengShuiHistorys.add(0, item)
        bMyFengShuiHistorysDirty = true
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list; later items shift down by
     * one, so currentHistoryIndex may then point at a different reading.
     */
    fun removeMyFengShuiLuoPan(index:Int) {
        this.fengShuiHistorys.removeAt(index)
        bMyFengShuiHistorysDirty = true
    }

    fun getMyyFengShuiLuoPanHistoryCount():Int = fengShuiHistorys.size

    fun getMyFengShuiLuoPanHistoryItem(index: Int): LuoPanHistoryItem {
        return fengShuiHistorys[index]
    }

    /**
     * Builds "localized id, space, heading°", with the heading truncated toward zero: 359.8
     * becomes "359°" and -0.5 becomes "0°".
     */
    fun getMyFengShuiLuoPanHistoryTitle(index: Int, context:Context): String {
        val item = fengShuiHistorys[index]
        return "${IOSUtil.nsLocalizedString(item.id, context)} ${(item.trueHeading).toInt()}°"
    }

    /**
     * Set by the caller before the getCurrent history functions, which all index with it and throw
     * when it is out of range.
     */
    var currentHistoryIndex =0
    fun getCurrentMyFengShuiLuoPanHistoryItem(): LuoPanHistoryItem {
        return fengShuiHistorys[currentHistoryIndex]
    }

    /**
     * Name of the file in the app's private storage used by both save and restore.
     */
    val luoPanHistoryFileName = "luoPanHistoryFileName"
    fun getCurrentMyFengShuiLuoPanHistoryLuoPanID(): String {
        return fengShuiHistorys[currentHistoryIndex].id
    }

    fun getCurrentMyFengShuiLuoPanHistoryTitle(context:Context): String {
        val item = fengShuiHistorys[currentHistoryIndex]
        return "${IOSUtil.nsLocalizedString(item.id, context)} ${(item.trueHeading).toInt()}°"
    }

    /**
     * Set by every add or remove and cleared only after a successful write, so a failed save is
     * retried on the next call.
     */
    var bMyFengShuiHistorysDirty = false
    fun saveMyFengShuiLuoPanHistory(context: Context) {
        // Skips the write entirely when nothing changed since the last successful save or restore
        // of the file.
        if(!bMyFengShuiHistorysDirty) return
        try {
            // MODE_PRIVATE replaces any previous file content, so the file always holds just the
            // latest full list.
            val fos = context.openFileOutput(luoPanHistoryFileName, Context.MODE_PRIVATE)
            fos.use {
                val os = ObjectOutputStream(fos)
                // Serializes the whole list as one object; LuoPanHistoryItem must be Serializable
                // or writeObject throws and the list stays dirty. Closing the object stream also
                // closes the file stream that the outer use then closes again.
                os.use { os.writeObject(fengShuiHistorys) }
            }
            bMyFengShuiHistorysDirty = false
        }catch (xcp:Exception) {
            // the history is kept dirty and saved again next time
        }
    }

    /**
     * Reads the list written by saveMyFengShuiLuoPanHistory and replaces the in-memory list only
     * when reading succeeds.
     */
    fun restoreMyFengShuiLuoPanHistory(context: Context) {
        var fengShuiHistorys_ : MutableList<LuoPanHistoryItem>? = null
        try {
            val fis = context.openFileInput(luoPanHistoryFileName)
            fis.use {
                val ois = ObjectInputStream(fis)
                // The cast checks only that the object is a MutableList; because of type erasure
                // the element types are checked only when items are later read.
                @Suppress("UNCHECKED_CAST")
                fengShuiHistorys_ = ois.use { ois.readObject() as MutableList<LuoPanHistoryItem> }
            }
        }catch (xcp:Exception) {
            // no saved history or unreadable file: keep the current list
        } finally {
            // Running in finally means a failed read leaves fengShuiHistorys unchanged, since the
            // temporary stays null unless readObject and the cast both succeed.
            if(fengShuiHistorys_ != null)
                fengShuiHistorys = fengShuiHistorys_
        }
    }

    var isFromHistory = false
    var diffDegree = 0f

    //current history item
    fun getCurrentHistoryLuoPanAction(): String {
        // Finds the first menu entry whose id equals currentLuoPanID; first throws
        // NoSuchElementException when none matches, for example for "BaZhaiJinx", which is a
        // colour key but not a menu id. An empty id matches the first separator and returns its
        // empty action.
        val item = menus.first {
            it.id == currentLuoPanID
        }
        return item.action
    }

    /**
     * Linear scan by file name returning the first match's position, or -1 when absent; with the
     * current list this returns 35. The three helpers below work the same way, getBaGuaInfondex
     * returning 7.
     */
    fun getXiaoLiuRenInfoIndex():Int {
        for(i in infoList.indices) {
            if(infoList[i].htmlFile == "xiaoliuren.html") return i
        }
        return -1
    }

    fun getBaGuaInfondex():Int {
        for(i in infoList.indices) {
            if(infoList[i].htmlFile == "bagua.html") return i
        }
        return -1
    }

    /**
     * With the current list this returns 36.
     */
    fun get18MeiHuaYiShuInfoIndex():Int {
        for(i in infoList.indices) {
            if(infoList[i].htmlFile == "18meihuayishu.html") return i
        }
        return -1
    }

    /**
     * With the current list this returns 34.
     */
    fun getBaGuaLeiXiangInfoIndex():Int {
        for(i in infoList.indices) {
            if(infoList[i].htmlFile == "bagualeixiang.html") return i
        }
        return -1
    }
}
