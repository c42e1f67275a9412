/*
 * Builds a 400 ms exit transition that moves outgoing navigation content out of its container.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
internal object ExitToRight {
    operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // SlideDirection.Right pushes the content rightward past the container's right edge, the
        // mirror image of ExitToLeft.
        return scope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(400)
        )
    }
}
