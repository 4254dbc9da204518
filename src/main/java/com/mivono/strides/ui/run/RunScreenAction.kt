/*
 * The user clicks and permission results the run screen reports, each as an argument-free
 * singleton.
 */
package com.mivono.strides.ui.run

sealed interface RunScreenAction {
    data object OnStartClick : RunScreenAction
    data object OnPermissionGranted : RunScreenAction
    data object OnPermissionDenied : RunScreenAction
    data object OnStopClick : RunScreenAction
}
