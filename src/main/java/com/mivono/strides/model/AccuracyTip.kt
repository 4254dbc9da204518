package com.mivono.strides.model

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One accuracy tip — a localized string resource paired with a vector icon.
 */
data class AccuracyTip(
    @StringRes val contentId: Int,
    val icon: ImageVector,
    val isPositive: Boolean = false,
)
