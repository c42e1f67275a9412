/*
 * Shows a Compose screen where the user picks a zodiac animal for each of two partners from rows
 * of asset images, and shows the title and body text exposed by a shared view model.
 * ChineseZodiacScreen puts the content inside a Scaffold under the app bar.
 * ChineseZodiacContentScreen gets the ChineseZodiacViewModel and passes that same instance to the
 * picker, then reads its text properties. ZodiacPickerView decodes each animal's image through
 * getZodiacImage and sends every tap, as an index from 0 to 11, to setBoyZodiac or setGirlZodiac.
 */
package com.landalia.fengshuicompass.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.viewmodels.ChineseZodiacViewModel
import java.io.InputStream

@Composable
fun ChineseZodiacScreen(navHostController: NavHostController) {
    Scaffold(
        topBar = {
            MyTopAppBar(navHostController, stringResource(id = R.string.ChineseZodiac))
        }
    ) {
        // The Scaffold's inner padding is passed down as the modifier, so the content starts below
        // the top bar instead of under it.
        ChineseZodiacContentScreen(modifier = Modifier.padding(it))
    }
}

@Composable
fun ChineseZodiacContentScreen(modifier: Modifier) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses it and the picker and the texts work on the same object.
    val model: ChineseZodiacViewModel = viewModel()
    Surface(modifier = modifier) {
        // Inside the Box, children are drawn in order, so the banner declared after the Column is
        // drawn over the scrolling content.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The Column scrolls vertically because the two body texts have no line limit and can
            // be taller than the screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ZodiacPickerView(model)
                Divider()
                Text(
                    text = model.boyTitle,
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.h5,
                    textAlign = TextAlign.Start
                )
                // maxLines set to Int.MAX_VALUE lets the body text wrap onto as many lines as it
                // needs instead of being cut off.
                Text(
                    text = model.shengXiaoBoy,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    maxLines = Int.MAX_VALUE
                )
                Divider()
                Text(
                    text = model.girlTile,
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.h5,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = model.shengXiaoGirl,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    maxLines = Int.MAX_VALUE
                )
                Spacer(modifier = Modifier.height(90.dp))
            }

            //Ad Banner
            AdMobBannerView()
        }
    }
}

@Composable
fun ZodiacPickerView(viewModel: ChineseZodiacViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "男方生肖:", style = MaterialTheme.typography.h5)
        // Each of the 12 items builds its image from the asset whose name the model returns for
        // that index. Tapping it passes the index to setBoyZodiac. If decoding yields null, that
        // slot shows nothing, but the indices of the other items do not shift.
        LazyRow(
            modifier = Modifier.wrapContentSize(),
            contentPadding = PaddingValues(8.dp)
        ) {
            // one entry per zodiac animal
            items(12) { index ->
                getZodiacImage(context, viewModel.getZodiacImageName(index))?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(4.dp)
                            .clickable { viewModel.setBoyZodiac(index) }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(text = "女方生肖:", style = MaterialTheme.typography.h5)
        LazyRow(
            modifier = Modifier.wrapContentSize(),
            contentPadding = PaddingValues(8.dp)
        ) {
            // This row uses the same 12 indices and images, but its taps go to setGirlZodiac, so
            // each partner's choice is set separately.
            items(12) { index ->
                getZodiacImage(context, viewModel.getZodiacImageName(index))?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(4.dp)
                            .clickable { viewModel.setGirlZodiac(index) }
                    )
                }
            }
        }
    }
}

/**
 * The asset is opened and decoded again on every call, with no caching. AssetManager.open throws
 * IOException when no asset has that name, and BitmapFactory.decodeStream returns null for data it
 * cannot decode. use closes the stream whether decoding returns or throws.
 */
private fun getZodiacImage(context: Context, imageName: String): Bitmap? {
    val imageStream: InputStream = context.getAssets().open(imageName)
    return imageStream.use { BitmapFactory.decodeStream(it) }
}
