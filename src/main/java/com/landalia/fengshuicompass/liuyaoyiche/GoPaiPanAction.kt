/*
 * Function-type wrapper so a click handler can call goPaiPan with the held view model and
 * navigation controller.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import androidx.navigation.NavHostController

class GoPaiPanAction(
    private val viewModel: LiuYaoViewModel,
    private val navHostController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        goPaiPan(viewModel, navHostController)
    }
}
