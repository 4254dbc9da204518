/*
 * Immutable snapshot of the run screen; the defaults describe a fresh PREPARE screen with zero
 * distance and time, no permission and no error.
 */
package com.mivono.strides.ui.run

import com.mivono.strides.model.AppError

data class RunScreenUiState(
    val isRunning: Boolean = false,
    val distance: Double = 0.0,
    val duration: Double = 0.0,
    val stage: Stage = Stage.PREPARE,
    val lastRunDistance: Double = 0.0,
    val hasLocationPermission: Boolean = false,
    val error: AppError? = null
) {
    /**
     * Which phase of a run the screen is showing.
     */
    enum class Stage {
        PREPARE, STARTED, DONE
    }
}
