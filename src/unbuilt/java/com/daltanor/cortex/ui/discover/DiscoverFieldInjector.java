/*
 * Assigns four dependencies straight into DiscoverFragment fields, with one static method per
 * field. Nothing is checked, so passing null leaves that field null. Each method touches only its
 * own field, so they can run in any order.
 */
package com.daltanor.cortex.ui.discover;

import ads.ErrorMessageMapper;
import ads.NetworkMonitor;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.di.ViewModelFactory;

public final class DiscoverFieldInjector {
  public static void injectAnalyticsManager(DiscoverFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectErrorMessageManager(DiscoverFragment instance,
      ErrorMessageMapper errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectNetworkManager(DiscoverFragment instance, NetworkMonitor networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectViewModelFactory(DiscoverFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
