package com.mivono.strides.data.repository

import com.mivono.strides.model.Run
import kotlinx.coroutines.flow.Flow

/**
 * Observers return a Flow. Range lookup, save and delete are one-shot suspend calls. Recent runs
 * default to the past 28 days.
 */
interface RunRepository {
    /**
     * Observes the most recent [pastDays] days of runs.
     */
    fun observeRecentRuns(pastDays: Int = 28): Flow<List<Run>>

    /** Observes yearly runs. */
    fun observeYearlyRuns(): Flow<List<Run>>

    /**
     * Returns runs between [startMillis] and [endMillis].
     */
    suspend fun findInRange(startMillis: Long, endMillis: Long): List<Run>

    /**
     * Persists a recorded run.
     */
    suspend fun save(run: Run)

    /**
     * Deletes a recorded run.
     */
    suspend fun delete(run: Run)
}
