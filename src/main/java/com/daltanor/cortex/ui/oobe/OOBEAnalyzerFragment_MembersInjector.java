/*
 * Sets an OOBEAnalyzerFragment's analytics manager and view model factory fields from two
 * providers held by the injector. injectMembers pulls one value from each provider on every call
 * and writes it through the static inject methods. Those methods also let a caller assign a known
 * value without a provider.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OOBEAnalyzerFragment_MembersInjector implements MembersInjector<OOBEAnalyzerFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public OOBEAnalyzerFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OOBEAnalyzerFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new OOBEAnalyzerFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  public static void injectAnalyticsManager(OOBEAnalyzerFragment instance,
      AnalyticsManager analyticsManager) {
    // Direct write, so the fragment's field needs at least package visibility; null is stored as
    // given.
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(OOBEAnalyzerFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(OOBEAnalyzerFragment instance) {
    // Order is analytics then factory; an exception from the second provider leaves the analytics
    // field already set.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
