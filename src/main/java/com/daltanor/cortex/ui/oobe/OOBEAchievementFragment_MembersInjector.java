/*
 * Fills an OOBEAchievementFragment's analytics manager and view model factory fields from
 * providers captured at construction. Every injectMembers call asks each provider for a value and
 * assigns it through the static inject methods. Those methods can also be called on their own to
 * set a field directly. The fragment's fields must be reachable from this package.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OOBEAchievementFragment_MembersInjector implements MembersInjector<OOBEAchievementFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public OOBEAchievementFragment_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OOBEAchievementFragment> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new OOBEAchievementFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  public static void injectAnalyticsManager(OOBEAchievementFragment instance,
      AnalyticsManager analyticsManager) {
    // Plain assignment with no null check, so a null argument clears the field.
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(OOBEAchievementFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(OOBEAchievementFragment instance) {
    // Analytics first, then the factory; each provider is asked once per injected fragment.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
