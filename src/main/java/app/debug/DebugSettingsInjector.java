/*
 * Writes the given ViewModelFactory directly into a UsageSessionsFragment's field, overwriting any
 * earlier value.
 */
package app.debug;

import com.daltanor.cortex.di.ViewModelFactory;

public final class DebugSettingsInjector {
  public static void injectViewModelFactory(UsageSessionsFragment fragment, ViewModelFactory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
