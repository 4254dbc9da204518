/*
 * Registers RunListViewModel in two Dagger maps keyed lazily by its class: KeyModule adds an entry
 * whose value is always true, and BindsModule maps the same class key to the view model bound as a
 * ViewModel. The private constructors keep the outer holder and both modules from being
 * instantiated.
 */
package com.mivono.strides.ui.runlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RunListViewModel_HiltModules {
  private RunListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RunListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RunListViewModel.class)
    public abstract ViewModel binds(RunListViewModel vm);
  }
}
