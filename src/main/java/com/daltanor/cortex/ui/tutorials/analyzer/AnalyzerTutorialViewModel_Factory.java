/*
 * Dagger factory that builds an AnalyzerTutorialViewModel from a provider of UserPreferences.
 */
package com.daltanor.cortex.ui.tutorials.analyzer;

import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyzerTutorialViewModel_Factory implements Factory<AnalyzerTutorialViewModel> {
  private final Provider<UserPreferences> cortexPrefProvider;

  public AnalyzerTutorialViewModel_Factory(Provider<UserPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public AnalyzerTutorialViewModel get() {
    // The provider is asked again on every get(), and each call constructs a new view model.
    return newInstance(cortexPrefProvider.get());
  }

  public static AnalyzerTutorialViewModel_Factory create(Provider<UserPreferences> cortexPrefProvider) {
    return new AnalyzerTutorialViewModel_Factory(cortexPrefProvider);
  }

  /**
   * Builds the view model straight from preferences the caller already holds, without going
   * through a provider.
   */
  public static AnalyzerTutorialViewModel newInstance(UserPreferences cortexPref) {
    return new AnalyzerTutorialViewModel(cortexPref);
  }
}
