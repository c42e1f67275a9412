/*
 * Defines the app's whole navigation graph as one composable: a NavHost that starts at the main
 * menu and maps each Screen entry's route to the composable drawn for it. The caller supplies a
 * NavHostController. The host uses it to track the back stack, and every destination receives it
 * so the screen can navigate onward or pop back. A second NavController is forwarded only to the
 * main menu. Five picture routes share one screen composable and differ only in the Screen entry
 * handed to it. The shake-divination route is the one destination whose content comes from a route
 * helper instead of a direct screen call.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.landalia.commons.AboutMeScreen
import com.landalia.fengshuicompass.screens.BaZhaiCameraPreviewScreen
import com.landalia.fengshuicompass.screens.BaZhaiDirectionCompassScreen
import com.landalia.fengshuicompass.screens.BaZhaiJinxCompassScreen
import com.landalia.fengshuicompass.screens.MainMenuScreen
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.huangli.HuangLiScreen
import com.landalia.fengshuicompass.screens.BaZiCaculatorScreen
import com.landalia.fengshuicompass.screens.BaZiResultScreen
import com.landalia.fengshuicompass.screens.JieQu24Screen
import com.landalia.fengshuicompass.screens.SunRayScreen
import com.landalia.fengshuicompass.screens.TianGanDateConverterScreen
import com.landalia.fengshuicompass.screens.ZiWeiDouShuInputScreen
import com.landalia.fengshuicompass.screens.ZiWeiDouShuPaiPanScreen
import com.landalia.fengshuicompass.heluolishu.HeLuoLiShuInputScreen
import com.landalia.fengshuicompass.screens.ChineseZodiacScreen
import com.landalia.fengshuicompass.timecompass.PiGua12Screen
import com.landalia.fengshuicompass.timecompass.TimeCompassScreen
import com.landalia.fengshuicompass.wenchangwei.WenChangWeiCompassScreen
import com.landalia.fengshuicompass.wenchangwei.WenChangWeiStartScreen
import com.landalia.commons.PrivacyScreen
import com.landalia.fengshuicompass.gua64study.BaGua64OrderDetailScreen
import com.landalia.fengshuicompass.gua64study.BaGua64OrderListScreen
import com.landalia.fengshuicompass.gua64study.BaGua64SquareCircleScreen
import com.landalia.fengshuicompass.gua64study.BaGuaStudyScreen
import com.landalia.fengshuicompass.guoyi360.GuoYiListScreen
import com.landalia.fengshuicompass.guoyi360.GuoYiWebListScreen
import com.landalia.fengshuicompass.guoyi360.GuoYiWebViewScreen
import com.landalia.fengshuicompass.lubanruler.LuBanScreen
import com.landalia.fengshuicompass.mindmap.MindMapDetailScreen
import com.landalia.fengshuicompass.mindmap.MindMapListScreen
import com.landalia.fengshuicompass.screens.BianGuaScreen
import com.landalia.fengshuicompass.screens.FengShuiInfoDetailScreen
import com.landalia.fengshuicompass.screens.FengShuiInfoListScreen
import com.landalia.fengshuicompass.screens.LinFuScreen
import com.landalia.fengshuicompass.daliuren.DaLiuRenPaiPanScreen
import com.landalia.fengshuicompass.daliuren.DaLiuRenRotatePanScreen
import com.landalia.fengshuicompass.daliuren.DaLiuRenSelectScreen
import com.landalia.fengshuicompass.daliuren.DaLiuRenShiPanSquareScreen
import com.landalia.fengshuicompass.jinkoujue.JinKouJuePaiPanScreen
import com.landalia.fengshuicompass.jinkoujue.JinKouJueRotationPanScreen
import com.landalia.fengshuicompass.jinkoujue.JinKouJueSelectScreen
import com.landalia.fengshuicompass.qimendunjia.QiMenDunJiaInputScreen
import com.landalia.fengshuicompass.qimendunjia.QiMenDunJiaPaiPanScreen
import com.landalia.fengshuicompass.qimendunjia.QiMenDunJiaRotationPanScreen
import com.landalia.fengshuicompass.divination.DivinationLogScreen
import com.landalia.fengshuicompass.liuyaoyiche.LiuYaoPanScreen
import com.landalia.fengshuicompass.liuyaoyiche.LiuYaoSelectScreen
import com.landalia.fengshuicompass.meihuayishu.MeiHuaYiShuPanScreen
import com.landalia.fengshuicompass.meihuayishu.MeiHuaYiShuSelectScreen
import com.landalia.fengshuicompass.xiaoliuren.XiaoLiuRenFingerScreen
import com.landalia.fengshuicompass.xiaoliuren.XiaoLiuRenPanScreen
import com.landalia.fengshuicompass.screens.DiMuFanGuaFuXingShuiFaPanScreen
import com.landalia.fengshuicompass.screens.FengShuiLuoPanHistoryScreen
import com.landalia.fengshuicompass.screens.JinSuoYuGuangPanScreen
import com.landalia.fengshuicompass.screens.LiQiLuoPanScreen
import com.landalia.fengshuicompass.screens.LongMenBaJuPanScreen
import com.landalia.fengshuicompass.screens.SanHePanScreen
import com.landalia.fengshuicompass.screens.SanYuanPanScreen
import com.landalia.fengshuicompass.screens.ShowPaiPanProcessScreen
import com.landalia.fengshuicompass.screens.Shui12ChangShengPanScreen
import com.landalia.fengshuicompass.screens.XuanKongFeiXingPanScreen
import com.landalia.fengshuicompass.screens.YunSelectScreen
import com.landalia.fengshuicompass.heluolishu.HeLuoLiShuResultScreen
import com.landalia.fengshuicompass.magneticfield.MagneticFieldScreen
import com.landalia.fengshuicompass.screens.MagneticAndTrueNorthScreen
import com.landalia.fengshuicompass.screens.ZongHePanScreen
import com.landalia.fengshuicompass.picturecompass.PictureOnLuoPanScreen

/**
 * The two controller parameters are kept apart. navHostController owns the back stack built below,
 * while navController is only forwarded to MainMenuScreen. Unless the caller passes the same
 * object for both, navigating with navController from the menu acts on whatever graph that
 * controller is bound to, not on this one.
 */
@Composable
fun SetupNavGraph(navHostController: NavHostController,navController: NavController ) {
    // All four transition lambdas return None, so pushing and popping both swap screens instantly
    // in either direction. The start destination is the main menu, so it sits at the bottom of the
    // back stack and popping past it leaves the graph.
    NavHost(
        navController = navHostController,
        startDestination = Screen.MainMenuScreen.route,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }
    ){
        // Destinations are looked up by route string, so the order of the composable calls below
        // doesn't decide which screen opens. Each Screen entry's route has to be distinct: a route
        // registered twice would leave only one of the two screens reachable.
        composable(
            route = Screen.MainMenuScreen.route,
        ){
            // This is the only destination that receives navController in addition to
            // navHostController.
            MainMenuScreen(navHostController,navController)
        }
        // From here on, find a destination by its Screen entry, not by the function name: the
        // picture plates share PictureOnLuoPanScreen.
        composable(
            route = Screen.MagneticAndTrueNorthScreen.route,
        ){
            // Every block from here on passes only navHostController and ignores the
            // NavBackStackEntry handed to the content lambda. No arguments list is declared for
            // any route, so none of these screens reads route arguments from its entry here.
            MagneticAndTrueNorthScreen(navHostController)
        }
        composable(
            route = Screen.MagneticFieldScreen.route,
        ){
            MagneticFieldScreen(navHostController)
        }

        // Screen.SanHePanScreen is registered here under its own route and is also passed further
        // down as the plate argument of the PictureSanHePanScreen destination, so this one entry
        // serves two destinations.
        composable(
            route = Screen.SanHePanScreen.route,
        ){
            SanHePanScreen(navHostController)
        }

        composable(
            route = Screen.SanYuanPanScreen.route,
        ){
            SanYuanPanScreen(navHostController)
        }

        composable(
            route = Screen.ZongHePanScreen.route,
        ){
            ZongHePanScreen(navHostController)
        }

        composable(
            route = Screen.JinSuoYuGuangPanScreen.route,
        ){
            JinSuoYuGuangPanScreen(navHostController)
        }

        composable(
            route = Screen.LongMenBaJuPanScreen.route,
        ){
            LongMenBaJuPanScreen(navHostController)
        }

        composable(
            route = Screen.BaZhaiDirectionCompassScreen.route,
        ){
            BaZhaiDirectionCompassScreen(navHostController)
        }

        composable(
            route = Screen.BaZhaiJinxCompassScreen.route,
        ){
            BaZhaiJinxCompassScreen(navHostController)
        }

        // Like its neighbours, this destination gets nothing but the controller. Any setup the
        // screen needs has to happen inside the screen itself, not through this graph.
        composable(
            route = Screen.BaZhaiCameraPreviewScreen.route,
        ){
            BaZhaiCameraPreviewScreen(navHostController)
        }

        composable(
            route = Screen.XuanKongFeiXingPanScreen.route,
        ){
            XuanKongFeiXingPanScreen(navHostController)
        }

        composable(
            route = Screen.YunSelectScreen.route,
        ){
            // YunSelectScreen is registered as an ordinary destination; nothing here ties it to
            // the plate screens around it, so which screen leads to it is decided by the screens'
            // own navigate calls.
            YunSelectScreen(navHostController)
        }
        composable(
            route = Screen.FengShuiLuoPanHistoryScreen.route,
        ){
            FengShuiLuoPanHistoryScreen(navHostController)
        }

        // Each Picture route opens PictureOnLuoPanScreen with the Screen entry of a plain plate.
        // For example, PictureLiQiLuoPanScreen pairs with Screen.LiQiLuoPanScreen. A new picture
        // plate needs its own Screen entry for the route plus an existing plain entry as the
        // argument.
        composable(
            route = Screen.PictureSanYuanPanScreen.route,
        ){
            PictureOnLuoPanScreen(navHostController, Screen.SanYuanPanScreen)
        }

        composable(
            route = Screen.PictureSanHePanScreen.route,
        ){
            PictureOnLuoPanScreen(navHostController, Screen.SanHePanScreen)
        }

        composable(
            route = Screen.PictureShui12ChangShengPanScreen.route,
        ){
            PictureOnLuoPanScreen(navHostController, Screen.Shui12ChangShengPanScreen)
        }

        composable(
            route = Screen.PictureLiQiLuoPanScreen.route,
        ){
            PictureOnLuoPanScreen(navHostController, Screen.LiQiLuoPanScreen)
        }

        composable(
            route = Screen.PictureDiMuFanGuaFuXingShuiFaPanScreen.route,
        ){
            PictureOnLuoPanScreen(navHostController, Screen.DiMuFanGuaFuXingShuiFaPanScreen)
        }

        // The plain LiQi plate is registered after its picture variant; because lookup goes by
        // route, this order has no effect.
        composable(
            route = Screen.LiQiLuoPanScreen.route,
        ){
            LiQiLuoPanScreen(navHostController)
        }

        composable(
            route = Screen.TianGanDateConverterScreen.route,
        ){
            TianGanDateConverterScreen(navHostController)
        }

        composable(
            route = Screen.BaZiCaculatorScreen.route,
        ){
            // The calculator and the result screen are separate destinations. Neither route
            // declares arguments here, so whatever the calculator produces does not reach
            // BaZiResultScreen through this back-stack entry.
            BaZiCaculatorScreen(navHostController)
        }

        composable(
            route = Screen.BaZiResultScreen.route,
        ){
            BaZiResultScreen(navHostController)
        }

        composable(
            route = Screen.ZiWeiDouShuInputScreen.route,
        ){
            // The input and chart screens follow the same pattern as the BaZi pair: two
            // independent routes, each given only the controller.
            ZiWeiDouShuInputScreen(navHostController)
        }

        composable(
            route = Screen.ZiWeiDouShuPaiPanScreen.route,
        ){
            ZiWeiDouShuPaiPanScreen(navHostController)
        }

        composable(
            route = Screen.HuangLiScreen.route,
        ){
            HuangLiScreen(navHostController)
        }
        composable(
            route = Screen.JieQu24Screen.route,
        ){
            JieQu24Screen(navHostController)
        }
        composable(
            route = Screen.PiGua12Screen.route,
        ){
            PiGua12Screen(navHostController)
        }

        composable(
            route = Screen.FengShuiInfoListScreen.route,
        ){
            // The list and detail destinations share no route argument. The detail screen opened
            // from here is the same for whichever item was chosen, as far as this graph is
            // concerned.
            FengShuiInfoListScreen(navHostController)
        }

        composable(
            route = Screen.FengShuiInfoDetailScreen.route,
        ){
            FengShuiInfoDetailScreen(navHostController)
        }
        composable(
            route = Screen.MindMapListScreen.route,
        ){
            MindMapListScreen(navHostController)
        }
        composable(
            route = Screen.MindMapDetailScreen.route,
        ){
            MindMapDetailScreen(navHostController)
        }

        composable(
            route = Screen.BaGua64OrderListScreen.route,
        ){
            // The three ordering screens and the study screen below are independent routes.
            // Popping from any of them returns to whichever destination pushed it.
            BaGua64OrderListScreen(navHostController)
        }

        composable(
            route = Screen.BaGua64OrderDetailScreen.route,
        ){
            BaGua64OrderDetailScreen(navHostController)
        }

        composable(
            route = Screen.BaGua64SquareCircleScreen.route,
        ){
            BaGua64SquareCircleScreen(navHostController)
        }

        composable(
            route = Screen.BaGuaStudyScreen.route,
        ){
            BaGuaStudyScreen(navHostController)
        }

        composable(
            route = Screen.BianGuaScreen.route,
        ){
            BianGuaScreen(navHostController)
        }

        composable(
            route = Screen.LinFuScreen.route,
        ){
            LinFuScreen(navHostController)
        }

        composable(
            route = Screen.LuBanScreen.route,
        ){
            LuBanScreen(navHostController)
        }

        composable(
            route = Screen.SunRayScreen.route,
        ){
            SunRayScreen(navHostController)
        }

        composable(
            route = Screen.ChineseZodiacScreen.route,
        ){
            ChineseZodiacScreen(navHostController)
        }

        composable(
            route = Screen.WenChangWeiStartScreen.route,
        ){
            WenChangWeiStartScreen(navHostController)
        }
        composable(
            route = Screen.WenChangWeiCompassScreen.route,
        ){
            WenChangWeiCompassScreen(navHostController)
        }

        composable(
            route = Screen.TimeCompassScreen.route,
        ){
            TimeCompassScreen(navHostController)
        }


        // The rotation, chart and input screens are three separate destinations, registered in an
        // order that doesn't match any usage flow; routing works regardless because lookup is by
        // route.
        composable(
            route = Screen.QiMenDunJiaRotationPanScreen.route,
        ){
            QiMenDunJiaRotationPanScreen(navHostController)
        }

        composable(
            route = Screen.QiMenDunJiaPaiPanScreen.route,
        ){
            QiMenDunJiaPaiPanScreen(navHostController)
        }

        composable(
            route   = Screen.QiMenDunJiaInputScreen.route
        ){
            QiMenDunJiaInputScreen(navHostController)
        }

        // This is a single-line registration with the same effect as the multi-line ones.
        composable(route = Screen.ShowPaiPanProcessScreen.route){
            ShowPaiPanProcessScreen(navHostController)
        }

        composable(
            route = Screen.JinKouJueRotationPanScreen.route,
        ){
            JinKouJueRotationPanScreen(navHostController)
        }

        composable(
            route = Screen.JinKouJueSelectScreen.route,
        ){
            // The select screen is listed between the rotation and chart screens; as with the
            // other groups, position here has no effect on navigation.
            JinKouJueSelectScreen(navHostController)

        }

        composable(
            route = Screen.JinKouJuePaiPanScreen.route,
        ){
            JinKouJuePaiPanScreen(navHostController)
        }


        // All four DaLiuRen destinations receive only the controller, so moving between them
        // depends on the screens' own navigate calls.
        composable(
            route = Screen.DaLiuRenPaiPanScreen.route,
        ){
            DaLiuRenPaiPanScreen(navHostController)

        }

        composable(
            route = Screen.DaLiuRenRotatePanScreen.route,
        ){
            DaLiuRenRotatePanScreen(navHostController)

        }

        composable(
            route = Screen.DaLiuRenSelectScreen.route,
        ){
            DaLiuRenSelectScreen(navHostController)

        }
        composable(
            route = Screen.DaLiuRenShiPanSquareScreen.route,
        ){
            DaLiuRenShiPanSquareScreen(navHostController)

        }

        // The two XiaoLiuRen screens are registered as independent routes, each given only the
        // controller.
        composable(
            route = Screen.XiaoLiuRenPanScreen.route,
        ){
            XiaoLiuRenPanScreen(navHostController)

        }

        composable(
            route = Screen.XiaoLiuRenFingerScreen.route,
        ){
            XiaoLiuRenFingerScreen(navHostController)

        }
        // As in the XiaoLiuRen pair, the chart screen is listed before its select screen; only the
        // route strings matter.
        composable(
            route = Screen.MeiHuaYiShuPanScreen.route,
        ){

            MeiHuaYiShuPanScreen(navHostController)

        }

        composable(
            route = Screen.MeiHuaYiShuSelectScreen.route,
        ){

            MeiHuaYiShuSelectScreen(navHostController)

        }

        composable(
            route = Screen.LiuYaoSelectScreen.route,
        ){

            LiuYaoSelectScreen(navHostController)

        }

        composable(
            route = Screen.LiuYaoPanScreen.route,
        ){

            LiuYaoPanScreen(navHostController)

        }

        // Unlike every other block, the content isn't a direct screen call. The result of
        // ShakeDivinationRoute(navHostController) is invoked with this block's receiver and
        // NavBackStackEntry, passed explicitly as this and it. That call is re-evaluated each time
        // this block composes.
        composable(
            route = Screen.ShakeDivinationScreen.route,
        ){

            // resets the divination before it opens the screen
            ShakeDivinationRoute(navHostController).invoke(this, it)

        }


        // The log screen is an ordinary destination reached by its own route, independent of the
        // shake route above.
        composable(
            route = Screen.DivinationLogScreen.route,
        ){

            DivinationLogScreen(navHostController)

        }

        // The three GuoYi destinations are separate routes. Back navigation from the web view
        // returns to whichever of them pushed it.
        composable(
            route = Screen.GuoYiListScreen.route,
        ){

            GuoYiListScreen(navHostController)

        }

        composable(route = Screen.GuoYiWebListScreen.route){

            GuoYiWebListScreen(navHostController)

        }

        // No URL or item is passed through this route, since no arguments list is declared and the
        // entry isn't forwarded.
        composable(route = Screen.GuoYiWebViewScreen.route){

            GuoYiWebViewScreen(navHostController)

        }

        // Screen.Shui12ChangShengPanScreen is also the plate argument of
        // PictureShui12ChangShengPanScreen above. This block is what its own route opens.
        composable(route = Screen.Shui12ChangShengPanScreen.route){

            Shui12ChangShengPanScreen(navHostController)

        }

        // This entry likewise doubles as the plate for PictureDiMuFanGuaFuXingShuiFaPanScreen.
        composable(route = Screen.DiMuFanGuaFuXingShuiFaPanScreen.route){

            DiMuFanGuaFuXingShuiFaPanScreen(navHostController)

        }

        // The input and result screens are two routes with no argument linking them here.
        composable(route = Screen.HeLuoLiShuInputScreen.route){

            HeLuoLiShuInputScreen(navHostController)

        }

        composable(route = Screen.HeLuoLiShuResultScreen.route){

            HeLuoLiShuResultScreen(navHostController)

        }

        // AboutMeScreen and PrivacyScreen come from the shared commons package rather than this
        // app's screen packages. They are registered the same way and receive the same controller.
        composable(route = Screen.AboutMeScreen.route){

            AboutMeScreen(navHostController)

        }

        composable(route = Screen.PrivacyScreen.route){

            PrivacyScreen(navHostController)

        }

    }
}
