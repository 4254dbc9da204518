/*
 * One-off run screen events; currently only an error to display.
 */
package com.mivono.strides.ui.run

import com.mivono.strides.model.AppError

sealed interface RunScreenEvent {
    data class ShowError(val error: AppError) : RunScreenEvent
}
