/*
 * Room DAO for per-year totals: replace-on-year writes, a live list in ascending year order, and
 * lookup of a single year.
 */
package com.mivono.strides.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface YearRunDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: YearRunEntity)

    @Query("SELECT * FROM year_run ORDER BY year ASC")
    fun observeAll(): Flow<List<YearRunEntity>>

    /**
     * Null when that year has no row.
     */
    @Query("SELECT * FROM year_run WHERE year = :year")
    suspend fun findByYear(year: Int): YearRunEntity?
}
