/*
 * Compass callbacks with empty defaults, so implementers override only what they need.
 */
package com.landalia.fengshuicompass.models

interface CompassListenner {
    fun azimuthChanged(azimuth: Float) {}
    fun gradienterChanged(pitch: Float, roll: Float) {}
}
