/*
 * Builds a 400 ms enter transition for navigation content, with the scope's container size setting
 * how far away the content starts.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
internal object EnterFromRight {
    operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // SlideDirection.Right moves the content rightward, so it enters from beyond the
        // container's left edge.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(400)
        )
    }
}
