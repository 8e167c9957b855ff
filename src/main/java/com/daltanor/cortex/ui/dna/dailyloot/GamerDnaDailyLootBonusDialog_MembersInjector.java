/*
 * Fills the two injected fields of a GamerDnaDailyLootBonusDialog. injectMembers gets an
 * AnalyticsManager and a ViewModelFactory from their providers and writes them into the dialog,
 * analytics first. create builds the injector from both providers, and the static inject methods
 * can set either field alone with a ready value.
 */
package com.daltanor.cortex.ui.dna.dailyloot;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamerDnaDailyLootBonusDialog_MembersInjector implements MembersInjector<GamerDnaDailyLootBonusDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public GamerDnaDailyLootBonusDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GamerDnaDailyLootBonusDialog> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new GamerDnaDailyLootBonusDialog_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GamerDnaDailyLootBonusDialog instance) {
    // The providers are asked on every injectMembers call, so whether dialogs share one instance
    // is up to each provider's scope.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(GamerDnaDailyLootBonusDialog instance, AnalyticsManager analyticsManager) {
    // Writes the field directly, so the field must be visible from this package.
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(GamerDnaDailyLootBonusDialog instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
