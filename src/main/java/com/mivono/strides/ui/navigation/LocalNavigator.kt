/*
 * Supplies the NavHostController through composition; reading it with no provider throws
 * immediately.
 */
package com.mivono.strides.ui.navigation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

val LocalNavigator = staticCompositionLocalOf<NavHostController> {
    error("No NavHostController provided.")
}
