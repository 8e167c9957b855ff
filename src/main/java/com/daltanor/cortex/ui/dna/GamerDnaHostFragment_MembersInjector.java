/*
 * Fills the analyticsManager and viewModelFactory fields of a GamerDnaHostFragment from two Dagger
 * providers. injectMembers calls get on each provider once per fragment, so each fragment receives
 * whatever instance its provider hands out at that moment. The static inject methods set a single
 * field directly.
 */
package com.daltanor.cortex.ui.dna;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class GamerDnaHostFragment_MembersInjector implements MembersInjector<GamerDnaHostFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public GamerDnaHostFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GamerDnaHostFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new GamerDnaHostFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GamerDnaHostFragment instance) {
    // The analytics manager is set before the view model factory; each provider is asked once per
    // injected fragment.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(GamerDnaHostFragment instance,
      AnalyticsManager analyticsManager) {
    // Assigns the field directly, so the field must stay visible to this package.
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(GamerDnaHostFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
