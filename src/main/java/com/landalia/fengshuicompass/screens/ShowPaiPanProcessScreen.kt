/*
 * Shows the steps of a plate calculation held by an activity-scoped view model, as a scrolling
 * list under a top bar with copy and back actions. The copy action puts the view model's allText
 * on the system clipboard, then launches a coroutine that shows a confirmation snackbar. The list
 * renders each entry of help, with entries marked by a leading star styled as titles. The screen
 * only reads the view model, so whatever was stored there before navigating here is what appears.
 */
package com.landalia.fengshuicompass.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.landalia.fengshuicompass.R
import com.landalia.fengshuicompass.viewmodels.ShowPaiPanProcessViewModel
import kotlinx.coroutines.launch

@Composable
fun ShowPaiPanProcessScreen(navHostController: NavHostController) {
    // The cast below requires the composition to be hosted by a ComponentActivity; any other
    // Context type throws ClassCastException.
    val context = LocalContext.current
    // The view model is scoped to the hosting activity
    val viewModel: ShowPaiPanProcessViewModel = viewModel(context as ComponentActivity)
    val scaffoldState = rememberScaffoldState()
    // showSnackbar suspends, so it needs a scope; this one is tied to the composition and is
    // cancelled when the screen leaves it.
    val scope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = scaffoldState,

        topBar = {
            TopAppBar(
                title = { Text(text = "排盘过程", fontSize = 24.sp) },
                backgroundColor = MaterialTheme.colors.primary,
                actions = {
                    IconButton(onClick = {
                        copyOutput(context, viewModel.allText)
                        scope.launch {
                            // Launched rather than awaited so the click handler returns at once;
                            // the snackbar stays until it times out or the scope is cancelled.
                            scaffoldState.snackbarHostState.showSnackbar("排盘过程已拷贝到剪贴板")
                        }
                    }) {
                        Icon(
                            painterResource(id = R.mipmap.copy),
                            contentDescription = "拷贝"
                        )
                    }
                },

                navigationIcon = {
                    IconButton(onClick = {
                        navHostController.popBackStack()
                    }) {
                        Icon(
                            painter = painterResource(R.mipmap.return_back),
                            contentDescription = "返回",
                        )
                    }
                }
            )
        },

        snackbarHost = { snackbarHostState ->
            SnackbarHost(hostState = snackbarHostState) { snackbarData ->
                Text(
                    text = snackbarData.message,
                    modifier = Modifier
                        .background(color = Color(0xFF0CAA6E), shape = RoundedCornerShape(5.dp))
                        .padding(15.dp)
                        .fillMaxWidth()
                )
            }
        },

        content = {
            Surface(modifier = Modifier.padding(it)) {
                // The Scaffold's inner padding keeps the list from being drawn under the top bar.
                ShowPaiPanProcessContent(viewModel)
            }
        }
    )
}

/**
 * Replaces whatever primary clip the system clipboard held; the label is only the clip's
 * description, and the copied content is output.
 */
private fun copyOutput (context : Context, output : String) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("风水罗盘-排盘过程", output)
    clipboardManager.setPrimaryClip(clip)
}

/**
 * The steps the plate handed over, one entry per line of help. An entry starting with "*" is a
 * step title (the managers log titles that way) and is shown bold without the star.
 */
@Composable
fun ShowPaiPanProcessContent(viewModel: ShowPaiPanProcessViewModel) {
    LazyColumn(modifier = Modifier.padding(8.dp)) {
        // toList gives items a List snapshot of help in its iteration order, taken again on each
        // recomposition.
        items(viewModel.help.toList()) { line ->
            if (line.startsWith("*")) {
                // removePrefix drops only one leading star, so "*Step" shows as "Step" while "**A"
                // shows as "*A".
                Text(
                    text = line.removePrefix("*"),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h6,
                    modifier = Modifier.padding(top = 8.dp),
                )
            } else {
                // Lines without the star use the default text style and no extra spacing.
                Text(text = line)
            }
        }
    }
}
