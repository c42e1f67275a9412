/*
 * Shows a stateless pair of radio buttons: the caller owns the selected value and gets each click
 * through onSelectChange, so the highlight moves only once the caller passes the new value back
 * in.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.landalia.fengshuicompass.R

// sexSelected: 0 = female, 1 = male
@Composable
fun SexSelectionView(sexSelected: Int, onSelectChange: (Int) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Any value other than 0 or 1 leaves both buttons unselected.
        RadioButton(
            selected = sexSelected == 0,
            onClick = {
                onSelectChange(0)
            },
        )
        // The label has no click handler, so only the button itself changes the selection.
        Text(stringResource(R.string.female))
        // The callback fires on every click, even when this option is already selected.
        RadioButton(
            selected = sexSelected == 1,
            onClick = {
                onSelectChange(1)
            },
        )
        Text(stringResource(R.string.male))
    }
}
