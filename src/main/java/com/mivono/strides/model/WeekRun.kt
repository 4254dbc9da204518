/*
 * Holds one week's per-day Run buckets from Stats.runsInWeek, under a random id.
 */
package com.mivono.strides.model

import java.util.UUID

data class WeekRun(
    val id: UUID = UUID.randomUUID(),
    val runs: List<Run> = emptyList(),
)
