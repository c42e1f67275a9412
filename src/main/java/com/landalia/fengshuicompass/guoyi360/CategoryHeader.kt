/*
 * Draws the title over a list section as full-width, bold text with vertical padding, in the
 * theme's h5 style and primary colour.
 */
package com.landalia.fengshuicompass.guoyi360

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The title over one section of the GuoYi list.
 */
@Composable
fun CategoryHeader(text: String) {
    // Style and colour are read from MaterialTheme each time this composes, so the header follows
    // whichever theme encloses the list.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        style = MaterialTheme.typography.h5,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colors.primary
    )
}
