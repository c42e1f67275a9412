/*
 * Lists four named kinds, declared in the order Yun, Nian, Zuo, Xiang.
 */
package com.landalia.fengshuicompass.composeviews

enum class Star9Type {
    Yun,Nian,Zuo,Xiang
}
