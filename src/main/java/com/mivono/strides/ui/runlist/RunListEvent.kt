package com.mivono.strides.ui.runlist

import com.mivono.strides.model.AppError

/**
 * 用于跟踪跑步记录列表屏幕上不属于渲染状态值的一次性副作用事件类型。
 */
sealed interface RunListEvent {
    /**
     * 一个一次性错误，UI 应通过 Snackbar 展示给用户。
     *
     * @property error 需要向用户展示的错误。
     */
    data class ShowError(val error: AppError) : RunListEvent
}
