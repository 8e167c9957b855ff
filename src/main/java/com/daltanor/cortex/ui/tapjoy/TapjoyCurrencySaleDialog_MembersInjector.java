/*
 * Sets the analytics manager and view-model factory on a TapjoyCurrencySaleDialog through Dagger's
 * MembersInjector interface. create stores one Provider per dependency. injectMembers fetches a
 * value from each provider and routes it through a static setter that writes the dialog's field
 * directly, so those fields need package visibility.
 */
package com.daltanor.cortex.ui.tapjoy;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TapjoyCurrencySaleDialog_MembersInjector implements MembersInjector<TapjoyCurrencySaleDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TapjoyCurrencySaleDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TapjoyCurrencySaleDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new TapjoyCurrencySaleDialog_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  public static void injectAnalyticsManager(TapjoyCurrencySaleDialog instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(TapjoyCurrencySaleDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(TapjoyCurrencySaleDialog instance) {
    // Both providers are asked again on each injection, so the values depend on each provider's
    // scope rather than on when this injector was built.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
