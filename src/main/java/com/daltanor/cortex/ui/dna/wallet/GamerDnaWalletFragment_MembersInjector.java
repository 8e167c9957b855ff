/*
 * Fills the view model factory and analytics manager fields of an already built
 * GamerDnaWalletFragment from two stored providers. injectMembers fetches one value from each
 * provider and writes it through the static setters, which can also be called on their own.
 */
package com.daltanor.cortex.ui.dna.wallet;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamerDnaWalletFragment_MembersInjector implements MembersInjector<GamerDnaWalletFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public GamerDnaWalletFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<GamerDnaWalletFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new GamerDnaWalletFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(GamerDnaWalletFragment instance) {
    // The order here only decides which provider is queried first, since the two field writes do
    // not depend on each other.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectViewModelFactory(GamerDnaWalletFragment instance,
      ViewModelFactory viewModelFactory) {
    // This is a direct field write, so the fragment's field must stay visible to this package and
    // cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalyticsManager(GamerDnaWalletFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
