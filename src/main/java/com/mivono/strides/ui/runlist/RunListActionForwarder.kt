package com.mivono.strides.ui.runlist

/**
 * 通过直接调用 [RunListViewModel.onAction] 将 [RunListAction] 事件
 * 转发至 ViewModel。
 */
internal class RunListActionForwarder(
    private val viewModel: RunListViewModel,
) : (RunListAction) -> Unit {
    /**
     * Runs synchronously on the caller's thread; nothing is queued or dispatched here.
     */
    override fun invoke(action: RunListAction) {
        viewModel.onAction(action)
    }
}
