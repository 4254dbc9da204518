/*
 * Holds two integer ids: one for a tip's title and one for its description.
 */
package com.mivono.strides.model

data class Tip(
    val titleId: Int,
    val descriptionId: Int
)
