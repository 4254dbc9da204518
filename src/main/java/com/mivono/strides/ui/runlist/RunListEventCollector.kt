/*
 * Resolves each ShowError event's message resource into text through the Context and shows it in
 * the Snackbar host.
 */
package com.mivono.strides.ui.runlist

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集来自 [RunListEvent] 流的一次性副作用类型：
 * 在 Snackbar 宿主中展示 [RunListEvent.ShowError] 事件。
 */
internal class RunListEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : FlowCollector<RunListEvent> {
    override suspend fun emit(event: RunListEvent) {
        when (event) {
            is RunListEvent.ShowError -> {
                // showSnackbar suspends until the snackbar is dismissed, so later events wait
                // their turn.
                snackbarHostState.showSnackbar(context.getString(event.error.messageId))
            }
        }
    }
}
