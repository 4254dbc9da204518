/*
 * Run record with zero defaults, so Stats can also use it as an empty total.
 */
package com.mivono.strides.model

import java.time.Instant
import java.util.UUID

data class Run(
    val id: UUID = UUID.randomUUID(),
    val createTime: Instant = Instant.now(),
    val distance: Double = 0.0,
    val duration: Int = 0,
)
