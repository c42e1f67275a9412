/*
 * Sets up a compass view model with the context and ties CompassManager to the view's lifecycle.
 * It then draws the one map plate screen that matches the "id" argument; every plate screen is
 * given the same view model.
 */
package com.landalia.fengshuicompass.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.landalia.fengshuicompass.mapcompass.MapDiMuFanGuaFuXingShuiFaPanScreen
import com.landalia.fengshuicompass.mapcompass.MapLiQiLuoPanScreen
import com.landalia.fengshuicompass.mapcompass.MapSanHePanScreen
import com.landalia.fengshuicompass.mapcompass.MapSanYuanPanScreen
import com.landalia.fengshuicompass.mapcompass.MapShui12ChangShengPanScreen
import com.landalia.fengshuicompass.models.CompassManager
import com.landalia.fengshuicompass.theme.FengShuiCompassTheme
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * The map compass destination (R.id.mapsFragment) that pushMapLuoPanFragment opens with the menu
 * item's "id": the plate of that id over a plain area where a map would be. The plate follows the
 * phone's compass; back returns to the menu.
 */
class MapsFragment : Fragment() {
    /**
     * Scoped to this fragment by viewModels(), so the same instance is kept across configuration
     * changes.
     */
    private val viewModel: FengShuiCompassViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on each view creation, before setContent, so the model is set up before any plate
        // screen composes.
        viewModel.setup(requireContext())
        // Observes the view's lifecycle, not the fragment's, so CompassManager's callbacks follow
        // each view being created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(CompassManager)
        // Missing arguments or a missing "id" give an empty string, which matches no branch below.
        val id = arguments?.getString("id") ?: ""
        return ComposeView(requireContext()).apply {
            setContent {
                FengShuiCompassTheme {
                    Box(Modifier.fillMaxSize().background(Color(0xFFE8E4D8))) {
                        // Any other id draws only the background. The id is read once per view
                        // creation, so a new argument shows only when a new view is created.
                        when (id) {
                            "MapSanYuan" -> MapSanYuanPanScreen(viewModel)
                            "MapSanHe" -> MapSanHePanScreen(viewModel)
                            "MapShui12ChangSheng" -> MapShui12ChangShengPanScreen(viewModel)
                            "MapDiMuFanGuaFuXingShuiFaPan" -> MapDiMuFanGuaFuXingShuiFaPanScreen(viewModel)
                            "MapLiQiLuoPan" -> MapLiQiLuoPanScreen(viewModel)
                        }
                    }
                }
            }
        }
    }
}
