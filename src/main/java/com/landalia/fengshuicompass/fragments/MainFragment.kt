package com.landalia.fengshuicompass.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import com.landalia.fengshuicompass.theme.FengShuiCompassTheme

/**
 * The start destination of activity_main's navigation graph: hosts the Compose screens, whose
 * graph SetupNavGraph builds. The fragment's own navController opens the map compass fragment.
 */
class MainFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                FengShuiCompassTheme {
                    SetupNavGraph(rememberNavController(), findNavController())
                }
            }
        }
}
