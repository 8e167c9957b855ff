/*
 * Injects two fields into a PermissionRequestFragment instance for Dagger. Providers are stored at
 * construction. injectMembers() resolves each one and hands the result to a static setter that
 * assigns the fragment field directly.
 */
package com.daltanor.cortex.ui.main.permissions;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes fields straight into the target, so they must be visible from this package.
 */
public final class PermissionRequestFragment_MembersInjector implements MembersInjector<PermissionRequestFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PermissionRequestFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Returned as the MembersInjector interface, so callers do not depend on this concrete class.
   */
  public static MembersInjector<PermissionRequestFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PermissionRequestFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
  }

  /**
   * viewModelFactory is set before analyticsManager. Every call resolves both providers again.
   */
  @Override
  public void injectMembers(PermissionRequestFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Static so a prebuilt factory can be assigned without going through a provider. Any earlier
   * value is replaced.
   */
  public static void injectViewModelFactory(PermissionRequestFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigns the given manager as is, with no null check.
   */
  public static void injectAnalyticsManager(PermissionRequestFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
