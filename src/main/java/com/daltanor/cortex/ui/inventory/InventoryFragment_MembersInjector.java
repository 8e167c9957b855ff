/*
 * Populates an InventoryFragment's analyticsManager and viewModelFactory fields from two providers
 * captured at construction. Each injectMembers call resolves both providers anew, analytics
 * manager first, and assigns the results through the static setters. Those setters write the
 * fragment's fields directly and can be used on their own when the values are already resolved.
 */
package com.daltanor.cortex.ui.inventory;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryFragment_MembersInjector implements MembersInjector<InventoryFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public InventoryFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InventoryFragment> create(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new InventoryFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InventoryFragment instance) {
    // If the analytics provider throws, the view-model factory is never fetched and that field
    // keeps its prior value.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(InventoryFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(InventoryFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
