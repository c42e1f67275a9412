/*
 * Provides a numeric text field that keeps its own shown text and reports each number that parses
 * back to the caller.
 */
package com.landalia.fengshuicompass.meihuayishu

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * A number field: keeps the digits typed and hands each whole number on; an empty field hands
 * nothing on.
 */
@Composable
fun IntTextField(theValue: Int, onValueChange: (Int) -> Unit) {
    // Keyed on theValue, so a new value from the caller replaces the text being typed; the same
    // value keeps the local text.
    var text by remember(theValue) { mutableStateOf(theValue.toString()) }
    // Non-digits are dropped and at most 9 digits are kept, so the number always fits in an Int;
    // pasting "12a3" shows "123" and reports 123.
    OutlinedTextField(
        value = text,
        onValueChange = { input ->
            text = input.filter { it.isDigit() }.take(9)
            text.toIntOrNull()?.let(onValueChange)
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.width(120.dp)
    )
}
