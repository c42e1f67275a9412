/*
 * Builds the picture-compass dashboard screen: a top bar for going back, toggling the picture and
 * compass, and picking an image, then a compass HUD and an optional button that opens the pai pan
 * process screen. All state is read from and written to the passed view models, so these
 * composables only draw it and forward clicks. The process view model is scoped to the activity,
 * so any screen that asks the activity's store shares this instance and the log copied into it.
 */
package com.landalia.fengshuicompass.picturecompass

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel

@Composable
fun PictureDashboardView(
    navHostController: NavHostController,
    fengShuiCompassViewModel: FengShuiCompassViewModel,
    pictureCompassViewModel: PictureCompassViewModel,
) {
    val context = LocalContext.current
    // The cast requires the composition's context to be a ComponentActivity; any other context
    // throws a ClassCastException here.
    val paiPanProcessModel: ShowPaiPanProcessViewModel = viewModel(viewModelStoreOwner = context as ComponentActivity)
    // End alignment places the pai pan button at the right edge, while the full-width top bar and
    // HUD are unaffected.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        MyTopAppar(navHostController, pictureCompassViewModel)
        // hudClickable selects the HUD variant; only the clickable one navigates, to the GuoYi
        // list screen on tap.
        if (pictureCompassViewModel.hudClickable) {
            PictureHudClickableView(fengShuiCompassViewModel) {
                navHostController.navigate(Screen.GuoYiListScreen.route)
            }
        } else {
            PictureHudView(fengShuiCompassViewModel)
        }
        // The weighted spacer absorbs the leftover height, pushing the button toward the bottom,
        // with 80 dp kept free below it.
        Spacer(modifier = Modifier.weight(1f))
        if(pictureCompassViewModel.showPaiPanLog){
            // The help list is cleared before the log is added, so repeated taps replace its
            // contents rather than stacking duplicate entries, and processing is reset before
            // navigating.
            Button(
                onClick = {
                    paiPanProcessModel.help.clear()
                    paiPanProcessModel.help.addAll(fengShuiCompassViewModel.paiPanLog)
                    paiPanProcessModel.processing = false
                    navHostController.navigate(Screen.ShowPaiPanProcessScreen.route)
                 },
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.padding(8.dp)
            ){
                Text(text = "排盘过程")
            }
        }
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * Top bar; its picker callback writes the chosen uri straight into the view model.
 */
@Composable
private fun MyTopAppar(navHostController: NavHostController, pictureCompassViewModel: PictureCompassViewModel) {
    // GetContent passes a null uri when the user backs out of the picker, so imageUri must
    // accept null.
    val imagePickerLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
        pictureCompassViewModel.imageUri = uri
    }
    // The weighted spacer after the title takes the free width, so the three text buttons sit
    // together at the right end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colors.primary),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = {
            navHostController.popBackStack()
        }) {
            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "back")
        }
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = pictureCompassViewModel.title)
        Spacer(modifier = Modifier.weight(1f))
        // Each toggle only flips view model state; its label is read back from the view model, so
        // it changes on recomposition.
        TextButton(onClick = {
            pictureCompassViewModel.toggleShowPicture()
        }) {
            Text(text = pictureCompassViewModel.showPictureTitle, color = MaterialTheme.colors.onPrimary)
        }
        TextButton(onClick = {
            pictureCompassViewModel.toggleShowCompass()
        }) {
            Text(text = pictureCompassViewModel.showCompassTitle, color = MaterialTheme.colors.onPrimary)
        }
        TextButton(onClick = {
            imagePickerLauncher.launch("image/*")
        }) {
            Text(text = "选图片", color = MaterialTheme.colors.onPrimary)
        }
    }
}
