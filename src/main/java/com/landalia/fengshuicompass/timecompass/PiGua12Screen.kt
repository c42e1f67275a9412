package com.landalia.fengshuicompass.timecompass

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun PiGua12Screen(navHostController: NavHostController) {

}
