/*
 * Stores each emitted week-chart page index in the shared state, then clears any selected day.
 */
package com.mivono.strides.ui.runlist

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集周视图的页索引：记录新页索引，并清除当前选中的日期。
 */
internal class WeekChartPageCollector(
    private val onAction: (RunListAction) -> Unit,
    private val currentPage: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        currentPage.intValue = value
        // Dispatched on every emission, even when the page index has not changed.
        onAction(RunListAction.OnClearDaySelection)
    }
}
