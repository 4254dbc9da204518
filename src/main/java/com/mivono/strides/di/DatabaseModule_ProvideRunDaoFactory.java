/*
 * Supplies RunDao to Dagger: get resolves the AppDatabase from its provider and hands it to the
 * static provideRunDao, which asks the DatabaseModule singleton for the DAO.
 */
package com.mivono.strides.di;

import com.mivono.strides.data.local.AppDatabase;
import com.mivono.strides.data.local.RunDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideRunDaoFactory implements Factory<RunDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideRunDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RunDao get() {
    return provideRunDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRunDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRunDaoFactory(databaseProvider);
  }

  public static RunDao provideRunDao(AppDatabase database) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing DAO fails
    // here at injection rather than later at its first use.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRunDao(database));
  }
}
