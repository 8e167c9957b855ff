/*
 * Injects two fields into an OnboardingAndTosDialogFragment instance for Dagger. Providers are
 * stored at construction. injectMembers() resolves each one and passes the result to a static
 * setter that writes the fragment field directly.
 */
package com.daltanor.cortex.ui.main.dataprocessing;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The target fields are assigned directly, so they must be visible from this package.
 */
public final class OnboardingAndTosDialogFragment_MembersInjector implements MembersInjector<OnboardingAndTosDialogFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public OnboardingAndTosDialogFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<OnboardingAndTosDialogFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new OnboardingAndTosDialogFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
  }

  /**
   * Sets viewModelFactory first, then analyticsManager. Each provider is resolved on every call,
   * so injecting two fragments resolves each provider twice.
   */
  @Override
  public void injectMembers(OnboardingAndTosDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Static so an instance can be given a ready-made factory without a provider. Overwrites any
   * value already in the field.
   */
  public static void injectViewModelFactory(OnboardingAndTosDialogFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Overwrites the fragment's analyticsManager with the value given, without any null check.
   */
  public static void injectAnalyticsManager(OnboardingAndTosDialogFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
