/*
 * Room DAO over the run table: a live newest-first feed from a start time, a one-shot half-open
 * range query, replace-on-id writes and deletion by id.
 */
package com.mivono.strides.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RunDao {
    /** Runs created at or after [startMillis], newest first. */
    @Query("SELECT * FROM run WHERE createTime >= :startMillis ORDER BY createTime DESC")
    fun observeSince(startMillis: Long): Flow<List<RunEntity>>

    /** Runs with startMillis <= createTime < endMillis, oldest first. */
    @Query("SELECT * FROM run WHERE createTime >= :startMillis AND createTime < :endMillis ORDER BY createTime ASC")
    suspend fun findInRange(startMillis: Long, endMillis: Long): List<RunEntity>

    /**
     * A second run with the same id replaces the first row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: RunEntity)

    /**
     * An id with no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM run WHERE id = :id")
    suspend fun deleteById(id: String)
}
