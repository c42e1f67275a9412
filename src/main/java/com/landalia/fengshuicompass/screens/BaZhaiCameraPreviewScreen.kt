/*
 * Shows a live camera preview with a rotated ring and a cross overlay. A round button records a
 * BaZhai reading taken from the compass azimuth, and a second tap clears it. The top bar and the
 * content get the same FengShuiCompassViewModel from viewModel(), so lock and help toggles made in
 * the bar are seen by the content. The content calls viewModel.setup and registers CompassManager
 * as a lifecycle observer, then shows the overlay only after the camera permission is granted. A
 * local string state holds the reading, and "?" in it means no reading is held.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.BaZhaiJiXiongRealView
import com.landalia.fengshuicompass.composeviews.BaZhaiBaGuaHouTianTextView
import com.landalia.fengshuicompass.composeviews.CameraPreviewView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.models.FengShuiBaZhai
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/*
 * 实景排斥
 * */
@Composable
fun BaZhaiCameraPreviewScreen(
    navHostController: NavHostController
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this call and
    // the one in BaiZhaiCompassRotationCircleContainerView get the same object.
    val viewModel: FengShuiCompassViewModel = viewModel()
    Scaffold(topBar = {
        MyTopAppBar(
            controller = navHostController, viewModel = viewModel
        )
    }, content = { paddingValues ->
        BaZhaiCameraPreviewContentScreen(
            viewModel = viewModel, modifier = Modifier.padding(paddingValues)
        )
    })
}

/*
 * 顶部的AppBar
 * @param controller NavHostController
 * @param viewModel FengShuiCompassViewModel
 * 帮助、锁定、菜单按钮
 * */
@Composable
private fun MyTopAppBar(controller: NavHostController, viewModel: FengShuiCompassViewModel) {
    val color = MaterialTheme.colors.primary
    TopAppBar(title = {
        Text(
            text = "实景排斥"
        )
    }, navigationIcon = {
        IconButton(onClick = {
            controller.popBackStack()
        }, content = {
            Icon(
                painter = painterResource(id = R.drawable.back),
                contentDescription = "",
                tint = Color.White
            )
        })
    }, actions = {
        IconButton(onClick = { viewModel.toggleHelp() }, content = {
            Icon(
                painter = painterResource(id = R.drawable.help),
                contentDescription = "",
                tint = Color.White
            )
        })
        IconButton(onClick = {
            viewModel.toggleLock()
        }) {
            // The icon and its tint are both chosen from the same viewModel.lock value, so they
            // always change together.
            val icon = if (viewModel.lock) R.drawable.lock else R.drawable.unlock
            // This local color hides the outer one only inside this button; the bar's
            // backgroundColor still uses the primary color read above.
            val color = if (viewModel.lock) {
                MaterialColor.red500
            } else {
                MaterialTheme.colors.onPrimary
            }
            Icon(
                painter = painterResource(id = icon), contentDescription = "", tint = color
            )
        }
        IconButton(
            onClick = { }, content = {
            Icon(
                painter = painterResource(id = R.drawable.menu),
                contentDescription = "",
                tint = Color.White
            )
        })
    }, backgroundColor = color
    )
}

/*
 * 实景排斥内容
 * */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BaZhaiCameraPreviewContentScreen(viewModel: FengShuiCompassViewModel, modifier: Modifier) {

    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    val cameraPermissionState: PermissionState =
        rememberPermissionState(android.Manifest.permission.CAMERA)


    // Keying on Unit runs setup and addObserver once, when the content enters composition, not on
    // every recomposition. Without onDispose, CompassManager would stay attached to the lifecycle
    // owner after this screen leaves.
    DisposableEffect(Unit) {
        viewModel.setup(context = context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
        }
    }
    Surface(modifier = modifier, content = {
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            // The permission status is observable state, so granting it in the system dialog
            // recomposes this Box and swaps the message for the live view.
            if (cameraPermissionState.status.isGranted) {
                BaZhaiRealView(viewModel = viewModel)
            } else {
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    // shouldShowRationale is true after a denial while the system will still show
                    // the dialog. It is false on a first visit and after a permanent denial.
                    val textToShow = if (cameraPermissionState.status.shouldShowRationale) {
                        // If the user has denied the permission but the rationale can be shown,
                        // then gently explain why the app requires this permission
                        "需要相机预览获得实景，请给予使用相机权限。"
                    } else {
                        // If it's the first time the user lands on this feature, or the user
                        // doesn't want to be asked again for this permission, explain that the
                        // permission is required
                        "需要相机预览获得实景，请给予使用相机权限。\n 目前没有相机权限。"
                    }
                    Text(textToShow, maxLines = 2)
                    Spacer(Modifier.height(16.dp))
                    // launchPermissionRequest opens the system dialog, and its result updates
                    // cameraPermissionState.
                    Button(onClick = { cameraPermissionState.launchPermissionRequest() }) {
                    }
                }
            }

        }
    })
}

/*
 * 实景排斥显示
 * */
@Composable
fun BaZhaiRealView(viewModel: FengShuiCompassViewModel) {
    // The azimuth is read when this composes. The button's lambda captures this value, so a tap
    // uses the azimuth from the latest recomposition.
    val rotateAzimuth = viewModel.azimuth
    // "?" is the sentinel for no reading. Every branch below tests it with contains("?").
    val baZhai = remember {
        mutableStateOf("?")
    }
    val padding = 40
    val windowWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    // The ring uses 80% of half the screen width. For a 360 dp screen: 360 × 0.5 × 0.8 = 144 dp
    // radius, which gives a 288 dp ring.
    val rainScreenCircleRadius = windowWidthDp * 0.5f * (4.0 / 5.0).toFloat()
    // This places the door one radius plus 40 dp above centre. For the 144 dp radius, the offset
    // is -(144 + 40) = -184 dp.
    val rainScreenViewPadding = -rainScreenCircleRadius - padding.toFloat()
    // These children are emitted into the centred Box of the caller and stack in call order:
    // preview at the bottom, then ring, cross lines, button, and door on top.
    CameraPreviewView()

    BaiZhaiCompassRotationCircleContainerView(rainScreenCircleRadius) {
        // Both ring views get an inner radius of 80% of the outer radius, for example 144 → 115.2.
        if (baZhai.value.contains("?")) {
            BaZhaiBaGuaHouTianTextView(
                outerRadius = rainScreenCircleRadius,
                innerRadius = rainScreenCircleRadius - rainScreenCircleRadius * 0.2f
            )
        } else {
            BaZhaiJiXiongRealView(
                outerRadius = rainScreenCircleRadius,
                innerRadius = rainScreenCircleRadius - rainScreenCircleRadius * 0.2f
            )
        }
    }
    CrossLineView()
    // The button label shows the current reading or "?", and each tap flips between taking a
    // reading and clearing it.
    Button(
        onClick = {
            tapBaZhai(
                rotateAzimuth, baZhai
            )
        },
        modifier = Modifier.size(80.dp),
        shape = CircleShape
    ) {
        Text(baZhai.value)
    }

    // The door marker shows only while no reading is held.
    if (baZhai.value.contains("?")) {
        Image(
            painter = painterResource(id = R.mipmap.door),
            contentDescription = "door",
            modifier = Modifier.offset(y = rainScreenViewPadding.dp)
        )
    }
}

/*
 * 点击按钮获取或重置八宅
 * @param rotateAzimuth 方位
 * @param baZhai MutableState<String> 八宅字符串
 * */
private fun tapBaZhai(rotateAzimuth: Float, baZhai: MutableState<String>) {
    // The test is contains("?"), so if currentBaZhai itself contained "?", the next tap would take
    // a new reading instead of resetting.
    if (baZhai.value.contains("?")) {
        // FengShuiBaZhai holds the result. Copying currentBaZhai into the MutableState is what
        // makes the label and ring recompose.
        FengShuiBaZhai.setBaZhaiByReal(rotateAzimuth.toDouble())
        baZhai.value = FengShuiBaZhai.currentBaZhai
    } else {
        // The shared object and the local state are both reset, so the next reading starts from an
        // unset FengShuiBaZhai.
        FengShuiBaZhai.resetBaZhai()
        baZhai.value = "?"
    }
}

/*
 * 旋转45度的圆盘
 * @param radius Float 半径
 * @param content Composable 内容
 * */
@Composable
fun BaiZhaiCompassRotationCircleContainerView(
    radius: Float, content: @Composable () -> Unit
) {
    val viewModel: FengShuiCompassViewModel = viewModel()
    // The size is twice the radius, in dp. The clip and the 45° rotation apply to everything drawn
    // by content, and a circle looks the same after rotation.
    Box(modifier = Modifier
        .size((radius * 2).dp)
        .clip(CircleShape)
        .rotate(45f), contentAlignment = Alignment.Center) {
        content()
    }
}
