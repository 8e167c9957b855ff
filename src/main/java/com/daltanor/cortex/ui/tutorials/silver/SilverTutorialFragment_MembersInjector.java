/*
 * Assigns a SilverTutorialFragment's view model factory and analytics manager. injectMembers reads
 * one value from each stored provider and hands it to the matching static setter, which writes the
 * fragment field directly. The static setters can also be used alone when the values are already
 * at hand.
 */
package com.daltanor.cortex.ui.tutorials.silver;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SilverTutorialFragment_MembersInjector implements MembersInjector<SilverTutorialFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Takes the view model factory provider first, the reverse of the field declarations. The types
   * differ, so a swap fails to compile.
   */
  public SilverTutorialFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SilverTutorialFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SilverTutorialFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
  }

  public static void injectAnalyticsManager(SilverTutorialFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(SilverTutorialFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(SilverTutorialFragment instance) {
    // Both providers are read on every call, and the view model factory is set before analytics.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }
}
