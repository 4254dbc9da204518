/*
 * Builds the app theme: Material 3 default light or dark colours plus an ExtendedColors set, both
 * chosen from the system dark setting. StridesTheme provides the extended set through
 * LocalExtendedColors and wraps MaterialTheme inside that provider. Content can then read Material
 * colours and the extra ones from one place, via MaterialTheme.extendedColors.
 */
package com.mivono.strides.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours the Material scheme has no slot for. */
@Immutable
data class ExtendedColors(
    val runButton: Color,   // border of the run button
    val positive: Color,    // mark of a helpful tip
    val negative: Color,    // mark of a harmful tip
)

private val LightExtendedColors = ExtendedColors(
    runButton = RunButtonLight,
    positive = PositiveLight,
    negative = NegativeLight,
)

private val DarkExtendedColors = ExtendedColors(
    runButton = RunButtonDark,
    positive = PositiveDark,
    negative = NegativeDark,
)

// Outside StridesTheme (e.g. a bare preview) the light set is used.
val LocalExtendedColors = staticCompositionLocalOf { LightExtendedColors }

/**
 * Reads the composition local; ReadOnlyComposable marks the getter as a pure read.
 */
val MaterialTheme.extendedColors: ExtendedColors
    @Composable
    @ReadOnlyComposable
    get() = LocalExtendedColors.current

@Composable
fun StridesTheme(content: @Composable () -> Unit) {
    // Follows the system setting; both schemes are the Material 3 defaults.
    val darkTheme = isSystemInDarkTheme()
    val colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme()
    // Chosen by the same flag as the scheme, so the two sets never mix light and dark.
    val extendedColors = if (darkTheme) DarkExtendedColors else LightExtendedColors

    // The local is static: a new value recomposes all content below rather than only its readers,
    // which suits a value that changes only with the system theme.
    CompositionLocalProvider(LocalExtendedColors provides extendedColors) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content,
        )
    }
}
