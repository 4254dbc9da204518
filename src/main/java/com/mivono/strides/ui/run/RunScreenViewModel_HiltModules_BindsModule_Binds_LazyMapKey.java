/*
 * Names the class behind BindsModule's lazy map key as a string.
 */
package com.mivono.strides.ui.run;

public final class RunScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RunScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mivono.strides.ui.run.RunScreenViewModel";
}
