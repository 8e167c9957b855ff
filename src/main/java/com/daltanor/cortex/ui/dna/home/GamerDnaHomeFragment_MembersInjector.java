/*
 * Fills the two injected fields of a GamerDnaHomeFragment. injectMembers takes an AnalyticsManager
 * and a ViewModelFactory from their providers and assigns them, analytics first, through static
 * inject methods. Those methods can also be called one at a time with ready values, and create is
 * the static way to build the injector.
 */
package com.daltanor.cortex.ui.dna.home;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamerDnaHomeFragment_MembersInjector implements MembersInjector<GamerDnaHomeFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public GamerDnaHomeFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GamerDnaHomeFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new GamerDnaHomeFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GamerDnaHomeFragment instance) {
    // The providers are asked on each call, so injecting the same fragment again replaces both
    // fields with whatever the providers return then.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(GamerDnaHomeFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(GamerDnaHomeFragment instance, ViewModelFactory viewModelFactory) {
    // Assigns the fragment's field directly, so the field has to be non-private for this to
    // compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
