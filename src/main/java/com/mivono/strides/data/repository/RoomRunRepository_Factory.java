/*
 * Builds RoomRunRepository instances for Dagger: the factory holds one provider for each of the
 * two DAOs, and get takes a value from each and passes both, RunDao first, to the constructor
 * through newInstance. The private constructor means factories come only from create.
 */
package com.mivono.strides.data.repository;

import com.mivono.strides.data.local.RunDao;
import com.mivono.strides.data.local.YearRunDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoomRunRepository_Factory implements Factory<RoomRunRepository> {
  private final Provider<RunDao> runDaoProvider;

  private final Provider<YearRunDao> yearRunDaoProvider;

  private RoomRunRepository_Factory(Provider<RunDao> runDaoProvider,
      Provider<YearRunDao> yearRunDaoProvider) {
    this.runDaoProvider = runDaoProvider;
    this.yearRunDaoProvider = yearRunDaoProvider;
  }

  @Override
  public RoomRunRepository get() {
    // No caching happens here, so each call to get builds a new repository from whatever the two
    // providers return at that moment.
    return newInstance(runDaoProvider.get(), yearRunDaoProvider.get());
  }

  public static RoomRunRepository_Factory create(Provider<RunDao> runDaoProvider,
      Provider<YearRunDao> yearRunDaoProvider) {
    return new RoomRunRepository_Factory(runDaoProvider, yearRunDaoProvider);
  }

  public static RoomRunRepository newInstance(RunDao runDao, YearRunDao yearRunDao) {
    return new RoomRunRepository(runDao, yearRunDao);
  }
}
