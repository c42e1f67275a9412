/*
 * Builds the enter transition that slides incoming navigation content into place over 400 ms.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
internal object EnterFromLeft {
    operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // SlideDirection.Left moves the content leftward, so it starts beyond the container's
        // right edge and ends in place.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(400)
        )
    }
}
