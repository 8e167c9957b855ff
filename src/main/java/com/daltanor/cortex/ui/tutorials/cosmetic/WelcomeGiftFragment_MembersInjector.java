/*
 * Sets three fields on a WelcomeGiftFragment: its view model factory, analytics manager and error
 * message manager. An instance made through the constructor or create() keeps one provider per
 * field. In injectMembers it reads each provider once and passes the value to the matching static
 * setter. The setters can also be called on their own with ready-made values.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeGiftFragment_MembersInjector implements MembersInjector<WelcomeGiftFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Takes the providers as view model factory, analytics, error messages, which is not the field
   * declaration order. The three types differ, so swapped arguments fail to compile rather than
   * filling the wrong field.
   */
  public WelcomeGiftFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  public static MembersInjector<WelcomeGiftFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new WelcomeGiftFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider, errorMessageManagerProvider);
  }

  public static void injectAnalyticsManager(WelcomeGiftFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectErrorMessageManager(WelcomeGiftFragment instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectViewModelFactory(WelcomeGiftFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(WelcomeGiftFragment instance) {
    // Fields are filled in the order view model factory, analytics, error messages. That order
    // only matters if a provider's get() has side effects.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
  }
}
