/*
 * Supplies YearRunDao the same way the RunDao binding does: get resolves the AppDatabase from its
 * provider, and the static provideYearRunDao forwards it to the DatabaseModule singleton.
 */
package com.mivono.strides.di;

import com.mivono.strides.data.local.AppDatabase;
import com.mivono.strides.data.local.YearRunDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideYearRunDaoFactory implements Factory<YearRunDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideYearRunDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public YearRunDao get() {
    return provideYearRunDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideYearRunDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideYearRunDaoFactory(databaseProvider);
  }

  public static YearRunDao provideYearRunDao(AppDatabase database) {
    // A null from the module method makes checkNotNullFromProvides throw, so this binding never
    // hands a null YearRunDao to a dependent such as the repository factory.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideYearRunDao(database));
  }
}
