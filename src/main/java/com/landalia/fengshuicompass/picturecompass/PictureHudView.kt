/*
 * Draws the orange heads-up bar for the picture compass, in two forms that share the same degree
 * entry field. The field takes the left 30% of the row and shows viewModel.degreeStr, sending each
 * edit to changeDegree and each focus change to focusChange. Pressing Done clears focus, hides the
 * keyboard and then calls degreeInputDone. PictureHudView shows hudInfo in the remaining 70%,
 * while PictureHudClickableView shows hudInfoTop over hudInfoBottom there and passes taps on that
 * area to tapHandler. All values are read from the view model on each composition, and neither
 * composable keeps state of its own.
 */
package com.landalia.fengshuicompass.picturecompass

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.landalia.fengshuicompass.screens.Screen
import com.landalia.fengshuicompass.theme.MaterialColor
import com.landalia.fengshuicompass.viewmodels.FengShuiCompassViewModel

/**
 * The opt-in is for LocalSoftwareKeyboardController, which carries the ExperimentalComposeUiApi
 * marker.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PictureHudView(viewModel: FengShuiCompassViewModel) {
    val localFocusManager = LocalFocusManager.current
    // The controller can be null when none is available, which is why onDone hides the keyboard
    // with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Per-screen style; it is not applied to any of the texts below
    val hudTextStyle = if (viewModel.screen == Screen.XuanKongFeiXingPanScreen) {
        MaterialTheme.typography.h6
    } else {
        MaterialTheme.typography.h4
    }
    // Sets the line limit for the hudInfo text: 1 on XuanKongFeiXingPanScreen and 2 on any other
    // screen. No overflow is set, so text past the limit is clipped with no ellipsis.
    val degreeInputMaxLines = if (viewModel.screen == Screen.XuanKongFeiXingPanScreen) {
        1
    } else {
        2
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialColor.orange400),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The field only displays degreeStr as the view model holds it, so a keystroke appears
        // only once changeDegree has updated degreeStr. If changeDegree rejects or rewrites the
        // input, the field shows that result. singleLine blocks newlines and lets the Done key run
        // onDone.
        TextField(
            value = viewModel.degreeStr,
            onValueChange = { newValue -> viewModel.changeDegree(newValue) },
            modifier = Modifier
                .weight(0.3f)
                .onFocusEvent { focusState ->
                    viewModel.focusChange(focusState = focusState)
                },
            textStyle = MaterialTheme.typography.h6,
            placeholder = { Text(text = "Degree") },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    localFocusManager.clearFocus()
                    keyboardController?.hide()
                    viewModel.degreeInputDone()
                }
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.Black,
                backgroundColor = Color.Yellow
            )
        )

        // Both children are weighted, so the row splits 30/70 between the field and this text. On
        // a 400 dp row, for example, that gives 120 dp and 280 dp.
        Text(
            modifier = Modifier
                .weight(0.7f),
            text = viewModel.hudInfo,
            textAlign = TextAlign.Center,
            maxLines = degreeInputMaxLines,
            style = MaterialTheme.typography.h6,
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PictureHudClickableView(viewModel: FengShuiCompassViewModel, tapHandler: () -> Unit) {
    // Fixed at 1, so each of the two info lines below shows one line and ends with an ellipsis
    // when cut.
    val degreeInputMaxLines = 1
    val localFocusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Unlike PictureHudView, children are centred vertically, so the field lines up with the
    // middle of the two-line info column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialColor.orange400),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Same degree field and Done sequence as in PictureHudView, so any change to how degrees
        // are entered has to be made in both places.
        TextField(
            value = viewModel.degreeStr,
            onValueChange = { newValue -> viewModel.changeDegree(newValue) },
            modifier = Modifier
                .weight(0.3f)
                .onFocusEvent { focusState ->
                    viewModel.focusChange(focusState = focusState)
                },
            textStyle = MaterialTheme.typography.h6,
            placeholder = { Text(text = "Degree") },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    localFocusManager.clearFocus()
                    keyboardController?.hide()
                    viewModel.degreeInputDone()
                }
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.Black,
                backgroundColor = Color.Yellow
            )
        )
        // padding comes before clickable, so the 8 dp start gap lies outside the tap area. Only
        // taps on the text column reach tapHandler; taps on the field focus it instead.
        Column(
            modifier = Modifier
                .weight(0.7f)
                .wrapContentHeight()
                .padding(start = 8.dp)
                .clickable {
                    tapHandler()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // hudInfoTop goes on the upper line and hudInfoBottom on the lower, each in subtitle1,
            // which is smaller than the h6 used in PictureHudView.
            Text(
                text = viewModel.hudInfoTop,
                softWrap = true,
                maxLines = degreeInputMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                text = viewModel.hudInfoBottom,
                softWrap = true,
                maxLines = degreeInputMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}
