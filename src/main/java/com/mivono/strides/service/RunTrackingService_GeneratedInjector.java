/*
 * Declares one injection hook that fills the members of a given RunTrackingService.
 */
package com.mivono.strides.service;

public interface RunTrackingService_GeneratedInjector {
  void injectRunTrackingService(RunTrackingService runTrackingService);
}
