/*
 * Holds the navigation graph's composable lambdas as stored values, so each icon, label and
 * destination body is created once and reused rather than rebuilt. The icon and label lambdas pair
 * a Material icon with a string resource. The screen lambdas match the content signature of a
 * navigation composable destination. They ignore the back stack entry and call their screen with
 * no arguments.
 */
package com.mivono.strides.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DirectionsRun
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.mivono.strides.R
import com.mivono.strides.ui.run.RunScreen
import com.mivono.strides.ui.runlist.RunList
import com.mivono.strides.ui.tips.ImproveAccuracy
import com.mivono.strides.ui.tips.RecommendedRunning
import com.mivono.strides.ui.tips.RunningTips

/*
 * Composable lambdas shared by the navigation graph.
 */
internal object ComposableSingletons {

    internal object NavGraphKt {

        /**
         * A null contentDescription marks the icon as decorative for accessibility services.
         */
        internal val runIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.DirectionsRun,
                contentDescription = null
            )
        }

        /**
         * stringResource reads the current configuration, so the label follows locale changes when
         * it recomposes.
         */
        internal val runLabel: @Composable () -> Unit = {
            Text(
                text = stringResource(
                    R.string.run
                )
            )
        }

        internal val runsIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.List,
                contentDescription = null
            )
        }

        internal val runsLabel: @Composable () -> Unit = {
            Text(
                text = stringResource(
                    R.string.runs
                )
            )
        }

        /**
         * The NavBackStackEntry parameter is unused, so RunScreen gets no route arguments from the
         * entry.
         */
        internal val runScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { RunScreen() }

        internal val runListScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { RunList() }

        internal val improveAccuracyScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { ImproveAccuracy() }

        internal val recommendedRunningScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { RecommendedRunning() }

        internal val runningTipsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
            { RunningTips() }
    }
}
