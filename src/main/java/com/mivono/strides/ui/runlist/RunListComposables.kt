/*
 * Holds fixed composable lambdas for the run list: icons, labels, a spacer, an explanation text
 * and a delete background. Each is a val created once, so callers pass the same lambda instance on
 * every recomposition instead of a new one. The receiver types (RowScope, LazyItemScope,
 * AnimatedVisibilityScope) limit each lambda to the slot that supplies that scope. Since they
 * capture nothing, everything they show comes from icons, string resources or the theme at the
 * point of use.
 */
package com.mivono.strides.ui.runlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.SelfImprovement
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mivono.strides.R

// Capture-free composable lambdas shared by the run list screen.
object RunListComposables {
    /**
     * Its description is a literal, so unlike the string-resource texts below it does not follow
     * the device language. Accessibility services announce it as given.
     */
    internal val populateTestDataIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.BugReport,
            contentDescription = "Populate test data",
        )
    }
    /**
     * The AnimatedVisibilityScope receiver means this can only serve as AnimatedVisibility
     * content.
     */
    internal val distanceExplanation: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.distance_explanation),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    /**
     * A null description marks the icon as decorative, so accessibility services skip it.
     */
    internal val gpsFixedIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.GpsFixed,
            contentDescription = null,
        )
    }
    /**
     * Decorative like gpsFixedIcon, so it has no description and accessibility services skip it.
     */
    internal val favoriteBorderIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.FavoriteBorder,
            contentDescription = null,
        )
    }
    /**
     * Also decorative, with no description.
     */
    internal val selfImprovementIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.SelfImprovement,
            contentDescription = null,
        )
    }
    /**
     * The LazyItemScope receiver limits this to lazy list item content, where it adds 16dp of
     * space.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(16.dp),
        )
    }
    /**
     * The RowScope receiver fits a Button's content slot; the text comes from a string resource,
     * so it follows the device language.
     */
    internal val totalsButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.totals_button),
        )
    }
    /**
     * Fills all the space its row gives it so the error container colour covers the whole area,
     * with the icon held at the trailing edge, 20dp in.
     */
    internal val deleteBackground: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.errorContainer)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // The only icon here with a description, so accessibility services announce this
            // action instead of skipping it.
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = stringResource(R.string.delete),
                tint = MaterialTheme.colorScheme.onErrorContainer,
            )
        }
    }
}
