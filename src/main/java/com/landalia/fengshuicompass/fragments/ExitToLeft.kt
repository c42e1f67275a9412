/*
 * Builds the exit transition that slides outgoing navigation content off screen in 400 ms.
 */
package com.landalia.fengshuicompass.fragments

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

@OptIn(ExperimentalAnimationApi::class)
internal object ExitToLeft {
    operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // SlideDirection.Left carries the content leftward until it clears the left edge, and the
        // shared 400 ms tween keeps it in step with the enter slides.
        return scope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(400)
        )
    }
}
