/*
 * Sets the injected fields of a SilverOobeFragment. The two providers are kept from construction,
 * and injectMembers asks each one for a value and writes it into the fragment's analyticsManager
 * and viewModelFactory fields, analytics first. The static inject methods each make one
 * assignment, so they can also be called directly with values already at hand.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import oobe.SilverOobeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OOBESilverFragment_MembersInjector implements MembersInjector<SilverOobeFragment> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public OOBESilverFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SilverOobeFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new OOBESilverFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SilverOobeFragment instance) {
    // Each call asks the providers again, so whether the fragment gets a shared or a fresh object
    // depends on how each provider was bound.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(SilverOobeFragment instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectViewModelFactory(SilverOobeFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
