/*
 * Fills the analytics manager and view-model factory fields of an already built PurchaseGoldDialog
 * from two providers. A caller builds it with create or the constructor, then calls injectMembers
 * once the dialog exists. The static inject methods let other injection code set one field
 * directly, without a provider.
 */
package com.daltanor.cortex.ui.razergold.dialog;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;
import purchase.PurchaseGoldDialog;

public final class PurchaseGoldDialog_MembersInjector implements MembersInjector<PurchaseGoldDialog> {
  /**
   * Providers are held rather than values, so each injectMembers call asks them again for a value.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public PurchaseGoldDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PurchaseGoldDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new PurchaseGoldDialog_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  /**
   * The analytics manager is set before the view-model factory. A null instance fails with
   * NullPointerException on the first field write.
   */
  @Override
  public void injectMembers(PurchaseGoldDialog instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the target fields must be accessible from this package.
   */
  public static void injectAnalyticsManager(PurchaseGoldDialog instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(PurchaseGoldDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
