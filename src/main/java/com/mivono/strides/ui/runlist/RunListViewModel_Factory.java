/*
 * Creates RunListViewModel for Dagger from a single RunRepository provider: get resolves the
 * repository and newInstance calls the constructor, so each call yields a new view model.
 */
package com.mivono.strides.ui.runlist;

import com.mivono.strides.data.repository.RunRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RunListViewModel_Factory implements Factory<RunListViewModel> {
  private final Provider<RunRepository> runRepositoryProvider;

  private RunListViewModel_Factory(Provider<RunRepository> runRepositoryProvider) {
    this.runRepositoryProvider = runRepositoryProvider;
  }

  @Override
  public RunListViewModel get() {
    return newInstance(runRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this method is the only way to obtain the factory.
   */
  public static RunListViewModel_Factory create(Provider<RunRepository> runRepositoryProvider) {
    return new RunListViewModel_Factory(runRepositoryProvider);
  }

  public static RunListViewModel newInstance(RunRepository runRepository) {
    return new RunListViewModel(runRepository);
  }
}
