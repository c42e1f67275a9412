/*
 * Names the two 24-mountain schools, SanHe and SanYuan.
 */
package com.landalia.fengshuicompass.composeviews

enum class Mountain24School{
    SanHe,
    SanYuan
}
