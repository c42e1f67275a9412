/*
 * Click action that calls viewModel.setWenChangWei() and then navigates to the compass screen, so
 * the view model is updated before the route opens.
 */
package com.landalia.fengshuicompass.wenchangwei

import androidx.navigation.NavHostController

import com.landalia.fengshuicompass.screens.Screen

internal class WenChangWeiCompassNavigation(
    private val viewModel: WenChangWeiViewModel,
    private val navHostController: NavHostController
) : Function0<Unit> {
  override fun invoke() {
    viewModel.setWenChangWei()
    navHostController.navigate(Screen.WenChangWeiCompassScreen.route)
  }
}
