/*
 * Dagger member injector that fills four fields of SilverCatalogPurchaseDialog from providers.
 * create and the constructor only store the providers. Each injectMembers call then asks every
 * provider for a value and writes it straight into the dialog's fields, so those fields must be
 * reachable from this package and cannot be private. Each static inject method sets one field and
 * can be called on its own.
 */
package com.daltanor.cortex.ui.silvercatalogs.dialog;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SilverCatalogPurchaseDialog_MembersInjector implements MembersInjector<SilverCatalogPurchaseDialog> {
  /**
   * Each provider is read again on every injectMembers call, so whether dialogs share an instance
   * depends on how that binding is scoped.
   */
  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SilverCatalogPurchaseDialog_MembersInjector(
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SilverCatalogPurchaseDialog> create(
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SilverCatalogPurchaseDialog_MembersInjector(errorMessageManagerProvider, analyticsManagerProvider, userManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SilverCatalogPurchaseDialog instance) {
    // Fields are set in a fixed order with no null checks here, so a provider that returns null
    // leaves the matching field null.
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain field assignment that overwrites whatever value the dialog already held.
   */
  public static void injectErrorMessageManager(SilverCatalogPurchaseDialog instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectAnalyticsManager(SilverCatalogPurchaseDialog instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectUserManager(SilverCatalogPurchaseDialog instance,
      CortexUserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectViewModelFactory(SilverCatalogPurchaseDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
