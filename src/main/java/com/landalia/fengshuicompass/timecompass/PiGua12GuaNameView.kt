package com.landalia.fengshuicompass.timecompass

import androidx.compose.runtime.Composable

@Composable
fun PiGua12GuaNameView() {
}
