/*
 * Names every screen of the app as a closed set of singleton objects under one sealed base, each
 * carrying one route string. The route is the only state any object holds. Apart from NullScreen,
 * each route spells out exactly its own object's name, so routes stay distinct, because Kotlin
 * forbids two nested objects with the same name. Because the class is sealed, a when over Screen
 * can be exhaustive without an else branch, and adding an object makes such whens fail to compile
 * until they handle it.
 */
package com.landalia.fengshuicompass.screens

/**
 * The route is a read-only val fixed at construction, and the constructor is reached only through
 * the nested objects below, since a sealed class cannot be instantiated directly.
 */
sealed class Screen(val route: String) {
    /**
     * This is the one route that does not repeat its object's name; it is empty, so it cannot
     * equal any other route in this set.
     */
    data object NullScreen : Screen("")

    /**
     * Data objects get equals, hashCode and a toString that returns the object name, which here
     * matches the route text; for example, MainMenuScreen.toString() and MainMenuScreen.route both
     * give MainMenuScreen.
     */
    data object MainMenuScreen : Screen("MainMenuScreen")
    data object FengShuiInfoListScreen : Screen("FengShuiInfoListScreen")
    data object FengShuiInfoDetailScreen : Screen("FengShuiInfoDetailScreen")

    data object DivinationLogScreen : Screen("DivinationLogScreen")
    data object HuangLiScreen : Screen("HuangLiScreen")
    data object LinFuScreen : Screen("LinFuScreen")
    data object XuanKongFeiXingPanScreen : Screen("XuanKongFeiXingPanScreen")

    /**
     * This base screen has Picture and Map variants below, each its own object with its own route;
     * the same triple recurs for SanYuanPan, SanHePan and Shui12ChangShengPan, while LiQiLuoPan
     * has only a Picture variant.
     */
    data object DiMuFanGuaFuXingShuiFaPanScreen : Screen("DiMuFanGuaFuXingShuiFaPanScreen")
    /**
     * The declaration is wrapped over two lines only for length; the route still equals the object
     * name.
     */
    data object PictureDiMuFanGuaFuXingShuiFaPanScreen :
        Screen("PictureDiMuFanGuaFuXingShuiFaPanScreen")

    data object MapDiMuFanGuaFuXingShuiFaPanScreen : Screen("MapDiMuFanGuaFuXingShuiFaPanScreen")

    data object LiQiLuoPanScreen : Screen("LiQiLuoPanScreen")

    data object PictureLiQiLuoPanScreen : Screen("PictureLiQiLuoPanScreen")

    data object LongMenBaJuPanScreen : Screen("LongMenBaJuPanScreen")
    data object SanYuanPanScreen : Screen("SanYuanPanScreen")
    data object PictureSanYuanPanScreen : Screen("PictureSanYuanPanScreen")

    data object MapSanYuanPanScreen : Screen("MapSanYuanPanScreen")
    data object SanHePanScreen : Screen("SanHePanScreen")
    data object PictureSanHePanScreen : Screen("PictureSanHePanScreen")

    data object MapSanHePanScreen : Screen("MapSanHePanScreen")

    data object Shui12ChangShengPanScreen : Screen("Shui12ChangShengPanScreen")

    data object PictureShui12ChangShengPanScreen : Screen("PictureShui12ChangShengPanScreen")

    data object MapShui12ChangShengPanScreen : Screen("MapShui12ChangShengPanScreen")
    data object BaZhaiDirectionCompassScreen : Screen("BaZhaiDirectionCompassScreen")
    data object BaZhaiJinxCompassScreen : Screen("BaZhaiJinxCompassScreen")
    data object BaZhaiCameraPreviewScreen : Screen("BaZhaiCameraPreviewScreen")
    data object MagneticFieldScreen : Screen("MagneticFieldScreen")
    data object MagneticAndTrueNorthScreen : Screen("MagneticAndTrueNorthScreen")
    data object SunRayScreen : Screen("SunRayScreen")
    data object BaGuaStudyScreen : Screen("BaGuaStudyScreen")

    data object YunSelectScreen : Screen("YunSelectScreen")
    data object MindMapListScreen : Screen("MindMapListScreen")
    data object MindMapDetailScreen : Screen("MindMapDetailScreen")

    data object WenChangWeiStartScreen : Screen("WenChangWeiStartScreen")

    data object WenChangWeiCompassScreen : Screen("WenChangWeiCompassScreen")

    data object ChineseZodiacScreen : Screen("ChineseZodiacScreen")

    data object TimeCompassScreen : Screen("TimeCompassScreen")

    data object AboutMeScreen : Screen("AboutMeScreen")

    data object PrivacyScreen : Screen("PrivacyScreen")

    data object ShakeDivinationScreen : Screen("ShakeDivinationScreen")

    data object GuoYiWebListScreen : Screen("GuoYiWebListScreen")

    data object GuoYiWebViewScreen : Screen("GuoYiWebViewScreen")

    data object GuoYiListScreen : Screen("GuoYiListScreen")

    data object BaZiResultScreen : Screen("BaZiResultScreen")

    /**
     * The route text and the object name must be edited together to keep them equal, since
     * renaming the object alone leaves this string unchanged.
     */
    data object BaZiCaculatorScreen : Screen("BaZiCaculatorScreen")

    data object JieQu24Screen : Screen("JieQu24Screen")

    data object TianGanDateConverterScreen : Screen("TianGanDateConverterScreen")

    data object LuBanScreen : Screen("LuBanScreen")

    data object LiuYaoSelectScreen : Screen("LiuYaoSelectScreen")

    data object LiuYaoPanScreen : Screen("LiuYaoPanScreen")

    data object ZiWeiDouShuInputScreen : Screen("ZiWeiDouShuInputScreen")

    data object ZiWeiDouShuPaiPanScreen : Screen("ZiWeiDouShuPaiPanScreen")

    data object XiaoLiuRenFingerScreen : Screen("XiaoLiuRenFingerScreen")

    data object XiaoLiuRenPanScreen : Screen("XiaoLiuRenPanScreen")

    data object FengShuiLuoPanHistoryScreen : Screen("FengShuiLuoPanHistoryScreen")

    data object HeLuoLiShuInputScreen : Screen("HeLuoLiShuInputScreen")

    data object HeLuoLiShuResultScreen : Screen("HeLuoLiShuResultScreen")

    data object DaLiuRenSelectScreen : Screen("DaLiuRenSelectScreen")

    data object DaLiuRenPaiPanScreen : Screen("DaLiuRenPaiPanScreen")

    data object DaLiuRenRotatePanScreen : Screen("DaLiuRenRotatePanScreen")

    data object DaLiuRenShiPanSquareScreen : Screen("DaLiuRenShiPanSquareScreen")

    data object MeiHuaYiShuSelectScreen : Screen("MeiHuaYiShuSelectScreen")

    data object MeiHuaYiShuPanScreen : Screen("MeiHuaYiShuPanScreen")

    data object ShowPaiPanProcessScreen : Screen("ShowPaiPanProcessScreen")

    data object QiMenDunJiaInputScreen : Screen("QiMenDunJiaInputScreen")

    data object QiMenDunJiaPaiPanScreen : Screen("QiMenDunJiaPaiPanScreen")

    data object QiMenDunJiaRotationPanScreen : Screen("QiMenDunJiaRotationPanScreen")

    data object JinKouJueSelectScreen : Screen("JinKouJueSelectScreen")

    data object JinKouJuePaiPanScreen : Screen("JinKouJuePaiPanScreen")

    data object JinKouJueRotationPanScreen : Screen("JinKouJueRotationPanScreen")

    /**
     * BaGua64 has three entries, List, Detail and SquareCircle, each a separate object with its
     * own route rather than one screen with a mode.
     */
    data object BaGua64OrderListScreen : Screen("BaGua64OrderListScreen")

    data object BaGua64OrderDetailScreen : Screen("BaGua64OrderDetailScreen")

    data object BaGua64SquareCircleScreen : Screen("BaGua64SquareCircleScreen")

    data object JinSuoYuGuangPanScreen : Screen("JinSuoYuGuangPanScreen")
    data object PiGua12Screen : Screen("PiGua12Screen")
    /**
     * The missing space before the colon here and on the next line is formatting only; the route
     * still matches the name, as in every entry above.
     */
    data object BianGuaScreen: Screen("BianGuaScreen")
    data object ZongHePanScreen: Screen("ZongHePanScreen")
}
