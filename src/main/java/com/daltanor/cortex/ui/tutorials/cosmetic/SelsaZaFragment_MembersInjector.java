/*
 * Copies an AnalyticsManager and a ViewModelFactory into the matching fields of a SelsaZaFragment.
 * A caller either builds an instance through create() and calls injectMembers, which takes one
 * value from each stored provider, or calls the two static inject methods with values it already
 * holds. Both routes end in the same direct field assignments.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills SelsaZaFragment's analyticsManager and viewModelFactory fields from the two
 * providers held here.
 */
public final class SelsaZaFragment_MembersInjector
    implements MembersInjector<SelsaZaFragment> {
  /**
   * Called once per injectMembers call, so whether fragments share one manager depends on how this
   * provider is bound.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SelsaZaFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SelsaZaFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SelsaZaFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  /**
   * Writes the field directly with no null check, so the field must be visible from this package.
   */
  public static void injectAnalyticsManager(SelsaZaFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(SelsaZaFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(SelsaZaFragment instance) {
    // Analytics is set before the view model factory. Each call asks both providers again, so
    // injecting the same fragment twice overwrites both fields.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
