/*
 * Hilt module that builds the Room database once per app, in the file strides.db, and provides its
 * two DAOs from it.
 */
package com.mivono.strides.di

import android.content.Context
import androidx.room.Room
import com.mivono.strides.data.local.AppDatabase
import com.mivono.strides.data.local.RunDao
import com.mivono.strides.data.local.YearRunDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "strides.db").build()

    /**
     * Unscoped, but the database's DAO getters return the same instance on every call.
     */
    @Provides
    fun provideRunDao(database: AppDatabase): RunDao = database.runDao()

    @Provides
    fun provideYearRunDao(database: AppDatabase): YearRunDao = database.yearRunDao()
}
