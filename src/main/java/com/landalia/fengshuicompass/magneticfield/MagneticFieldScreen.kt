/*
 * Shows the magnetic field screen: a view model set up when the screen enters composition, a top
 * bar, a two-tab bottom bar, and a content area chosen from the model's selected screen, with an
 * ad banner on top. The tabs and the content area both read the same view model, so tab clicks
 * change the model and the content follows. The shared MagneticFieldManager is registered as a
 * lifecycle observer only while this screen is in composition.
 */
package com.landalia.fengshuicompass.magneticfield

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.landalia.commons.AdMobBannerViewTop
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.MagneticFieldManager

@Composable
fun MagneticFieldScreen(navHostController: NavHostController) {
    // Captured here because the effect and its onDispose must register and remove the observer on
    // the same lifecycle.
    val owner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // The model is scoped to the nearest ViewModelStoreOwner, so recomposition reuses the same
    // instance and its tab state.
    val model = viewModel<MagneticFieldViewModel>()
    // The Unit key runs this block once per entry into composition and its onDispose once on
    // leaving, so setup is not repeated on recomposition.
    DisposableEffect(Unit) {
        model.setup(context)

        // The manager follows the screen's lifecycle while it is shown
        owner.lifecycle.addObserver(MagneticFieldManager)
        onDispose {
            // MagneticFieldManager is a single shared object, so without this removal it would go
            // on receiving events from this screen's lifecycle after the screen is gone.
            owner.lifecycle.removeObserver(MagneticFieldManager)
        }
    }

    Scaffold(
        topBar = {
            MyTopAppBar(navHostController = navHostController, title = stringResource(R.string.magneticFieldAround))
        },
        bottomBar = {
            MyBottomBar(viewModel = model)
        }
    ) {
        Box(modifier = Modifier
            .padding(it)
            .fillMaxSize(), contentAlignment = Alignment.Center) {
            // The content is chosen by exact string match, so any value of selectScreen other than
            // these two keys shows only an empty Spacer filling the area.
            when(model.selectScreen) {
                "MagneticFileValueView" -> {
                    MagneticFieldValueView(viewModel = model)
                }
                "MagneticFieldChartView" -> {
                    MagneticFieldChartView(viewModel = model)
                }
                else -> {
                    Spacer(modifier = Modifier.fillMaxSize())
                }
            }

            // Box draws later children above earlier ones, so the banner sits on top of the
            // content.
            AdMobBannerViewTop()
        }
    }
}

/**
 * Tab index 0 is the value tab and 1 is the chart tab; each tab is highlighted when its index
 * equals selectTabIndex, and clicking it passes that index to selectTab.
 */
@Composable
fun MyBottomBar(viewModel: MagneticFieldViewModel) {
    BottomNavigation {
        BottomNavigationItem(
            selected = viewModel.selectTabIndex == 0,
            onClick = { viewModel.selectTab(0) },
            icon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_round_location_city_24),
                    contentDescription = null,
                )
            },
            label = { Text(text = stringResource(id = R.string.value)) },
            selectedContentColor = MaterialTheme.colors.onPrimary,
            unselectedContentColor = MaterialTheme.colors.secondary
        )
        BottomNavigationItem(
            selected = viewModel.selectTabIndex == 1,
            onClick = { viewModel.selectTab(1) },
            icon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_round_bar_chart_24),
                    contentDescription = null
                )
            },
            label = { Text(text = stringResource(id = R.string.chart)) },
            selectedContentColor = MaterialTheme.colors.onPrimary,
            unselectedContentColor = MaterialTheme.colors.secondary
        )
    }
}
