/*
 * Light and dark pairs for the extra theme colours; Theme.kt groups them into ExtendedColors and
 * picks one set by the system dark setting.
 */
package com.mivono.strides.ui.theme

import androidx.compose.ui.graphics.Color

// Extra colours beside the Material scheme. Light values are dark enough for a light surface,
// dark values light enough for a dark one.
val RunButtonLight = Color(0xFFE65100)
val RunButtonDark = Color(0xFFFFB74D)

val PositiveLight = Color(0xFF2E7D32)
val PositiveDark = Color(0xFF81C784)

val NegativeLight = Color(0xFFC62828)
val NegativeDark = Color(0xFFEF9A9A)
