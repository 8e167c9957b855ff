/*
 * Fills the three injected fields of a CosmeticClaimDialog: an ErrorMessageManager, an
 * AnalyticsManager and a ViewModelFactory, each from its own provider. injectMembers fetches all
 * three and assigns them in that order through the static inject methods. Those methods can also
 * be called alone with values already in hand, and create is the static way to build the injector.
 */
package com.daltanor.cortex.ui.dna.home;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CosmeticClaimDialog_MembersInjector implements MembersInjector<CosmeticClaimDialog> {
  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Stores providers rather than values, so no dependency is obtained until injectMembers runs.
   */
  public CosmeticClaimDialog_MembersInjector(Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CosmeticClaimDialog> create(Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CosmeticClaimDialog_MembersInjector(errorMessageManagerProvider, analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CosmeticClaimDialog instance) {
    // Each call fetches values from the providers again, so fields set earlier on the same dialog
    // are overwritten.
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectErrorMessageManager(CosmeticClaimDialog instance, ErrorMessageManager errorMessageManager) {
    // Assigns the dialog's field directly, so the field must not be private.
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectAnalyticsManager(CosmeticClaimDialog instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(CosmeticClaimDialog instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
