/*
 * Sets the two injected fields of a constructed CareerDetailFragment for Dagger. injectMembers
 * queries the analytics provider, then the view model factory provider, once per call. It assigns
 * each result directly to the fragment's package-visible field through the static inject methods,
 * which can also be called singly. create stores the providers without querying them.
 */
package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CareerDetailFragment_MembersInjector implements MembersInjector<CareerDetailFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CareerDetailFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CareerDetailFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CareerDetailFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CareerDetailFragment instance) {
    // Each call overwrites both fields, so injecting again replaces the earlier instances with
    // whatever the providers return now.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(CareerDetailFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(CareerDetailFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
