/*
 * Selects the ring's starting angle and its direction of stepping.
 */
package com.landalia.fengshuicompass.composeviews

enum class JieQiType {
    TaiYangDaoShanPan,
    TaiYingDaoShanPan,
    liQiLuoPan,
}
