/*
 * Creates RunScreenViewModel for Dagger from three providers: a RunRepository, a LocationTracker
 * and an Android Context. get resolves all three and passes them to newInstance, which calls the
 * constructor. The constructor is private, so create is the only way to obtain the factory.
 */
package com.mivono.strides.ui.run;

import android.content.Context;

import com.mivono.strides.data.repository.RunRepository;
import com.mivono.strides.service.LocationTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RunScreenViewModel_Factory implements Factory<RunScreenViewModel> {
  private final Provider<RunRepository> runRepositoryProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<Context> contextProvider;

  private RunScreenViewModel_Factory(Provider<RunRepository> runRepositoryProvider,
      Provider<LocationTracker> locationTrackerProvider, Provider<Context> contextProvider) {
    this.runRepositoryProvider = runRepositoryProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RunScreenViewModel get() {
    // Arguments are resolved in constructor order, repository, tracker, then context, and every
    // call builds a separate view model.
    return newInstance(runRepositoryProvider.get(), locationTrackerProvider.get(), contextProvider.get());
  }

  public static RunScreenViewModel_Factory create(Provider<RunRepository> runRepositoryProvider,
      Provider<LocationTracker> locationTrackerProvider, Provider<Context> contextProvider) {
    return new RunScreenViewModel_Factory(runRepositoryProvider, locationTrackerProvider, contextProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller holding them can build the view
   * model without any providers.
   */
  public static RunScreenViewModel newInstance(RunRepository runRepository,
      LocationTracker locationTracker, Context context) {
    return new RunScreenViewModel(runRepository, locationTracker, context);
  }
}
