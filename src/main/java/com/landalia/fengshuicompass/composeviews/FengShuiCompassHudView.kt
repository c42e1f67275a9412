/*
 * Draws an orange strip across the top of the screen with a yellow degree-entry field on the left
 * and status text from the view model on the right, in two variants. The first shows one hudInfo
 * string whose line limit depends on the current screen. The second splits the status into two
 * one-line texts in a column that calls a supplied tapHandler when tapped. In both, keystrokes go
 * to viewModel.changeDegree, focus changes go to focusChange, and the keyboard Done action clears
 * focus, hides the keyboard, then calls degreeInputDone. The view model holds all the text, and
 * these composables only read it and pass events on.
 */
package com.landalia.fengshuicompass.composeviews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
 * Non-clickable variant, where the status area is a single Text and taps on it do nothing.
 */
@Composable
fun FengShuiCompassHudView(viewModel: FengShuiCompassViewModel) {
    // Nullable, so onDone uses a safe call and skips hiding when no controller is available.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Captured here because the Done callback runs outside composition and needs this instance to
    // drop focus from the field.
    val focusManager = LocalFocusManager.current
    val textStyle =
        if (viewModel.screen == Screen.XuanKongFeiXingPanScreen) MaterialTheme.typography.h6 else MaterialTheme.typography.h4
    // XuanKongFeiXingPanScreen allows one status line, and every other screen allows two.
    val maxLines =
        if (viewModel.screen == Screen.XuanKongFeiXingPanScreen) 1 else 2
    // Fills the available space and pins the row to the top-left, so the strip sits at the top
    // however tall its content grows.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxSize(),
    ) {
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialColor.orange400),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Gets 0.3 of the row width against the status text's 0.7. The field shows
            // viewModel.degreeStr, so a keystroke appears only after changeDegree stores it back.
            // In onDone, clearFocus runs first so the focus event reaches focusChange before
            // degreeInputDone handles the finished value.
            TextField(
                value = viewModel.degreeStr,
                onValueChange = { newStringValue -> viewModel.changeDegree(newStringValue) },
                textStyle = MaterialTheme.typography.h6,
                modifier =
                Modifier
                    .weight(0.3f)
                    .onFocusEvent { focusState -> viewModel.focusChange(focusState) },
                placeholder = {
                    Text(text = "度数", style = MaterialTheme.typography.h6)
                },
                keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions =
                KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        viewModel.degreeInputDone()
                    },
                ),
                singleLine = true,
                colors =
                TextFieldDefaults.textFieldColors(
                    textColor = Color.Black,
                    backgroundColor = Color.Yellow,
                ),
            )
            // With softWrap false, long text does not wrap at the width limit. Only line breaks
            // inside hudInfo start new lines, up to maxLines, and overflow uses the default
            // clipping.
            Text(
                viewModel.hudInfo,
                style = MaterialTheme.typography.h6,
                softWrap = false,
                textAlign = TextAlign.Center,
                maxLines = maxLines,
                modifier =
                Modifier
                    .weight(0.7f),
            )
        }
    }
}

/**
 * Same entry field as the non-clickable variant, but the status is shown as hudInfoTop above
 * hudInfoBottom, and tapping that area calls tapHandler.
 */
@Composable
fun FengShuiCompassHudClickableView(
    viewModel: FengShuiCompassViewModel,
    tapHandler: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Shared by both status Texts, so each one is held to a single line.
        val maxLines = 1
        // Centres the field and the two-line column vertically, where the other variant aligns
        // them to the top.
        Row(
            modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialColor.orange400),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Behaves the same as the field in FengShuiCompassHudView: same width share, same
            // event forwarding and the same Done sequence.
            TextField(
                value = viewModel.degreeStr,
                onValueChange = { newStringValue -> viewModel.changeDegree(newStringValue) },
                textStyle = MaterialTheme.typography.h6,
                modifier =
                Modifier
                    .weight(0.3f)
                    .onFocusEvent { focusState -> viewModel.focusChange(focusState) },
                placeholder = {
                    Text(text = "度数", style = MaterialTheme.typography.h6)
                },
                keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions =
                KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        viewModel.degreeInputDone()
                    },
                ),
                singleLine = true,
                colors =
                TextFieldDefaults.textFieldColors(
                    textColor = Color.Black,
                    backgroundColor = Color.Yellow,
                ),
            )
            // The clickable modifier covers the whole column, including its 8dp start padding, so
            // a tap on either line calls tapHandler. The text field lies outside this column and
            // does not trigger it.
            Column(
                modifier =
                Modifier
                    .weight(0.7f)
                    .wrapContentHeight()
                    .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .clickable { tapHandler() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Wrapping is on but capped at one line, so text longer than the width is cut with
                // an ellipsis, e.g. a long top string ends in "…".
                Text(
                    viewModel.hudInfoTop,
                    style = MaterialTheme.typography.subtitle1,
                    softWrap = true,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                )
                // Has the same one-line ellipsis limit as the top line, applied to hudInfoBottom
                // on its own.
                Text(
                    viewModel.hudInfoBottom,
                    style = MaterialTheme.typography.subtitle1,
                    softWrap = true,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                )
            }
        }
    }
}
