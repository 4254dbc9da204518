/*
 * Hilt binds RunRepository to RoomRunRepository in the singleton component, so requests for the
 * interface are served by that implementation.
 */
package com.mivono.strides.di

import com.mivono.strides.data.repository.RoomRunRepository
import com.mivono.strides.data.repository.RunRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    abstract fun bindRunRepository(impl: RoomRunRepository): RunRepository
}
