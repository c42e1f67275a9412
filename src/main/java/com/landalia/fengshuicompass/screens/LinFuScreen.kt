/*
 * Shows a scrolling list of charm rows on an orange surface below a top bar, one row per index
 * that CharmManager reports. LinFuScreen gets one LinFuViewModel and passes it, with each index,
 * to LinFuItemView. Tapping a row sends its index back through the callback to model.toggle. Each
 * row reads isShowTexts()[index] to dim its image and animate its text into view.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyColumn
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.CharmManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.LinFuViewModel

@Composable
fun LinFuScreen(navHostController: NavHostController) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so the same model
    // is reused across recompositions.
    val model: LinFuViewModel = viewModel()
    Scaffold(topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle()) },
        content = { paddingValues ->
            Surface(modifier = Modifier.padding(paddingValues), color = MaterialColor.orange400) {
                LazyColumn {
                    // The row count comes from CharmManager, so every index passed down must also
                    // be valid for isShowTexts() and getFilterLinFuImage. A count of zero shows no
                    // rows.
                    items(CharmManager.getLinFuCount()) {
                        LinFuItemView(index = it, viewModel = model) { index -> model.toggle(index) }
                    }
                    item { }
                }
            }
        })
}

@Suppress("FunctionName")
@Composable
fun LinFuItemView(
    index: Int,
    viewModel: LinFuViewModel,
    onSelectChange: (index: Int) -> Unit
) {
    val text = CharmManager.getLinFuText(index)
    // Nothing is remembered here, so the bitmap is fetched and converted on every recomposition of
    // the row.
    val bitmap =
        viewModel.getFilterLinFuImage(context = LocalContext.current, index).asImageBitmap()
    // The whole full-width row is the tap target, not just the half-width image. Centring stacks
    // the text over the image.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelectChange.invoke(index) },
    ) {
        // The image fades out while its text is shown on top of it
        Image(
            bitmap = bitmap,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .alpha(if (viewModel.isShowTexts()[index]) 0.1f else 1.0f),
            contentScale = ContentScale.FillWidth
        )
        // This and the alpha above read the same flag, so shown text always sits over an image at
        // 0.1 alpha.
        AnimatedVisibility(visible = viewModel.isShowTexts()[index]) {
            Text(text = text, modifier = Modifier.padding(8.dp), color = Color.Black, style = MaterialTheme.typography.h6)
        }
    }
}
