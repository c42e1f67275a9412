/*
 * A composable screen entry point that takes the navigation controller.
 */
package com.landalia.fengshuicompass.guoyi360

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun GuoYiWebListScreen(navHostController: NavHostController) {
}
