/*
 * Declares the Room database at schema version 1, with the run and year_run tables and one DAO for
 * each.
 */
package com.mivono.strides.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [RunEntity::class, YearRunEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun runDao(): RunDao

    abstract fun yearRunDao(): YearRunDao
}
