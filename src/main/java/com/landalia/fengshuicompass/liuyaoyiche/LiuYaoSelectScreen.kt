/*
 * Renders a coin-toss selection screen: the user picks a date and time, tosses three coins either
 * through a simulated shake or by tapping each coin, and sees one row of coins for each recorded
 * throw. All state lives in LiuYaoViewModel, which the composables read on every recomposition and
 * change only through its own methods. Finishing the screen goes through goPaiPan, which copies
 * the chosen date and time into LiuYaoManager, runs its setup and then navigates to the chart
 * screen. Two RotationCoinsView overloads spin three coin images around the Y axis while a
 * rotation flag is set.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.TabRow
import androidx.compose.material.TextButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen

@Composable
fun LiuYaoSelectScreen(navHostController: NavHostController) {
    // viewModel() ties the instance to the current ViewModelStoreOwner, so the toss state survives
    // recomposition and configuration changes instead of being recreated on each call.
    val viewModel = viewModel<LiuYaoViewModel>()
    val context = LocalContext.current
    Scaffold(
        topBar = { MyTopAppBar(
            navHostController,
            FengShuiLuoPanManager.getCurrentMenuTitle()
        ) },
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .padding(innerPadding) // do not remove this padding
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tab 0 is highlighted while isShake is true and tab 1 otherwise, so the selected
                // tab follows view-model state rather than local UI state.
                TabRow(selectedTabIndex = if (viewModel.isShake) 0 else 1) {
                    TabsContent(viewModel)()
                }
                Row {
                    // The pickers' click handlers and the button labels are built from the view
                    // model, so a picked value shows up here through the view model on the next
                    // recomposition.
                    TextButton(onClick = ShowDatePickerAction(context, viewModel)) { with(DateTextContent(viewModel)) { invoke() } }
                    TextButton(onClick = ShowTimePickerAction(context, viewModel)) { with(TimeTextContent(viewModel)) { invoke() } }
                }
                RotationCoinsView(viewModel)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Button(onClick = ShakeSimulateAction(viewModel)) { with(ShakeButtonContent(viewModel)) { invoke() } }
                    TextButton(onClick = ShowPrayAction(viewModel)) { with(PrayButtonContent(viewModel)) { invoke() } }
                }
                // The prayer text appears only while isShowPray is set, which the pray button
                // beside the shake button can change.
                if (viewModel.isShowPray) {
                    Text(LiuYaoManager.pray)
                }
                // One row is drawn per entry in shakeCoinsState, so the number of rows grows with
                // the number of throws recorded.
                viewModel.shakeCoinsState.value.indices.forEach { index ->
                    ShakeCoinsRowView(index, viewModel)
                }
                Button(onClick = { goPaiPan(viewModel, navHostController) }) {
                    Text("排盘")
                }
            }
        }
    }
}

@Composable
fun ShakeCoinsRowView(
    index: Int,
    viewModel: LiuYaoViewModel
) {
    val faceImages = painterResource(id = R.drawable.coin_face)
    val tailImages = painterResource(id = R.drawable.coin_tail)
    val coinSize = 40.dp
    // The same index is used for the coin list and both label lists, so all three lists must be at
    // least index + 1 long or the lookup throws.
    val shakeCoinTitles = viewModel.shakeCoinsState.value[index]
    val leftLabel = viewModel.leftLabelsState.value[index]
    val rightLabel = viewModel.rightLabelsState.value[index]

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.height(coinSize)
    ) {
        // Both labels get a fixed 80 dp width, keeping the three coins centred and aligned across
        // rows even when label lengths differ.
        Text(leftLabel, modifier = Modifier.width(80.dp), textAlign = TextAlign.End)
        for (i in 0 .. 2) {
            // A value of 0 draws the tail image and 1 the face image; any other value draws no
            // coin, but the spacer is still added.
            when (shakeCoinTitles[i]) {
                0 -> {
                    Image(
                        tailImages,
                        contentDescription = null,
                        modifier = Modifier.size(coinSize)
                    )
                }
                1 -> {
                    Image(
                        faceImages,
                        contentDescription = null,
                        modifier = Modifier.size(coinSize)
                    )
                }
            }
            // A 16 dp spacer follows every coin, including the third, so the right label sits 16
            // dp from the last coin.
            Spacer(modifier = Modifier.width(16.dp))
        }
        Text(rightLabel, modifier = Modifier.width(80.dp), textAlign = TextAlign.Start)
    }
}

/**
 * The selected date and time is stored before setup() is called, so setup runs with this screen's
 * choice; navigation happens only after both steps.
 */
internal fun goPaiPan(viewModel: LiuYaoViewModel, navHostController: NavHostController) {
    LiuYaoManager.dateTime = viewModel.getSelectedDateTime()
    LiuYaoManager.setup()
    navHostController.navigate(Screen.LiuYaoPanScreen.route)
}

@Composable
fun RotationCoinsView(viewModel: LiuYaoViewModel) {
    val faceImages = painterResource(id = R.drawable.coin_face)
    val tailImages = painterResource(id = R.drawable.coin_tail)
    // rotation is Compose state read by graphicsLayer, so each frame's value written by the
    // animation redraws the coins, while the remembered Animatable keeps the animation object
    // across recompositions.
    var rotation by remember { mutableFloatStateOf(0f) }
    val animatedRotation = remember { Animatable(rotation) }
    // 如果 isRotation 是 false，重置旋转角度为 0
    if (!viewModel.isRotation) {
        rotation = 0f
    }
    // 使用 LaunchedEffect 来控制动画的启动和停止
    LaunchedEffect(viewModel.isRotation) {
        if (viewModel.isRotation) {
            // Snapping first makes the animation start from the current angle. For example, from 0
            // it runs linearly to 360 over 1500 ms, passing 180 at 750 ms, then restarts at 0.
            // Because 0 and 360 look the same, the spin appears continuous.
            animatedRotation.snapTo(rotation)
            animatedRotation.animateTo(
                targetValue = rotation + 360f, // 动画的目标值设置为当前角度加上360度
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1500, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart // 重复模式为重新开始
                ),
                block = {
                    rotation = value // 更新旋转角度
                }
            )
        }
    }

    val coinSize = 50.dp
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only a result of 0 shows the tail image; every other value shows the face.
        val image = if (viewModel.leftResult == 0) { tailImages } else { faceImages }
        Image(
            image,
            contentDescription = null,
            modifier = Modifier
                .size(coinSize)
                .graphicsLayer(
                    rotationY = rotation
                )
                .clickable {
                    // Each coin forwards its tap to its own view-model method, and the image
                    // redraws from leftResult, middleResult or rightResult after that state
                    // changes.
                    viewModel.leftCoinTap()
                }
        )
        Spacer(modifier = Modifier.width(16.dp))
        val image2 = if (viewModel.middleResult == 0) { tailImages } else { faceImages }
        Image(
            image2,
            contentDescription = null,
            modifier = Modifier
                .size(coinSize)
                .graphicsLayer(
                    rotationY = rotation
                )
                .clickable {
                    viewModel.middleCoinTap()
                }
        )
        Spacer(modifier = Modifier.width(16.dp))
        val image3 = if (viewModel.rightResult == 0) { tailImages } else { faceImages }
        Image(
            image3,
            contentDescription = null,
            modifier = Modifier
                .size(coinSize)
                .graphicsLayer(
                    rotationY = rotation
                )
                .clickable {
                    viewModel.rightCoinTap()
                }
        )
    }
}

/**
 * This overload takes only a flag and always shows face, tail, tail with no tap handling. It never
 * resets rotation, so when the flag turns false and the coroutine is cancelled, the coins stay at
 * whatever angle they had reached.
 */
@Composable
fun RotationCoinsView(isRotation: Boolean) {
    val faceImages = painterResource(id = R.drawable.coin_face)
    val tailImages = painterResource(id = R.drawable.coin_tail)
    var rotation by remember { mutableFloatStateOf(0f) }
    val animatedRotation = remember { Animatable(rotation) }
    // 使用 LaunchedEffect 来控制动画的启动和停止
    LaunchedEffect(isRotation) {
        if (isRotation) {
            // Without a snap, the animation starts from the Animatable's current value, which
            // matches rotation because the block keeps the two in step. It then spins 360 degrees
            // beyond that angle, repeating every 1500 ms.
            animatedRotation.animateTo(
                targetValue = rotation + 360f, // 动画的目标值设置为当前角度加上360度
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1500, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart // 重复模式为重新开始
                ),
                block = {
                    rotation = value // 更新旋转角度
                }
            )
        }
    }

    val coinSize = 50.dp
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            faceImages,
            contentDescription = null,
            modifier = Modifier
                .size(coinSize)
                .graphicsLayer(
                    rotationY = rotation
                )
        )
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            tailImages,
            contentDescription = null,
            modifier = Modifier
                .size(coinSize)
                .graphicsLayer(
                    rotationY = rotation
                )
        )
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            tailImages,
            contentDescription = null,
            modifier = Modifier
                .size(coinSize)
                .graphicsLayer(
                    rotationY = rotation
                )
        )
    }
}
