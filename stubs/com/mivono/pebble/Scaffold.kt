// Stand-in for the maker's com.mivono.pebble UI library, written from its callers.
package com.mivono.pebble

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A Material 3 Scaffold. The top bar receives the Modifier it should apply to itself, and the
 * content receives the padding that keeps it clear of the bars.
 */
@Composable
fun MaterialBarsScaffold(
    topBar: @Composable (Modifier) -> Unit,
    snackbarHost: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = { topBar(Modifier) },
        snackbarHost = snackbarHost,
        content = content,
    )
}
