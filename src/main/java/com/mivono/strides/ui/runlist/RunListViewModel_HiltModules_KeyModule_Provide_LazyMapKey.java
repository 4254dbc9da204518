/*
 * Names the class behind KeyModule's lazy map key for RunListViewModel as a string.
 */
package com.mivono.strides.ui.runlist;

public final class RunListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RunListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.mivono.strides.ui.runlist.RunListViewModel";
}
