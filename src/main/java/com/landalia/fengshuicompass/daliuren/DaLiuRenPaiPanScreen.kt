/*
 * Builds the Compose screen that lays out a 大六壬 chart from values read off DaLiuRenManager: the
 * head text, the heaven plate, the four lessons, the three transmissions and the earth plate,
 * stacked in one scrolling column. DaLiuRenPaiPanScreen supplies the top bar and padding, then
 * hands a shared ViewModel, a press-tracking interaction source and the nav controller to
 * PaiPanContent. The button at the bottom copies the manager's help text into the ViewModel before
 * it navigates, so the process screen can read it.
 */
package com.landalia.fengshuicompass.daliuren

import androidx.activity.ComponentActivity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun DaLiuRenPaiPanScreen(navHostController: NavHostController) {
    val context = LocalContext.current
    // Scoping the ViewModel to the activity, not to this destination, lets the process screen get
    // the same instance and see the help text set here. The cast throws if the composition's
    // context is not a ComponentActivity.
    val model1: ShowPaiPanProcessViewModel =
        viewModel<ShowPaiPanProcessViewModel>(viewModelStoreOwner = (context as ComponentActivity))

    // Remembered so the same source survives recomposition; a new one each pass would lose the
    // pressed state.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Becomes true while the button is held and false on release, recomposing the label colour
    // each time.
    val isPress by interactionSource.collectIsPressedAsState()

    Scaffold(topBar = {
        MyTopAppBar(navHostController, "大六壬排盘")
    }, content = { innerPaddingModifier ->
        Surface(modifier = Modifier.padding(innerPaddingModifier)) {
            // The interaction source goes down with isPress so that the button which emits presses
            // is the one whose state is read here.
            PaiPanContent(interactionSource, isPress, model1, navHostController)
        }
    })
}

/**
 * The chart head, the heaven plate (with the 九宗门 method in its middle), the four lessons, the three
 * transmissions, the earth plate and the button that shows the charting steps.
 */
@Composable
fun PaiPanContent(
    interactionSource: MutableInteractionSource,
    isPress: Boolean,
    model: ShowPaiPanProcessViewModel,
    navHostController: NavHostController
) {
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every section reads DaLiuRenManager at composition time, so the chart is expected to be
        // computed before this screen is shown.
        Text(DaLiuRenManager.getPanHeadInfo())
        DaLiuRenTianPanView()
        Text("四课", style = MaterialTheme.typography.subtitle1)
        Ke4321View()
        Text("三传", style = MaterialTheme.typography.subtitle1)
        LineChuan123View()
        DaLiuRenDiPanView()
        TextButton(
            onClick = {
                model.help = DaLiuRenManager.help
                navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
            },
            interactionSource = interactionSource
        ) {
            // The label dims while it is held down.
            Text("大六壬排盘过程", color = if (isPress) Color.Gray else MaterialColor.orange500)
        }
    }
}

@Composable
fun Ke4321View() {
    // The four lessons sit in one centred row, each padded 8dp on both sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Lessons run from ke4 on the left to ke1 on the right, the reverse of their numbering.
        Text(
            text =  DaLiuRenManager.ke4.keInfo,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MaterialTheme.typography.h6
        )
        Text(
            text =  DaLiuRenManager.ke3.keInfo,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MaterialTheme.typography.h6
        )
        Text(
            text =  DaLiuRenManager.ke2.keInfo,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MaterialTheme.typography.h6
        )
        Text(
            text =  DaLiuRenManager.ke1.keInfo,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = MaterialTheme.typography.h6
        )
    }
}

@Composable
fun LineChuan123View() {
    // The three transmissions are stacked top to bottom in a centred column rather than a row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // chuan1 comes first at the top, then chuan2 and chuan3 below, each with 8dp above and
        // below.
        Text(
            text =  DaLiuRenManager.chuan1.chuanInfo,
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.h6
        )
        Text(
            text =  DaLiuRenManager.chuan2.chuanInfo,
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.h6
        )
        Text(
            text =  DaLiuRenManager.chuan3.chuanInfo,
            modifier = Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.h6
        )
    }
}
