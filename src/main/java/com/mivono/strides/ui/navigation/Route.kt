/*
 * Defines the closed set of screens as argument-free serializable singletons, so each destination
 * is identified by its type alone.
 */
package com.mivono.strides.ui.navigation

import kotlinx.serialization.Serializable

sealed interface Route {
    @Serializable
    data object RecommendedRunning : Route

    @Serializable
    data object RunScreen: Route

    @Serializable
    data object RunList: Route

    @Serializable
    data object ImproveAccuracy: Route
    @Serializable
    data object RunningTips: Route
}
