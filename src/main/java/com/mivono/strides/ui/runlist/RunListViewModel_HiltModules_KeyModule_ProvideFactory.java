/*
 * Exposes KeyModule's constant true value as a Dagger factory; get boxes the boolean returned by
 * provide, which delegates to KeyModule.provide.
 */
package com.mivono.strides.ui.runlist;

import dagger.internal.Factory;

public final class RunListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RunListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one shared instance, created by the holder class on first
    // use, serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RunListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RunListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RunListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
