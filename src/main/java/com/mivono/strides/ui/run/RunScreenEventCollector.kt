/*
 * Turns run screen events into feedback: an error event resolves its message resource through the
 * context and shows it as a snackbar.
 */
package com.mivono.strides.ui.run

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

class RunScreenEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<RunScreenEvent> {
    override suspend fun emit(value: RunScreenEvent) {
        when (value) {
            is RunScreenEvent.ShowError -> {
                val message = context.getString(value.error.messageId)
                // showSnackbar suspends until the snackbar is dismissed, so the collecting flow
                // waits before handling the next event.
                snackbarHostState.showSnackbar(
                    message = message
                )
            }
        }
    }
}
