/*
 * Fills the locationTracker field of an existing RunTrackingService: injectMembers takes a
 * LocationTracker from the provider and writes it through the static injectLocationTracker.
 */
package com.mivono.strides.service;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RunTrackingService_MembersInjector implements MembersInjector<RunTrackingService> {
  private final Provider<LocationTracker> locationTrackerProvider;

  private RunTrackingService_MembersInjector(Provider<LocationTracker> locationTrackerProvider) {
    this.locationTrackerProvider = locationTrackerProvider;
  }

  @Override
  public void injectMembers(RunTrackingService instance) {
    injectLocationTracker(instance, locationTrackerProvider.get());
  }

  public static MembersInjector<RunTrackingService> create(
      Provider<LocationTracker> locationTrackerProvider) {
    return new RunTrackingService_MembersInjector(locationTrackerProvider);
  }

  public static void injectLocationTracker(RunTrackingService instance,
      LocationTracker locationTracker) {
    // Direct field assignment means locationTracker must be visible to this package, and it stays
    // unset until injectMembers runs on the instance.
    instance.locationTracker = locationTracker;
  }
}
