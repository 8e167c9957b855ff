/*
 * Two static setters write a NetworkMonitor and a ViewModelFactory straight into a
 * DebugInfoFragment's fields, in either order.
 */
package app.debug;

import ads.NetworkMonitor;
import com.daltanor.cortex.di.ViewModelFactory;

public final class UsageInjector {
  public static void setNetworkManager(DebugInfoFragment fragment, NetworkMonitor networkManager) {
    fragment.networkManager = networkManager;
  }

  public static void setViewModelFactory(DebugInfoFragment fragment, ViewModelFactory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
