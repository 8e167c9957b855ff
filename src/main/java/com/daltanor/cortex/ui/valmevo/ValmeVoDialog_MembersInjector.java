/*
 * Sets a ValmeVoDialog's analyticsManager and viewModelFactory fields from two providers kept
 * since construction. injectMembers resolves both providers each time it runs, analytics first,
 * and routes the values through the static setters. The setters assign the dialog's fields
 * directly and may be called alone with values already resolved.
 */
package com.daltanor.cortex.ui.valmevo;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValmeVoDialog_MembersInjector implements MembersInjector<ValmeVoDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ValmeVoDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ValmeVoDialog> create(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ValmeVoDialog_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ValmeVoDialog instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(ValmeVoDialog instance,
      AnalyticsManager analyticsManager) {
    // This is a plain field assignment with no check, so a null from the provider is stored as it
    // is; the field must also be reachable from this package.
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(ValmeVoDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
