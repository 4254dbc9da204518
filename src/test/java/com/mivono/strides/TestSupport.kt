/*
 * Shared helpers for the tests: appRepository reaches the same Room database the app opens, and
 * FakeRunRepository keeps runs in a StateFlow, with switches that make its calls throw.
 */
package com.mivono.strides

import androidx.test.core.app.ApplicationProvider
import com.mivono.strides.data.repository.RoomRunRepository
import com.mivono.strides.data.repository.RunRepository
import com.mivono.strides.di.DatabaseModule
import com.mivono.strides.model.Run
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's repository over its database file, built as DatabaseModule builds it, for seeding runs
 * before MainActivity starts and reading what the app saved.
 */
fun appRepository(): RoomRunRepository {
    // Built through DatabaseModule as the app builds it, so runs saved here appear in MainActivity
    // and runs the app saves can be read back.
    val database = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
    return RoomRunRepository(DatabaseModule.provideRunDao(database), DatabaseModule.provideYearRunDao(database))
}

/** An in-memory repository for view-model tests; range queries, saves and deletes throw when told to. */
class FakeRunRepository(
    private val failSave: Boolean = false,
    private val failDelete: Boolean = false,
    private val failFind: Boolean = false,
) : RunRepository {
    /**
     * Tests set this directly to seed runs; observeRecentRuns hands out this same flow, so saves
     * and deletes reach observers at once.
     */
    val runs = MutableStateFlow<List<Run>>(emptyList())

    /**
     * pastDays is ignored: every run is returned, in stored order.
     */
    override fun observeRecentRuns(pastDays: Int): Flow<List<Run>> = runs
    /**
     * Always a new empty flow, so yearly totals are never kept here.
     */
    override fun observeYearlyRuns(): Flow<List<Run>> = MutableStateFlow(emptyList())
    /**
     * Half-open range: a run at startMillis is included, one at endMillis is not; results are
     * sorted oldest first.
     */
    override suspend fun findInRange(startMillis: Long, endMillis: Long): List<Run> =
        if (failFind) error("query failed") else runs.value.filter { it.createTime.toEpochMilli() in startMillis until endMillis }.sortedBy { it.createTime }

    override suspend fun save(run: Run) {
        if (failSave) error("save failed")
        runs.value = runs.value + run
    }

    override suspend fun delete(run: Run) {
        if (failDelete) error("delete failed")
        // Removes only the first run equal to the argument; a run not in the list leaves it
        // unchanged.
        runs.value = runs.value - run
    }
}
