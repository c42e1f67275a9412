/*
 * Shows a screen for choosing magnetic or true north, reading the choice, headings, declination
 * text and dial radii from MagneticAndTrueNorthViewModel. On entry the model is set up and
 * CompassManager starts observing the lifecycle. On leaving, the observer is removed and the model
 * syncs the choice. The permission state triggers location requests. The measured size of the dial
 * area gives the radii through computeCompassSize. Each composition, the two CircleDegreeView
 * dials are rotated by the model's headings, with a CrossLineView drawn over them.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.CircleDegreeView
import com.landalia.fengshuicompass.composeviews.CrossLineView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.MagneticAndTrueNorthViewModel

/**
 * Magnetic or true north for every compass: the choice, both headings and the declination at the
 * phone's location. Two dials turn with the headings, the magnetic one outside and the true one
 * inside; the chosen one is drawn in colour. The choice and the declination reach
 * FengShuiLuoPanManager when the screen is left.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MagneticAndTrueNorthScreen(navHostController: NavHostController) {
    // CompassManager is attached to this owner's lifecycle, so it gets that owner's lifecycle
    // events while the screen is shown.
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val model = viewModel<MagneticAndTrueNorthViewModel>()
    val locationPermissionState = rememberPermissionState(android.Manifest.permission.ACCESS_FINE_LOCATION)

    // Keyed on Unit, so setup and adding the observer run once when the screen enters composition.
    // Removing the observer and the sync run once when it leaves.
    DisposableEffect(key1 = Unit) {
        model.setup(context)
        lifecycleOwner.lifecycle.addObserver(CompassManager)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(CompassManager)
            model.syncToFengShuiLuoPanManager()
        }
    }
    // The declination needs a location; it is asked for again once the permission is granted.
    LaunchedEffect(locationPermissionState.status.isGranted) {
        // Runs on first composition whatever the grant state, and again each time the grant state
        // changes.
        model.requestLocation()
    }

    Scaffold(
        topBar = { MyTopAppBar(navHostController, stringResource(R.string.selectMageticOrTrueNorth)) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Both choices read the same flag, so exactly one radio button is selected at a
                // time.
                NorthChoice("磁北", model.isMagneticNorth) { model.selectMagneticNorth(true) }
                NorthChoice("真北", !model.isMagneticNorth) { model.selectMagneticNorth(false) }
            }
            Text(model.magneticDegreeStr, style = MaterialTheme.typography.h6)
            Text(model.trueDegreeStr, style = MaterialTheme.typography.h6)
            Text(model.diffDegreeStr, style = MaterialTheme.typography.h6)
            // The status is read on each composition, so the button disappears once the permission
            // is granted.
            if (!locationPermissionState.status.isGranted) {
                Button(onClick = { locationPermissionState.launchPermissionRequest() }) {
                    Text("允许定位以计算磁偏角")
                }
            }
            // weight(1f) gives the dials all the height left below the texts; onSizeChanged hands
            // that size to the model to derive the radii.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .onSizeChanged { model.computeCompassSize(it) },
                contentAlignment = Alignment.Center,
            ) {
                // Nothing is drawn until the model has set a positive radius from the measured
                // box.
                if (model.magneticRadius > 0) {
                    val chosen = MaterialColor.red500
                    val other = Color.Gray
                    // Each dial turns against its heading, half a turn round as on the luopan plates,
                    // so its 0 mark points to its north.
                    Box(Modifier.rotate(-(model.magneticHeading + 180))) {
                        CircleDegreeView(
                            model.magneticRadius,
                            model.magneticRadius * 0.88f,
                            Color.White,
                            if (model.isMagneticNorth) chosen else other,
                        )
                    }
                    // For example, a true heading of 30° rotates this dial by -210°. Its second
                    // argument is 0.85 of trueRadius, where the magnetic dial uses 0.88.
                    Box(Modifier.rotate(-(model.trueHeading + 180))) {
                        CircleDegreeView(
                            model.trueRadius,
                            model.trueRadius * 0.85f,
                            Color.White,
                            if (model.isMagneticNorth) other else chosen,
                        )
                    }
                    // Drawn last, so the cross lies on top of both dials.
                    CrossLineView()
                }
            }
        }
    }
}

/**
 * Puts the label and the radio in one selectable row, so a tap on the row or on the radio calls
 * onSelect.
 */
@Composable
private fun NorthChoice(label: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        Modifier
            .selectable(selected = selected, onClick = onSelect)
            .padding(end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Text(label, style = MaterialTheme.typography.h6)
    }
}
