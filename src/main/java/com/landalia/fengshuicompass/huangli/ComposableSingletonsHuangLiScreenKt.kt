package com.landalia.fengshuicompass.huangli

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed composable lambdas held once in an object, so every use shares the same instance instead
 * of building a new one. (Named without the `$` of the compiler's own ComposableSingletons class,
 * which the Compose compiler makes for HuangLiScreen.kt and which would clash with it.)
 */
object ComposableSingletonsHuangLiScreenKt {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Divider()
    }
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(90.dp))
    }
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text("〈 ", style = MaterialTheme.typography.h3)
    }
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(" 〉", style = MaterialTheme.typography.h3)
    }
}
