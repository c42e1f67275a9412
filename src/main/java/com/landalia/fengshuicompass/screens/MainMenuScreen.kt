/*
 * Builds the main menu screen: a top bar, a search field and a lazy list, plus a banner ad in the
 * same box. The search field writes into MainMenuViewModel's textState. An effect watches that
 * state and calls model.search, and the list reads resultMenus from the same view model. Each list
 * entry is drawn by its id as a divider, a native ad slot or a clickable menu row. A row click
 * goes through navigateTo, which stores the chosen item in FengShuiLuoPanManager before leaving
 * the screen.
 */
package com.landalia.fengshuicompass.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController

import com.landalia.commons.AdMobBannerView
import com.landalia.commons.AdMobManager
import com.landalia.commons.AdMobNativeSmallAd
import com.landalia.commons.pushMapLuoPanFragment
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.models.FengShuiLuoPanManager
import com.landalia.fengshuicompass.models.MenuItem
import com.landalia.fengshuicompass.viewmodels.MainMenuViewModel

@Composable
fun MainMenuScreen(navHostController: NavHostController, navController: NavController) {
    // Keyed on Unit, so native ad loading starts once when the screen enters composition, not on
    // every recomposition; the list later asks AdMobManager.hasNativeAds whether any are ready.
    LaunchedEffect(Unit) {
        AdMobManager.loadNativeAds()
    }
    // Scaffold sizes innerPadding to the top bar; passing it down keeps the search field from
    // sitting under the bar.
    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = { MyTopAppBar() }
    ) { innerPadding ->
        // 使用传入的innerPadding处理顶部栏
        MainContentView(
            navHostController,
            navController,
            modifier = Modifier.padding(innerPadding)
        )
    }
}

@Composable
private fun MyTopAppBar() {
    TopAppBar(
        title = { Text("罗盘大师") },
        backgroundColor = MaterialTheme.colors.primary, // 可自定义背景色
        contentColor = MaterialTheme.colors.onPrimary // 可自定义内容颜色
    )
}

@Composable
private fun MainContentView(
    navHostController: NavHostController,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the query text
    // and results survive recomposition and configuration changes instead of resetting.
    val model: MainMenuViewModel = viewModel<MainMenuViewModel>()

    // trigger search, when quey text changed.
    LaunchedEffect(model.textState.value) {
        // The key is the whole TextFieldValue, and its equality also covers selection and
        // composition. Moving the cursor without changing the text therefore also restarts this
        // effect and runs search again. A new key cancels a previous search that is still running.
        model.search(model.textState.value.text)
    }

    Surface(modifier = modifier) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The field writes straight into model.textState, which is the value the effect
                // above is keyed on.
                SearchView(model.textState)
                val contentPadding = PaddingValues(8.dp)
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = contentPadding,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keys must be unique across resultMenus, because Compose rejects duplicate
                    // keys in a lazy list at runtime. The id chooses the row kind: an empty id
                    // gives a divider, "adMobNative" gives an ad slot, and any other id gives a
                    // clickable menu row.
                    items(model.resultMenus, key = { menu -> menu.key }) { menu ->
                        if (menu.id == "") {
                            // Material 分隔线
                            Divider(
                                modifier = Modifier.padding(
                                )
                            )
                        } else if (menu.id == "adMobNative") {
                            // Ads may not be ready yet, since loading only starts in
                            // MainMenuScreen; in that case a 1 dp spacer still fills the slot as a
                            // list item.
                            if (AdMobManager.hasNativeAds()) {
                                AdMobNativeSmallAd()
                            } else {
                                Spacer(modifier = Modifier.height(1.dp))
                            }
                        } else {

                            MenuItemView(menu, onClick = {
                                // 处理点击事件
                                navigateTo(it, navHostController, navController)
                            })
                        }

                    }
                    // One trailing item after all menus shows a fixed, small, centered text in the
                    // version color.
                    item {
                        Text(
                            text = "2024050211",
                            color = colorResource(R.color.app_version_color),
                            fontSize = 8.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()

                        )

                    }
                }
            }

            AdMobBannerView()
        }
    }
}

/**
 * Draws one menu row: the icon resource that FengShuiLuoPanManager.getMenuIcon returns for
 * menuItem.icon, then the title, which fills the remaining width through weight. Tapping anywhere
 * in the padded row passes menuItem back to onClick.
 */
@Composable
fun MenuItemView(menuItem: MenuItem, onClick: (MenuItem) -> Unit) {
    val icon = FengShuiLuoPanManager.getMenuIcon(menuItem.icon)
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .clickable { onClick.invoke(menuItem) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(painter = painterResource(id = icon), contentDescription = "menuItem")
        Text(text = menuItem.title, modifier = Modifier
            .padding(start = 8.dp)
            .weight(1f))
    }
}

/**
 * Routes a chosen menu item. An empty action sends it to pushMapLuoPanFragment on navController,
 * with its actionID and id. Any other action is used as a route on navHostController, so the two
 * controllers are never both used for one click.
 */
fun navigateTo(
    menuItem: MenuItem,
    navHostController: NavHostController,
    navController: NavController
) {
    // The shared state is set before navigating so the destination can read the chosen item.
    // currentLuoPanID is always set to the chosen item here, never to a history entry.
    FengShuiLuoPanManager.currentMenuItem = menuItem
    FengShuiLuoPanManager.setCurrentLuoPanID(false)
    if (menuItem.action == "") {
        pushMapLuoPanFragment(navController, menuItem.actionID, menuItem.id)
    } else {
        navHostController.navigate(menuItem.action)
    }
}

/**
 * Single-line search field that keeps the whole TextFieldValue in state, so cursor and selection
 * persist across recompositions. Its indicator line is green whether focused or not.
 */
@Composable
private fun SearchView(state: MutableState<TextFieldValue>) {
    TextField(
        value = state.value,
        onValueChange = { value ->
            state.value = value
        },
        modifier = Modifier
            .fillMaxWidth(),
        textStyle = MaterialTheme.typography.body1,
        leadingIcon = {
        },
        trailingIcon = {
            if (state.value != TextFieldValue("")) {
                // Shown only while the field is non-empty. Clicking resets state to an empty
                // value, which the effect in MainContentView turns into a fresh search with empty
                // text.
                IconButton(
                    onClick = {
                        state.value = TextFieldValue("") // Remove text from TextField
                    }
                ) {
                }
            }
        },
        singleLine = true,
        shape = RectangleShape,
        colors = TextFieldDefaults.textFieldColors(
            textColor = contentColorFor(backgroundColor = MaterialTheme.colors.background),
            focusedIndicatorColor = Color.Green,
            unfocusedIndicatorColor = Color.Green,
            disabledIndicatorColor = Color.Gray,
            errorIndicatorColor = Color.Red
        )
    )
}
