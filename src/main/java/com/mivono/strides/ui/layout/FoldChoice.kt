/*
 * Turns the window's fold state into a layout choice for the run screen. rememberFoldChoice
 * collects WindowInfoTracker's layout feed for the current activity and takes the first separating
 * FoldingFeature. A horizontal fold maps to Stack and a vertical one to Book, measured in dp;
 * anything else gives Unchanged. It recomposes on each new layout info.
 */
package com.mivono.strides.ui.layout

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.emptyFlow

/** How the run screen should lay itself out around a fold. */
sealed interface FoldChoice {
    /** A horizontal fold across the screen: use the tall, stacked layout. */
    data object Stack : FoldChoice

    /**
     * A vertical fold like an open book: [sidebar] is the width left of the fold, [gap] the
     * fold's own width.
     */
    data class Book(val sidebar: Dp, val gap: Dp) : FoldChoice

    /** No separating fold: the screen picks its layout from its size alone. */
    data object Unchanged : FoldChoice
}

/**
 * Reads the window's fold features and maps the first separating fold to a [FoldChoice].
 * Recomposes when the features change, e.g. when the device is folded or unfolded.
 */
@Composable
fun rememberFoldChoice(): FoldChoice {
    val activity = LocalContext.current.findActivity()
    // Fold bounds arrive in pixels; the density converts them to dp.
    val density = LocalDensity.current
    // Without an Activity (e.g. in a preview) there are no features to read.
    val layoutInfoFlow = remember(activity) {
        if (activity == null) {
            emptyFlow<WindowLayoutInfo>()
        } else {
            // Keyed on activity, remember keeps the same flow across recompositions, so collection
            // does not restart.
            WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)
        }
    }
    // Until the tracker emits, the empty initial value yields Unchanged.
    val layoutInfo by layoutInfoFlow.collectAsState(initial = WindowLayoutInfo(emptyList()))

    // Folds that do not separate, such as a flat hinge, are ignored; only the first separating one
    // counts.
    val fold = layoutInfo.displayFeatures
        .filterIsInstance<FoldingFeature>()
        .firstOrNull { it.isSeparating }

    return when {
        fold == null -> FoldChoice.Unchanged
        fold.orientation == FoldingFeature.Orientation.HORIZONTAL -> FoldChoice.Stack
        // Bounds are in window pixels; the sidebar runs from the left edge to the fold.
        fold.orientation == FoldingFeature.Orientation.VERTICAL -> with(density) {
            // For example, bounds from 400 to 420 px at density 2 give a 200dp sidebar and a 10dp
            // gap.
            FoldChoice.Book(
                sidebar = fold.bounds.left.toDp(),
                gap = fold.bounds.width().toDp(),
            )
        }
        else -> FoldChoice.Unchanged
    }
}

// LocalContext may be a wrapper around the Activity, so unwrap until one is found.
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
