/*
 * Callback for three-axis magnetic field values. The default valueChanged does nothing.
 */
package com.landalia.fengshuicompass.models

/**
 * INPUT magnetic field
 */
interface MagneticFieldListenner {
    fun valueChanged(x: Float, y: Float, z: Float) {}
}
