/*
 * Builds a compass screen from stacked Compose layers: a scaffold with a top bar, a zoomable
 * compass plate drawn as concentric rings, a HUD, a row of selection buttons and a layer info
 * panel. FengShuiCompassViewModel carries the shared compass state (azimuth, lock, sizes), and
 * XuanKongFeiXingViewModel carries the star numbers, ring orders and visibility flags that the
 * rings and the centre square read. When the compass is locked, the interpretation button builds
 * help text on an IO coroutine. That text goes into an activity-scoped ShowPaiPanProcessViewModel,
 * and the screen then navigates to the process screen, which can read the same instance.
 */
package com.landalia.fengshuicompass.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.BaGuaType
import com.landalia.fengshuicompass.composeviews.BaGuaView
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.DirectionView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassHudView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassLayersInfoView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassRotationCircleContainerView
import com.landalia.fengshuicompass.composeviews.FengShuiCompassScrollScaleView
import com.landalia.fengshuicompass.composeviews.GradienterView
import com.landalia.fengshuicompass.composeviews.Long120View
import com.landalia.fengshuicompass.composeviews.LuoShuSuView
import com.landalia.fengshuicompass.composeviews.Mountain24School
import com.landalia.fengshuicompass.composeviews.Mountain24SubstitudeView
import com.landalia.fengshuicompass.composeviews.Mountain24Type
import com.landalia.fengshuicompass.composeviews.Mountain24View
import com.landalia.fengshuicompass.composeviews.MyFengshuiTopAppBar
import com.landalia.fengshuicompass.composeviews.NorthPointerView
import com.landalia.fengshuicompass.composeviews.SquareView
import com.landalia.fengshuicompass.composeviews.Star9Type
import com.landalia.fengshuicompass.composeviews.Star9View
import com.landalia.fengshuicompass.composeviews.TaijiView
import com.landalia.fengshuicompass.composeviews.YaoType
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.Mount24Manager
import com.landalia.fengshuicompass.models.Star9Manager
import com.landalia.fengshuicompass.models.XuanKongFeiXingExplainManager
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel
import com.landalia.fengshuicompass.viewmodels.XuanKongFeiXingViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry composable: fetches both view models from the nearest ViewModelStoreOwner, marks this
 * screen as current and hands them to the scaffold content with the scaffold's inner padding.
 */
@Composable
fun XuanKongFeiXingPanScreen(navHostController: NavHostController) {
    val fengShuiCompassViewModel: FengShuiCompassViewModel = viewModel()
    val viewModel: XuanKongFeiXingViewModel = viewModel()

    // This assignment runs on every recomposition, not just once, so the compass view model keeps
    // pointing at this screen while it is shown.
    fengShuiCompassViewModel.screen = Screen.XuanKongFeiXingPanScreen
    // Keyed on Unit, so updateYunSelect runs once each time this screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.updateYunSelect()
    }

    Scaffold(
        topBar = { MyFengshuiTopAppBar(navHostController, fengShuiCompassViewModel, stringResource(R.string.XuanKongFeiXing)) },
        content = { XuanKongFeiXingPanContentScreen(fengShuiCompassViewModel, viewModel, navHostController, modifier = Modifier.padding(it)) }
    )
}

@Composable
fun XuanKongFeiXingPanContentScreen(
    viewModel: FengShuiCompassViewModel,
    xuanKongFeiXingViewModel: XuanKongFeiXingViewModel,
    navHostController: NavHostController,
    modifier: Modifier,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Runs once per entry into composition, after the first frame has been composed, so the first
    // frame still uses whatever initPanSize held before.
    LaunchedEffect(Unit) {
        viewModel.initPanSize = 380.0f
    }

    // Setup and observer registration are paired with removal in onDispose, so leaving and
    // returning to the screen does not register CompassManager on the lifecycle twice.
    DisposableEffect(Unit) {
        viewModel.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }

    Surface(
        modifier = modifier
    ) {
        // Children of the Box are stacked in call order: the scalable compass is drawn first and
        // the HUD, buttons and layer info are layered above it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            FengShuiCompassScrollScaleView(viewModel) {
                XuanKongFeiXingPanContainerView(viewModel, xuanKongFeiXingViewModel)
            }
            FengShuiCompassHudView(viewModel)
            XuanKongFeiXingSelectView(viewModel, xuanKongFeiXingViewModel, navHostController)
            FengShuiCompassLayersInfoView(viewModel)
        }
    }
}

@Composable
fun XuanKongFeiXingSelectView(
    viewModel: FengShuiCompassViewModel,
    xuanKongFeiXingViewModel: XuanKongFeiXingViewModel,
    navHostController: NavHostController,
) {
    // The cast throws if the local context is not a ComponentActivity; scoping the process view
    // model to the activity lets the process screen reached by navigation get this same instance.
    val context = LocalContext.current as ComponentActivity
    val viewModelPaiPanProcess: ShowPaiPanProcessViewModel = viewModel(viewModelStoreOwner = context)

    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Button(
                onClick = { xuanKongFeiXingViewModel.toggleShowShan() },
                shape = RoundedCornerShape(8.dp),
            ) {
                Text("山星")
            }
            Spacer(modifier = Modifier.width(8.dp))
            Button(
                onClick = { xuanKongFeiXingViewModel.toggleShowXiang() },
                shape = RoundedCornerShape(8.dp),
            ) {
                Text("向星")
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Rebuilt on every recomposition from the current nian value, so the label follows
            // changes in Star9Manager whenever this view recomposes.
            val nianTitle = "年星" + Star9Manager.getCurrentNian()
            Button(
                onClick = { xuanKongFeiXingViewModel.toggleShowNian() },
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(nianTitle)
            }
            // The interpretation button is only composed while the compass is locked, so the help
            // text is built from a fixed azimuth.
            if (viewModel.lock) {
                Spacer(modifier = Modifier.width(8.dp))
                Button(
                    onClick = {
                        if (viewModelPaiPanProcess.processing) {
                            return@Button
                        }
                        scope.launch(Dispatchers.IO) {
                            // Order matters: the list is emptied first, then the explanation
                            // entries are appended before the Star9Manager entries, which fixes
                            // the order the process screen shows them in.
                            viewModelPaiPanProcess.help.clear()
                            viewModelPaiPanProcess.processing = true

                            generateJiePanProcess(viewModel.azimuth)

                            viewModelPaiPanProcess.help.addAll(XuanKongFeiXingExplainManager.help)

                            val azimuth = viewModel.azimuth
                            // Star9Manager.help is cleared before paiPanHelp so only entries from
                            // this azimuth are copied across.
                            Star9Manager.help.clear()
                            Star9Manager.paiPanHelp(azimuth)
                            viewModelPaiPanProcess.help.addAll(Star9Manager.help)

                            // Resetting the flag and navigating are done on the main dispatcher,
                            // because navigation must run on the main thread.
                            withContext(Dispatchers.Main) {
                                viewModelPaiPanProcess.processing = false

                                navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
                            }
                        }
                    },
                    shape = RoundedCornerShape(8.dp),
                ) {
                    Text(stringResource(R.string.jiepan))
                }
            }
        }

        // Sits below the button row because the Column stacks its children and aligns them to the
        // bottom.
        Button(
            onClick = { navHostController.navigate(Screen.YunSelectScreen.route) },
            modifier = Modifier.padding(start = 8.dp),
            shape = RoundedCornerShape(8.dp),
        ) {
            Text(stringResource(R.string.select_yun))
        }
        // Leaves a 90 dp gap under the yun button at the bottom of the screen.
        Spacer(modifier = Modifier.height(90.dp))
    }
}

/**
 * Fills XuanKongFeiXingExplainManager.help for an azimuth: clears it, takes the first four
 * characters of the mountain string and the first two of the current yun name, and passes both to
 * getExplain. If the mountain string is shorter than four characters, help stays empty. The yun
 * name must have at least two characters for substring to succeed.
 */
suspend fun generateJiePanProcess(azimuth: Float) {
    XuanKongFeiXingExplainManager.help.clear()

    val shanxiang = Mount24Manager.getMountain24ShanXiang(azimuth)
    if (shanxiang.length < 4) {
        return
    }
    // For example, a six-character string ABCDEF yields the key ABCD.
    val shanxiang2 = shanxiang.substring(0, 4)

    val yun2 = Star9Manager.getCurrentYunName().substring(0, 2)

    XuanKongFeiXingExplainManager.getExplain(shanxiang2, yun2)
}

/**
 * Draws the rotating plate as concentric rings, each taking its outer radius from the previous
 * ring's inner radius, with a fixed square backdrop and a centre square of star numbers.
 */
@Composable
private fun XuanKongFeiXingPanContainerView(viewModel: FengShuiCompassViewModel, xuanKongFeiXingViewModel: XuanKongFeiXingViewModel) {
    // Keyed on azimuth, so every heading change cancels the previous rotation call and starts a
    // new one with the latest value.
    LaunchedEffect(viewModel.azimuth) {
        xuanKongFeiXingViewModel.rotateCompassLuoPan(viewModel.azimuth)
    }

    // Both sizes are read during composition, so a change in the view model recomposes the whole
    // plate with new geometry.
    val radius = viewModel.maxRadius
    val squareSize = viewModel.squarePanSize

    // Colours come from the currently selected plate in FengShuiLuoPanManager and are read once
    // per composition.
    val textColor = FengShuiLuoPanManager.currentLuoPanTextColor
    val circleColor = FengShuiLuoPanManager.currentLuoPanFillColor
    val backgroundColor = FengShuiLuoPanManager.currentLuoPanBackgroundColor

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        // background
        Card(
            modifier = Modifier.requiredSize(squareSize.dp, squareSize.dp),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = backgroundColor,
            elevation = 4.dp
        ) {}

        // luopan
        FengShuiCompassRotationCircleContainerView(viewModel, radius, circleColor) {
            // each ring spans from the previous ring's inner radius to its own inner radius
            var nextDeltaRadius = radius

            // Worked example with radius 100: degrees 100 to 94, four star rings each 8 wide down
            // to 62, substitute ring to 56, Long120 from 54 to 51, Mountain24 from 49 to 45,
            // direction to 40, bagua text from 38 to 34, bagua to 28, LuoShu to 22, pointer from
            // 22 to 14.
            nextDeltaRadius -= radius * 0.06f
            CircleDegreeView(radius, nextDeltaRadius, textColor)

            // star 1
            var lastRadius = nextDeltaRadius
            // The first star ring uses the shan number, its order flag and its visibility toggle,
            // which the 山星 button flips.
            nextDeltaRadius -= radius * 0.08f
            Star9View(
                lastRadius,
                nextDeltaRadius,
                textColor,
                Star9Type.Zuo,
                xuanKongFeiXingViewModel.shenNormalOrder,
                xuanKongFeiXingViewModel.shanNumber,
                xuanKongFeiXingViewModel.isShowShan,
            )

            // star 2
            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.08f
            Star9View(
                lastRadius,
                nextDeltaRadius,
                textColor,
                Star9Type.Xiang,
                xuanKongFeiXingViewModel.xiangNormalOrder,
                xuanKongFeiXingViewModel.xiangNumber,
                xuanKongFeiXingViewModel.isShowXiang,
            )

            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.08f
            // The nian ring always passes true for its order flag, unlike the two rings above,
            // which take theirs from the view model.
            Star9View(
                lastRadius,
                nextDeltaRadius,
                textColor,
                Star9Type.Nian,
                true,
                xuanKongFeiXingViewModel.nianNumber,
                xuanKongFeiXingViewModel.isShowNian,
            )

            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.08f
            // The yun ring passes no visibility argument, so Star9View's default applies and no
            // button toggles it.
            Star9View(
                lastRadius,
                nextDeltaRadius,
                textColor,
                Star9Type.Yun,
                true,
                xuanKongFeiXingViewModel.yunNumber,
            )

            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.06f
            Mountain24SubstitudeView(lastRadius, nextDeltaRadius, textColor)

            // The outer edge is drawn 2 units inside the previous inner edge, leaving a thin gap,
            // while the band width is still measured from the undented radius.
            val longRadius = nextDeltaRadius - radius * 0.05f
            Long120View(nextDeltaRadius - 2.0f, longRadius, textColor)

            // The next band is measured from longRadius, so the 2-unit gap does not shrink the
            // rings inside it.
            nextDeltaRadius = longRadius - radius * 0.06f
            Mountain24View(longRadius - 2.0f, nextDeltaRadius, Mountain24Type.DiPan, Mountain24School.SanYuan, textColor)

            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.05f
            DirectionView(lastRadius, nextDeltaRadius, textColor)

            // Uses the same 2-unit inset pattern as Long120 for the bagua text ring.
            val bagua24Radius = nextDeltaRadius - radius * 0.06f
            BaGuaHouTianTextView(nextDeltaRadius - 2.0f, bagua24Radius, textColor)

            nextDeltaRadius = bagua24Radius - radius * 0.06f
            BaGuaView(bagua24Radius, nextDeltaRadius, textColor, BaGuaType.HouTian, YaoType.Arc)

            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.06f
            LuoShuSuView(lastRadius, nextDeltaRadius, textColor)

            // The taiji size is a fixed 8 percent of the radius and does not depend on the ring
            // chain.
            val smallRadius = radius * 0.08f
            TaijiView(smallRadius, R.drawable.taiji_red)

            lastRadius = nextDeltaRadius
            nextDeltaRadius -= radius * 0.08f
            // The gradienter and the north pointer share the same outer radius and are drawn on
            // top of each other.
            GradienterView(lastRadius, textColor)
            NorthPointerView(lastRadius, nextDeltaRadius, textColor)

            // The fractions above sum to 0.78, so a radius of 0.22 times the plate radius makes
            // the square's radius match the LuoShu ring's inner edge exactly; for radius 100 both
            // are 22.
            SquareView(
                radius = radius * 0.22f,
                shanNumber = xuanKongFeiXingViewModel.shanNumber,
                xiangNumber = xuanKongFeiXingViewModel.xiangNumber,
                yunNumber = xuanKongFeiXingViewModel.yunNumber,
                nianNumber = xuanKongFeiXingViewModel.nianNumber,
            )
        }

        // cross line
        CrossLineView()
    }
}
