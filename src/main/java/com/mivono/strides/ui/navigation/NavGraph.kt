/*
 * Builds the app's top-level navigation from one nav controller. The controller is shared with
 * nested screens through LocalNavigator, and it drives both a Scaffold bottom bar and a NavHost of
 * five destinations. The current back stack destination decides whether the two-item bar shows and
 * which item is highlighted. Tapping an item navigates through the same controller, which keeps
 * the bar and host in step. All screen transitions are turned off.
 */
package com.mivono.strides.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

@Composable
fun NavGraph() {
    val navigator = rememberNavController()
    // Reading the back stack entry as state makes this composable recompose on each navigation, so
    // showBottomBar and both selected flags are recomputed from the live destination; before any
    // entry exists it is null, and the null-safe checks then match nothing.
    val navBackStackEntry by navigator.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    // The bar appears only on RunScreen and RunList; on any other route, such as RunningTips, it
    // is hidden.
    val showBottomBar =
        currentDestination?.hasRoute<Route.RunScreen>() == true ||
            currentDestination?.hasRoute<Route.RunList>() == true

    // Lets screens deeper in the tree navigate with this controller without it being passed down
    // as a parameter.
    CompositionLocalProvider(
        LocalNavigator provides navigator,
    ) {
        Scaffold(
            bottomBar = {
                if (showBottomBar) {
                    NavigationBar {
                        NavigationBarItem(
                            selected = currentDestination?.hasRoute<Route.RunScreen>() == true,
                            onClick = {
                                navigator.navigate(Route.RunScreen) {
                                    // Pops everything above RunScreen and saves that stack's
                                    // state, so switching tabs never piles one tab on another.
                                    popUpTo(Route.RunScreen) { saveState = true }
                                    // Tapping the already-selected tab does not push a second
                                    // copy.
                                    launchSingleTop = true
                                    // Brings back the state saved by popUpTo when this tab was
                                    // last left.
                                    restoreState = true
                                }
                            },
                            icon = ComposableSingletons.NavGraphKt.runIcon,
                            label = ComposableSingletons.NavGraphKt.runLabel
                        )
                        NavigationBarItem(
                            selected = currentDestination?.hasRoute<Route.RunList>() == true,
                            onClick = {
                                navigator.navigate(Route.RunList) {
                                    // Both tabs pop to RunScreen, the start destination, so from
                                    // RunList the back stack is RunScreen then RunList and back
                                    // returns to RunScreen.
                                    popUpTo(Route.RunScreen) { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = ComposableSingletons.NavGraphKt.runsIcon,
                            label = ComposableSingletons.NavGraphKt.runsLabel
                        )
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.surface,
            contentWindowInsets = WindowInsets(0, 0, 0, 0)
        ) { innerPadding ->
            NavHost(
                navController = navigator,
                startDestination = Route.RunScreen,
                modifier = Modifier.padding(bottom = innerPadding.calculateBottomPadding()),
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) {
                // Each route type maps to one screen; the bar targets only the first two, so the
                // other three must be reached by other navigate calls.
                composable<Route.RunScreen>(content = ComposableSingletons.NavGraphKt.runScreen)
                composable<Route.RunList>(content = ComposableSingletons.NavGraphKt.runListScreen)
                composable<Route.ImproveAccuracy>(content = ComposableSingletons.NavGraphKt.improveAccuracyScreen)
                composable<Route.RecommendedRunning>(content = ComposableSingletons.NavGraphKt.recommendedRunningScreen)
                composable<Route.RunningTips>(content = ComposableSingletons.NavGraphKt.runningTipsScreen)
            }
        }
    }
}
