/*
 * Two constants, Arc and Line, are the only YaoType values.
 */
package com.landalia.fengshuicompass.composeviews

enum class YaoType
{
    Arc,
    Line;
}
