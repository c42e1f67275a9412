/*
 * Shows a two-section menu whose row counts, titles and targets all come from Guoyi360Manager.
 * GuoYiListScreen prepares the manager and wraps GuoYiListView in a scaffold with a top bar. Each
 * section's rows are drawn by MenuItemView, and a tap goes through navigateTo. navigateTo first
 * stores the tapped section and row in the manager's shared fields, then opens either a gua detail
 * or the web view screen.
 */
package com.landalia.fengshuicompass.guoyi360

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.landalia.fengshuicompass.gua64study.showGua64Detail
import com.landalia.fengshuicompass.screens.Screen

/**
 * Entry composable: a scaffold whose top bar navigates with the same controller the list uses.
 */
@Composable
fun GuoYiListScreen(navHostController: NavHostController) {
    // Runs once each time this screen enters composition, before the list below reads the row
    // counts and titles (the lists are plain fields, so a later setup would not show).
    remember {
        Guoyi360Manager.setup()
    }
    Scaffold(
        topBar = {
            MyTopAppBar(
                navHostController = navHostController,
                title = stringResource(R.string.gua64XiangZuoTitle)
            )
        }
    ) {
        // The scaffold's content padding is applied to the list so rows start below the top bar.
        GuoYiListView(navHostController = navHostController, modifier = Modifier.padding(it))
    }
}

@Composable
private fun GuoYiListView(
    navHostController: NavHostController,
    modifier: Modifier
) {
    Surface(
        modifier = modifier
    ) {
        // The banner is the Box's later child, so it is drawn over the list rather than reserving
        // space of its own.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(all = 8.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item {
                    CategoryHeader(text = "64卦")
                }
                // One row per index for section 0; with a count of 64, rows 0 through 63 are
                // built, and the index is passed on as the row.
                items(Guoyi360Manager.getRowCountOf(0)) {
                    MenuItemView(0, it) { section, row ->
                        navigateTo(navHostController, section, row)
                    }
                }
                item {
                    CategoryHeader(text = "雨木風山")
                }
                // Same pattern for section 1; its index is passed as the section so the manager
                // looks rows up in the second list.
                items(Guoyi360Manager.getRowCountOf(1)) {
                    MenuItemView(1, it) { section, row ->
                        navigateTo(navHostController, section, row)
                    }
                }
                item {

                }
            }
            AdMobBannerView()
        }
    }
}

/**
 * Shared tap handler for both sections, taking the section and row that MenuItemView reports back.
 */
fun navigateTo(navHostController: NavHostController, section: Int, row: Int) {
    // The web view route carries no arguments, so the selection reaches later screens only through
    // these manager fields; they must be set before navigating.
    Guoyi360Manager.selectSection = section
    Guoyi360Manager.selectRow = row
    // Rows that have a gua ID open its detail view; every other row opens the web view screen.
    if (Guoyi360Manager.hasGuaID(section, row)) {
        showGua64Detail(navHostController, Guoyi360Manager.getGuaID(section, row))
    } else {
        navHostController.navigate(Screen.GuoYiWebViewScreen.route)
    }
}


/**
 * Draws one menu row, taking its title and style from the manager by section and row.
 */
@Composable
internal fun MenuItemView(section: Int, row: Int, onClick: (section: Int, row: Int) -> Unit) {
    val imgVector = painterResource(id = R.drawable.baseline_description_48)
    val title = Guoyi360Manager.getTitle(section, row)
    val hasGuaID = Guoyi360Manager.hasGuaID(section, row)
    Row(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .clickable {
                // The whole padded row is the tap target, and it reports its own section and row
                // to the caller.
                onClick(section, row)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Gua rows show only the title in the larger h4 style; other rows get a document icon and
        // a smaller h5 title.
        if (hasGuaID) {
            Text(
                text = title,
                style = MaterialTheme.typography.h4
            )
        } else {
            Icon(
                painter = imgVector,
                contentDescription = "menuItem",
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colors.primaryVariant
            )
            // Keeps an 8dp gap between the icon and the title.
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.h5
            )
        }
    }
}
