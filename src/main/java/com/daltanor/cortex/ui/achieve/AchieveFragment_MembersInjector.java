/*
 * Dagger members injector that fills three fields of an AchieveFragment from providers.
 * injectMembers calls get() on each provider and passes the result to a static setter, in the
 * order analytics manager, error message manager, view-model factory. The static setters can also
 * be called alone to set a single field. They assign the fields directly, so those fields on
 * AchieveFragment must stay non-private and visible from this package.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AchieveFragment_MembersInjector implements MembersInjector<AchieveFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AchieveFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AchieveFragment> create(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AchieveFragment_MembersInjector(analyticsManagerProvider, errorMessageManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AchieveFragment instance) {
    // Each injectMembers call asks the providers again; whether the same instances come back
    // depends on how those providers are bound.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(AchieveFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectErrorMessageManager(AchieveFragment instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectViewModelFactory(AchieveFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
