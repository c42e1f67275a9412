/*
 * Turns a one-finger drag into rotation steps and snaps angles to even steps. Each drag event
 * measures the angle of the pointer's previous and current positions around the element's center
 * and passes the difference in degrees to onRotateChange. Ending or cancelling the drag calls
 * onRotateFinish.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

import com.landalia.fengshuicompass.timecompass.HapticManager

import kotlin.math.PI
import kotlin.math.atan2

/**
 * GestureDetector extension function / Modifier for rotating with one finger
 */
fun Modifier.oneFingerRotation(
    onRotateChange: (Float) -> Unit,
    onRotateFinish: () -> Unit
): Modifier = pointerInput(Unit) {
    detectDragGestures(
        onDragStart = { },
        onDragEnd = {
            onRotateFinish()
        },
        onDragCancel = {
            onRotateFinish()
        },
        onDrag = { change, _->
            // calculate rotation change
            val center = Offset(size.width/2f, size.height/2f)
            val startAngle = angleForVectorWith(center, change.previousPosition)
            val currentAngle = angleForVectorWith(center, change.position)

            var angle = Math.toDegrees((currentAngle - startAngle).toDouble()).toFloat()
            if (angle < 0) {
                angle += 360f
            }

            onRotateChange(angle)
        }
    )
}

// Helper: Calculates the angle of a point relative to a center point
private fun angleForVectorWith(startPoint: Offset, endPoint: Offset): Float {
    val deltaX = endPoint.x - startPoint.x
    val deltaY = endPoint.y - startPoint.y
    // Screen y grows downward, so these angles increase clockwise.
    var angle = atan2(deltaY.toDouble(), deltaX.toDouble()).toFloat()
    // Normalize to 0 - 2PI
    if (angle < 0) {
        angle += (2 * PI).toFloat()
    }
    return angle
}

fun adjustAngleForAlignment(angle: Float, count: Int): Float {
    val stepSize = 360f / count
    // For non-negative angles this rounds to the nearest step. With count 24 the step is 15°, and
    // an angle of 100 gives 6.67, which is segment 6. That value is not below 6.5, so the index is
    // 7 and the result is 105°.
    val normalized = angle % 360 / stepSize
    val currentSegment = normalized.toInt()

    val startOffset = currentSegment + 0.5f
    val endOffset = currentSegment + 1.5f

    // Snap to the nearest segment boundary
    val snappedIndex = if (normalized < startOffset) {
        startOffset - 0.5f
    } else {
        endOffset - 0.5f
    }

    val result = snappedIndex * stepSize
    // The tick fires on every call, whether or not the snapped angle differs from the input.
    HapticManager.tick()

    return result
}
