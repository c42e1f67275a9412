/*
 * Enumerates three states, ShakeToStop, Waiting and NewDivination, with no data attached.
 */
package com.landalia.fengshuicompass.liuyaoyiche

enum class DivinationState {
    ShakeToStop,
    Waiting,
    NewDivination
}
