/*
 * Fills the dependency fields of an already constructed AchievementBonusDialog for Dagger.
 * injectMembers asks each of the three providers once per call, in the order analytics, error
 * messages, then view model factory. It writes each result straight into the dialog's field
 * through the matching static inject method. Those fields are assigned directly, so they must stay
 * visible to this package, and the static methods also let a caller set one field alone.
 */
package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AchievementBonusDialog_MembersInjector implements MembersInjector<AchievementBonusDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AchievementBonusDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Only stores the providers; none is queried until injectMembers runs.
   */
  public static MembersInjector<AchievementBonusDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AchievementBonusDialog_MembersInjector(analyticsManagerProvider,
        errorMessageManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AchievementBonusDialog instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(AchievementBonusDialog instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectErrorMessageManager(AchievementBonusDialog instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectViewModelFactory(AchievementBonusDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
