/*
 * Shows all 64 gua as tappable cards in a three-column grid, each built from the name and ID that
 * BaGuaManager gives for its index. A tap writes the chosen gua's name, ID and order into shared
 * fields on BaGuaManager, then navigates to the detail route. The cell itself holds no state and
 * only reports its values back through a callback.
 */
package com.landalia.fengshuicompass.gua64study

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.composeviews.Gua64IconView
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.screens.Screen

@Composable
fun BaGua64OrderListScreen(navHostController: NavHostController) {
    Scaffold(topBar = { MyTopAppBar(navHostController, FengShuiLuoPanManager.getCurrentMenuTitle()) },
        content = { padding ->
            Surface(modifier = Modifier.padding(padding)) {
                Column {
                    LazyVerticalGrid(columns = GridCells.Fixed(3)) {
                        // Indexes run from 0 to 63 and are passed to BaGuaManager as they are,
                        // while the shown order is 1-based, so i = 0 gives order 1 and i = 63
                        // gives order 64.
                        items(64) { i ->
                            // Selecting a cell stores the chosen gua and opens its detail screen
                            Gua64Cell(BaGuaManager.getGuaName(i), BaGuaManager.getGuaID(i), i + 1) { name, id, order ->
                                BaGuaManager.currentGuaID = id
                                BaGuaManager.currentGuaFullName = name
                                BaGuaManager.currentGuaOrder = order
                                // The three fields are set before navigating, so the values are
                                // already stored when the detail route opens.
                                navHostController.navigate(Screen.BaGua64OrderDetailScreen.route)
                            }
                        }
                    }
                }
            }
        }
    )
}
/**
 * The cell passes its own name, ID and order back unchanged, leaving the caller to decide what a
 * selection does.
 */
@Composable
fun Gua64Cell(name: String, id: String, order: Int, onSelectChange: (name: String, id: String, order: Int) -> Unit)  {
    Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart)  {
        Card(elevation = 8.dp) {
            // The click handler sits on the padded column inside the card, so taps anywhere on the
            // text or icon select the gua.
            Column(modifier = Modifier.padding(4.dp)
                .clickable(onClick = {
                    onSelectChange(name, id, order)
                }),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = name, maxLines = 10, style = MaterialTheme.typography.body2)
                Spacer(Modifier.width(8.dp))
                // The icon is drawn from the gua ID alone at a fixed size of 100 by 100 dp.
                Gua64IconView(id = id, width = 100.dp, height = 100.dp)
            }
        }
    }

}
