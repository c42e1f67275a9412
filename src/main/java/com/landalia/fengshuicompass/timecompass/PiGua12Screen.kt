package com.landalia.fengshuicompass.timecompass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.landalia.commons.AdMobBannerView
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.composeviews.MyTopAppBar
import com.nlf.calendar.Solar
import java.util.Calendar

@Composable
fun PiGua12Screen(navHostController: NavHostController) {
    // The month counts from the solar term (节) that opens it, so 子 (0) starts at 大雪; the local
    // clock time is read (Lunar.fromDate would take China's time zone).
    val monthIndex = remember { Solar.fromCalendar(Calendar.getInstance()).lunar.monthZhiIndexExact }
    Scaffold(topBar = { MyTopAppBar(navHostController, stringResource(id = R.string.PiGua12)) }) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PiGua12PanView(monthIndex)
                PiGua12GuaNameView(monthIndex)
                // Lets the last row scroll clear of the banner drawn over the column.
                Spacer(Modifier.height(90.dp))
            }
            AdMobBannerView()
        }
    }
}
