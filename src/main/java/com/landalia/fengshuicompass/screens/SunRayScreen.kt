/*
 * Builds the sun-ray screen: a scaffold with the shared top bar around two tabs, whose selected
 * index lives in SunRayViewModel. The first tab asks for fine and coarse location through
 * Accompanist's permission state. Once both are granted, it starts the view model's location
 * client and shows the solar text that the view model publishes. The second tab loads a bundled
 * HTML page from assets into a JavaScript-enabled WebView. The asset folder is the base URL, so
 * the page's relative references resolve inside the app's assets.
 */
package com.landalia.fengshuicompass.screens

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.viewmodels.SunRayViewModel

@Composable
fun SunRayScreen(navHostController: NavHostController) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // CurrentLocationGrantedView gets this same SunRayViewModel under the same owner.
    val sunRayViewModel: SunRayViewModel = viewModel()

    Scaffold(topBar = {
        MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle())
    }, content = { paddingValues ->
        Surface(modifier = Modifier.padding(paddingValues)) {
            SunRayContent(sunRayViewModel)
        }
    })
}


/**
 * Two tabs: the sun at the phone's own location, and the sx.html page for any other place.
 */
@Composable
fun SunRayContent(sunRayViewModel: SunRayViewModel) {
    Column {
        // The index is read from view-model state, and a tab click writes it back, which triggers
        // recomposition of both the row and the content below.
        TabRow(selectedTabIndex = sunRayViewModel.selectedTabIndex) {
            listOf("当前位置", "其他位置").forEachIndexed { index, title ->
                Tab(
                    selected = sunRayViewModel.selectedTabIndex == index,
                    onClick = { sunRayViewModel.selectedTabIndex = index },
                    text = { Text(text = title) }
                )
            }
        }
        // Only index 0 shows the current-location tab; any other value, here only 1, falls through
        // to the other-location page.
        when (sunRayViewModel.selectedTabIndex) {
            0 -> CurrentLocationView()
            else -> OtherLocationView()
        }
    }
}

@Composable
fun RequestLocationButtonLabel() {
    Text(text = "授予位置权限")
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CurrentLocationView() {
    // The state is remembered across recompositions and updates itself after the user answers the
    // system dialog, so this view switches on its own.
    val locationPermissionState = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )

    // Both permissions must be granted; a user who allows only approximate location stays on the
    // request view.
    if (locationPermissionState.allPermissionsGranted) {
        CurrentLocationGrantedView()
    } else {
        CurrentLocationRequestView(locationPermissionState)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CurrentLocationRequestView(locationPermissionState: MultiplePermissionsState) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // shouldShowRationale is true after a denial when the system still permits asking again;
        // otherwise this is either the first visit or a permanent denial.
        val textToShow = if (locationPermissionState.shouldShowRationale) {
            // If the user has denied the permission but the rationale can be shown,
            // then gently explain why the app requires this permission
            "计算本地时间真太阳时，需要准确的经纬度位置数据. \n 请授予获取位置的权限。"
        } else {
            // If it's the first time the user lands on this feature, or the user
            // doesn't want to be asked again for this permission, explain that the
            // permission is required
            "计算本地时间真太阳时，日出，日落时间， 需要准确的经纬度位置数据. \n 请授予获取位置的权限。"
        }

        Text(text = textToShow, modifier = Modifier.padding(8.dp))
        Spacer(modifier = Modifier.height(32.dp))
        // Requests both permissions in one system dialog; the result flows back through
        // locationPermissionState and recomposes CurrentLocationView.
        Button(
            onClick = { locationPermissionState.launchMultiplePermissionRequest() },
            shape = RoundedCornerShape(8.dp)
        ) {
            RequestLocationButtonLabel()
        }
    }
}

/**
 * The lint suppression relies on this composable being reached only through the
 * allPermissionsGranted branch above.
 */
@SuppressLint("MissingPermission")
@Composable
fun CurrentLocationGrantedView() {
    val context = LocalContext.current
    val sunRayViewModel: SunRayViewModel = viewModel()

    // Keyed on Unit, setup runs each time this view enters composition, for example again after
    // switching back to tab 0.
    LaunchedEffect(Unit) {
        sunRayViewModel.setupLocationClient(context)
    }
    // The text is shown as-is, not rendered as HTML.
    val htmlContent = sunRayViewModel.solarInfoSate.value

    Column {
        Spacer(modifier = Modifier.height(80.dp))
        // Reading the state's value subscribes this composable, so it redraws whenever the view
        // model publishes new text.
        Text(text = htmlContent, modifier = Modifier.padding(8.dp))
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun OtherLocationView() {
    val context = LocalContext.current
    // The asset is read synchronously each time this composable recomposes.
    val htmlContent = getSxHtml(context)

    // factory builds the WebView once per composition. update reloads the page whenever it runs,
    // always with the asset folder as base and a null MIME type and encoding.
    AndroidView(
        factory = { WebView(it).apply { settings.javaScriptEnabled = true } },
        modifier = Modifier
            .padding(8.dp)
            .fillMaxSize(),
        update = { webView ->
            webView.loadDataWithBaseURL(
                "file:///android_asset/sxcalendar/",
                htmlContent,
                null,
                null,
                null
            )
        }
    )
}


/**
 * Opens the asset and reads all of it as UTF-8 text. use closes the reader and the stream even on
 * failure, and a missing file throws an IOException to the caller.
 */
fun getSxHtml(context: Context): String {
    val inputStream = context.assets.open("sxcalendar/sx.html")
    return inputStream.bufferedReader().use { it.readText() }
}
